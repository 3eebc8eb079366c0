/*
 * Decides what happens when the user taps the chat entry: the host opens chat, the user is sent to
 * fill in a phone number, or a NotSupportTIMException goes to CrashUtil. A single lazily created
 * instance holds no state, and check reads the login status, the stored phone and the TIM login
 * user afresh on every call.
 */
package com.lenovo.lenovoservice.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.constants.UIinterfaceCode;
import com.lenovo.lenovoservice.minetab.ui.UserInfoActivity;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.umengstatistics.UAPPUtils;
import com.tencent.TIMManager;

import lenovo.chatservice.exception.NotSupportTIMException;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.CrashUtil;

public class ZaiXianZiXun {
    private static ZaiXianZiXun instance;

    public void check(Activity context, BaseFragment.OnFragmentInteractionListener mListener) {
        UAPPUtils.ClickEvent(context, "mine_chat_click");
        if (!LenovoSDKUtils.getUserStatus(context)) {
            // 未登录时同样交给宿主页面处理
            mListener.onFragmentInteraction(UIinterfaceCode.FRAGMENT_ACTION_OPEN_CHAT);
        } else {
            if (TextUtils.isEmpty(UserM.getInstance().getPhone())) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                // The result comes back to the passed Activity's onActivityResult under request
                // code 1013, which lets the caller match it to this phone prompt.
                context.startActivityForResult(intent, UIinterfaceCode.REQUEST_CODE_CHANGE_USER_PHONE_STATE);
            } else if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && !UserM.getInstance().isSupportTIM()) {
                // Reached only when the user is logged in and has a phone, TIM has no login user,
                // and the user is not marked as supporting TIM. If TIM already has a login user,
                // chat opens even without the support flag.
                CrashUtil.getInstance().analyzeException(context, new NotSupportTIMException());
            } else {
                mListener.onFragmentInteraction(UIinterfaceCode.FRAGMENT_ACTION_OPEN_CHAT);
            }
        }
    }

    private ZaiXianZiXun() {

    }

    public static ZaiXianZiXun getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (ZaiXianZiXun.class) {
                if (instance == null) {
                    instance = new ZaiXianZiXun();
                }
            }
        }
        return instance;
    }
}
