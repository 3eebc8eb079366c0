package com.lenovo.lenovoservice.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's star rating (the chat module's rating bar).
 */
public class CustomRatingbar extends lenovo.chatservice.view.CustomRatingbar {
    public CustomRatingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
