/*
 * Presenter between the lecture view and model: it passes list requests to the model and relays
 * each result, error or exception back to the view unchanged. The constructor builds the model
 * with this presenter, so the model's callbacks always reach this presenter's view.
 */
package com.lenovo.lenovoservice.hometab.lecture.p;

import android.os.Handler;

import com.lenovo.lenovoservice.hometab.lecture.bean.Lecture;
import com.lenovo.lenovoservice.hometab.lecture.m.LectureM;
import com.lenovo.lenovoservice.hometab.lecture.v.LectureV;

public class LectureP extends Handler {

    private LectureV view;
    private LectureM model;

    public LectureP(LectureV view) {
        this.view = view;
        model = new LectureM(this);
    }

    //获取讲座列表
    public void getLectureList(int index, int page_count) {
        model.getLectureList(index, page_count);
    }

    //把获取到的讲座列表发送给View层
    public void sendLectureList2V(Lecture lectureResult, int index) {
        view.getLectureList(lectureResult, index);
    }

    //获取讲座列表失败时
    public void getLectureListError(int index) {
        view.getLectureListError(index);
    }

    //显示网络异常对话框
    public void showExceptionDialog(Throwable throwable) {
        view.showExceptionDialog(throwable);
    }
}
