/*
 * Pairs the call-back screen's presenter and view: the presenter accepts or cancels the call, and
 * the view shows the engineer, controls ringing and vibration, and opens video or closes.
 */
package lenovo.chatservice.callback;

import lenovo.chatservice.base.BasePresenter;
import lenovo.chatservice.base.BaseView;

/**
 * 电话回拨 mvp 契约类
 */

public class DialBackContract {

    interface Presenter extends BasePresenter<View> {

        void acceptCallBack();
        void cancelCallBack(String lenoveId,String enginnerCode,String sessionCode);

    }

    interface View extends BaseView {
        void showEngineerNameAndAvatar(String name,String engineerAvatar);
        void startMediaAndvibrator();
        void startVideo();
        void toHome();
        void unbindMedia();

    }

}
