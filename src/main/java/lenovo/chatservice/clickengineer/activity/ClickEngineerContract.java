package lenovo.chatservice.clickengineer.activity;

import java.util.List;

import lenovo.chatservice.base.BasePresenter;
import lenovo.chatservice.base.BaseView;
import lenovo.chatservice.bean.EngineerChatEntity;
import lenovo.chatservice.bean.EngineerVideoEntity;
import lenovo.chatservice.view.CustomChooseDialog;

/**
 * 选择工程师页  契约类
 */

public interface ClickEngineerContract {

    /**
     * Page view for choosing an engineer. The presenter uses these callbacks to move to text chat,
     * video chat or the AV transition page, and to refresh the engineer lists.
     */
    interface View extends BaseView {
        /**
         * 更新工程师列表
         */
        void onRefreshEngineer();
        /**
         * 跳到文字咨询工程师页面
         *  @param type                 会话类型（getsession返回）
         * @param sessionCode           会话码
         * @param engineerName          工程师名称
         * @param engineerCode          工程师工号
         * @param uid
         * @param engineerAvatar        工程师头像
         */
        void toChatActivity(String type, String sessionCode, String engineerName, String engineerCode, String uid,
                            String engineerAvatar);

        /**
         * 跳到视频咨询工程师页面
         *  @param type                 会话类型（getsession返回）
         * @param sessionCode           会话码
         * @param engineerName          工程师名称
         * @param engineerCode          工程师工号
         * @param engineerAvatar        工程师头像
         * @param productTypeID
         */
        void toVideoActivity(String type, String sessionCode, String engineerName, String engineerCode,
                            String engineerAvatar, int productTypeID);

        /**
         * 开始跳到AVTransition页面
         *  @param uid                  接入用户个人信息中心ID
         *                              如果uid为空，则用当前登录用户的ID
         */
        void enterAVTransitionActivity(String uid);

        /**
         *
         * @param isFinish：是否可以结束掉
         */
        void endHandler(boolean isFinish);
        /**
         * The caller passes in the dialog and keeps it. Show and dismiss must get the same
         * instance, or the shown dialog is never closed.
         */
        void showLoadingDialog(CustomChooseDialog dialog);

        /**
         * Takes the same dialog instance that was given to showLoadingDialog.
         */
        void dismissLoadingDialog(CustomChooseDialog dialog);

        /**
         * 更新工程师在线状态
         *
         * @param dataBeanArrayList
         * @param queuePosition     队列位置 0为不用排队
         */
        void showChatView(List<EngineerChatEntity.DataBean.EngineerListBean> dataBeanArrayList, int queuePosition, boolean isoffselect);

        /**
         * @param dataBeanArrayList
         */
        void showVideoView(List<EngineerVideoEntity.DataBean.EngineerListBean> dataBeanArrayList);
        /**
         * 结束点选工程师页面
         */
        void finishActivity();
        /**
         * 点击在线排队Item
         *
         * @param position
         */
        void clickAVItem(int position);
    }

    /**
     * Presenter for this page, attached to a View through BasePresenter.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 请求黑名单验证获取数据
         *
         * @param type                     会话类型
         * @param uid                      用户信息中心
         * @param engineerCode           工程师工号
         * @param engineerName              工程师名
         * @param engineerAvatar              工程师头像
         * @param productTypeID
         *
         */
        void getIsBlackData(String type, String uid, String engineerCode, String engineerName,
                            String engineerAvatar, String productTypeID, String product_Type);

        /**
         * 请求更新文字工程师的状态
         */
        void updateChatEngineer(String type);

        /**
         * 请求更新视频工程师的状态
         */
        void updateVideoEngineer(String type);
        /**
         * 显示咨询主页面提示弹窗
         */
        void showConsultState(String type, String content, String engineer_Name, int flag, int action);

        /**
         * 显示黑名单弹窗
         */
        void showBlackDialog(String type, String content, String engineer_Name, int flag, int action);

        /**
         * 显示Up工具弹窗
         */
        void showDialog(String type, String content, String engineer_Name, int flag, int action,String upgradeContent);
        /**
         * 请求创建FAE会话
         * @param uid 用户信息中心
         * @param token
         * @param type
         */
        void creatEngineer(String uid, String type,String productTypeId,String token);

        /**
         * 创建不望会话
         *
         * @param type
         * @param uid
         */
        void creatDefaultEngineer(String type, String uid,String engineerCode);
    }
}
