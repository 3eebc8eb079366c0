/*
 * Declares the contract between the queue screen and its presenter. View holds the UI hooks the
 * presenter drives: showing the position, scheduling and cancelling re-polls, opening video chat,
 * and showing or dismissing dialogs. Presenter polls a session's queue state and sets a session's
 * status.
 */
package lenovo.chatservice.queue;

import lenovo.chatservice.base.BasePresenter;
import lenovo.chatservice.base.BaseView;
import lenovo.chatservice.view.CustomChooseDialog;

/**
 * 排队页面的接口
 */

public interface QueueContract {
    interface View extends BaseView {

        // 展示排队的位置
        void showQueueNumber(int queueNumber);

        //发送一个消息,5秒获取一次
        void sendMessage();

        //删除消息
        void deleteMessage();

        //返回的数据没有错的情况下,延时再次获取
        void sendHandleMessage();

        //关闭窗口
        void finishActivity();

        //展示我的位置
        void setMyLocation();

        //跳转到视频聊天界面
        void toAvChat();

        /**
         * The presenter builds its reconnect dialogs itself and hands them to the view through
         * these two methods to show and dismiss.
         */
        void showLoadingDialog(CustomChooseDialog dialog);

        void dismissLoadingDialog(CustomChooseDialog dialog);


    }

    interface Presenter extends BasePresenter<View> {

        //更新排队的人数
        void updataQueueNumber(String sessionCode);

        /**
         * sessionStatus is sent as a string. Every caller in this code passes "2" when leaving the
         * queue.
         */
        void exitQueue(String sessionCode,String sessionStatus);
    }
}
