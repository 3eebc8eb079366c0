/*
 * Fetches one page of the lecture list through the REST interface and reports back to the
 * presenter asynchronously. Only a non-null reply with body, data and activity list reaches
 * sendLectureList2V; every other reply, and any network failure, ends in getLectureListError, and
 * a failure first shows the exception dialog.
 */
package com.lenovo.lenovoservice.hometab.lecture.m;

import com.lenovo.lenovoservice.hometab.lecture.bean.Lecture;
import com.lenovo.lenovoservice.hometab.lecture.p.LectureP;
import com.lenovo.lenovoservice.rest.ADInterface;
import com.lenovo.getui.device.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LectureM {
    private LectureP presenter;

    public LectureM(LectureP presenter) {
        this.presenter = presenter;
    }

    //获取讲座列表
    public void getLectureList(final int index, int page_count) {
        // The first argument is fixed at 0, and index is echoed back to the presenter on every
        // outcome so each result can be matched to its request.
        Call<Lecture> getLecture = ServiceGenerator.createService(ADInterface.class).getLecture(0, page_count, index);
        getLecture.enqueue(new Callback<Lecture>() {

            @Override
            public void onResponse(Call<Lecture> call, Response<Lecture> response) {
                if (response != null && response.body() != null) {
                    Lecture lectureResult = response.body();
                    if (lectureResult.getData() != null && lectureResult.getData().getActivity_list() != null) {
                        presenter.sendLectureList2V(lectureResult, index);
                    } else {
                        presenter.getLectureListError(index);
                    }
                } else {
                    presenter.getLectureListError(index);
                }
            }

            @Override
            public void onFailure(Call<Lecture> call, Throwable t) {
                presenter.showExceptionDialog(t);
                presenter.getLectureListError(index);
            }
        });
    }
}
