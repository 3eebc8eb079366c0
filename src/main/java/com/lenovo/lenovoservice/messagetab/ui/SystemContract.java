/*
 * Pairs a view and presenter for checking whether a chat session has been rated, with the engineer
 * and session fields echoed back to the view alongside the result.
 */
package com.lenovo.lenovoservice.messagetab.ui;

import lenovo.chatservice.base.BasePresenter;
import lenovo.chatservice.base.BaseView;

public interface SystemContract {

    interface View extends BaseView {

        void loadCommentedSatus(boolean result,String engineerUserCode,String sessionCode,String name,String avatar);
    }

    interface Presenter extends BasePresenter<View> {

        void isCommented(String engineerUserCode,String sessionCode,String name,String avatar);
    }


}
