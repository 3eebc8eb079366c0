/*
 * Callbacks the presenter invokes with a fetched lecture page, or with the index of a failed
 * request.
 */
package com.lenovo.lenovoservice.hometab.lecture.v;

import com.lenovo.lenovoservice.hometab.lecture.bean.Lecture;

import lenovo.chatservice.base.BaseView;

public interface LectureV extends BaseView {
    void getLectureList(Lecture lecture, int index);

    void getMoreLectureList();

    void getLectureListError(int index);

}
