/*
 * Splits the rating screen in two. A View shows the engineer, service count, time, labels and
 * dialogs; a Presenter loads that data and submits the rating. CommentPresenter is one
 * implementation.
 */
package lenovo.chatservice.comment;

import java.util.List;

import lenovo.chatservice.base.BasePresenter;
import lenovo.chatservice.base.BaseView;
import lenovo.chatservice.bean.LabelBean;

/**
 * Rating an engineer after a consultation.
 */
public interface CommentContract {

    interface View extends BaseView {
        void showEngineerNameAndAvatar(String name, String engineerAvatar);

        void showServerCount(int serverCount, int rating);

        void showServiceTime(String time);

        void renderLabelList(List<LabelBean.DataBean> labelList);

        void toTip(String invitedId);

        /**
         * Receives the case_id the server returns for a submitted rating.
         */
        void showTipDialog(String case_id);

        void dismissLoadingGif();

        void showBackDialog(String title, String message, String positive, int gone, int visible);
    }

    interface Presenter extends BasePresenter<View> {
        void UpdateReadStatus(String uid, int id, String code, String action, String source);

        void requestInviteId(String engineerCode, String sessionCode);

        void loadServerCount(String engineerCode);

        void requestLabelData(String engineerCode);

        void requestServiceTime(String sessionCode);

        /**
         * The presenter signs this request with the invitation id from requestInviteId, so that
         * call should answer first.
         */
        void submitComment(String engineerCode, String starLevel, String impression, String evaluation, String lenovoId, String sessionCode);
    }
}
