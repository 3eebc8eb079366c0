package com.lenovo.lenovoservice.ui;

import android.content.Context;

/**
 * The app's prompt (the chat module's dialog), set up in one call with its texts, which buttons
 * show and the action code each button reports.
 */
public class CustomChooseDialog extends lenovo.chatservice.view.CustomChooseDialog {

    public CustomChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomChooseDialog createDialog(Context context, int theme) {
        return new CustomChooseDialog(context, theme);
    }

    public void initView(CustomChooseDialog dialog, boolean cancelable, String title, String message, String confirm,
                         String cancel, int twoButtonsVisibility, int oneButtonVisibility, int confirmAction,
                         int cancelAction, int centerAction) {
        dialog.setIsCancelable(cancelable);
        dialog.setTitle(title).setMessage(message).setConfirmText(confirm).setCancelText(cancel);
        dialog.setButtonsVisibility(twoButtonsVisibility, oneButtonVisibility);
        dialog.confirmAction = confirmAction;
        dialog.cancelAction = cancelAction;
        dialog.centerAction = centerAction;
    }
}
