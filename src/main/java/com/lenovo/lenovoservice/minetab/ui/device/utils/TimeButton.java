/*
 * Text view used as a resend button. startCountDown runs a MyTimeThread, and its per-second
 * messages reach this main-thread handler. The handler disables the button and shows the seconds
 * left, then re-enables it with the verification-code text.
 */
package com.lenovo.lenovoservice.minetab.ui.device.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;

public class TimeButton extends TextView{

	//计时类
	private MyTimeThread timeThread;

	public TimeButton(Context context) {
		super(context);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}
	//接收计时线程的消息并刷新按钮
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Counts 1 to 59 show the time left, so a what of 1 gives "59S". The count 60 and the
			// final 100 both restore the button.
			if (msg.what < 60){//倒计时没完成
				TimeButton.this.setEnabled(false);
				TimeButton.this.setText(60 - msg.what + "S");
			}else {//达到重发条件
				TimeButton.this.setEnabled(true);
				TimeButton.this.setText(R.string.text_verification_code);
			}

		}
	};
	//开始计时
	public void startCountDown(){
		// Each call starts a fresh thread. An earlier thread is closed first.
		closeCountDown();
		timeThread = new MyTimeThread(handler);
		timeThread.start();
	}
	public void closeCountDown(){//关闭线程
		if (timeThread != null)
		timeThread.closeThread();
	}
	/**
	 * Returns false when no countdown has ever been started.
	 */
	public boolean getFlag(){//获取计时器运行标志位
		boolean isOk = false;
		if (timeThread != null)
		isOk = timeThread.getFlag();
		return isOk;
	}
}
