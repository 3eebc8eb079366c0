/*
 * Modal dialog that compares two devices side by side. The constructor takes two names, two image
 * URLs and a listener, and onCreate fills the layout from them. Images load asynchronously through
 * Glide, with a default device drawable shown in the meantime. Both buttons share one click
 * handler, which calls the matching listener method and then closes the dialog, so the caller
 * reacts in cancel or confirm and never dismisses it itself.
 */
package com.lenovo.lenovoservice.minetab.ui.device.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lenovo.lenovoservice.R;

/**
 * 对话框
 */
public class MyDeviceDialog extends Dialog {
    private final Context context;
    private final String mainDeviceName;
    private final String newDeviceName;
    private final String mainDeviceUrl;
    private final String newDeviceUrl;
    private TextView textCancle, textConfirm;
    private TextView mainSn;
    private TextView newSn;
    private ImageView mainDevicePic;
    private ImageView newDevicePic;
    /**
     * Must be non-null, because the shared click handler calls it without a check.
     */
    private OnCustomDialogListener customDialogListener;

    public MyDeviceDialog(Context context, int themeResId, String mainDeviceName,String newDeviceName,String mainDeviceUrl,String newDeviceUrl,
                          OnCustomDialogListener customDialogListener) {
        super(context, themeResId);
        this.context = context;
        this.mainDeviceName = mainDeviceName;
        this.newDeviceName = newDeviceName;
        this.mainDeviceUrl = mainDeviceUrl;
        this.newDeviceUrl = newDeviceUrl;
        this.customDialogListener = customDialogListener;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after the layout is set, so every lookup below must follow this call.
        setContentView(R.layout.fragment_update_main_device_dialog);
        mainSn = (TextView) findViewById(R.id.text_main_device_sn);
        newSn = (TextView) findViewById(R.id.text_new_device_sn);
        mainDevicePic = (ImageView) findViewById(R.id.iv_main_device_pic);
        newDevicePic = (ImageView) findViewById(R.id.iv_new_device_pic);
        textCancle = (TextView) findViewById(R.id.text_dialogNegative);
        textConfirm = (TextView) findViewById(R.id.text_dialogPositive);
        mainSn.setText(mainDeviceName);
        newSn.setText(newDeviceName);
        Glide.with(context).load(mainDeviceUrl)
                .asBitmap()
                .placeholder(R.drawable.devicedefault)
                .into(mainDevicePic);
        Glide.with(context).load(newDeviceUrl)
                .asBitmap()
                .placeholder(R.drawable.devicedefault)
                .into(newDevicePic);
        // Only the width is overridden, and the height keeps its existing value. For example, a
        // screen 1080 pixels wide gives a dialog 864 pixels wide.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(lp);
        textCancle.setOnClickListener(clickListener);
        textConfirm.setOnClickListener(clickListener);
    }

    // 实例化回调对象
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id, and both branches then reach dismiss, so the dialog closes
            // after either callback returns.
            switch (v.getId()) {
                case R.id.text_dialogNegative:
                    customDialogListener.cancel();
                    break;
                case R.id.text_dialogPositive:
                    customDialogListener.confirm();
                    break;
            }
            dismiss();
        }
    };

    /**
     * Implemented by the caller, and exactly one method runs for each button tap before the dialog
     * closes.
     */
    public interface OnCustomDialogListener {
        void cancel();

        void confirm();
    }
}
