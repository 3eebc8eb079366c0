/*
 * Base for the app's screens. onCreate runs a fixed template (layout id, setContentView,
 * bindViews, initData, setClickListener) and then registers a connectivity receiver, while
 * onDestroy unregisters it, removes the activity from the stack and drops its pending dialog
 * runnables. Helpers open H5 pages with extras packed under BUNDLE_KEY, show and hide a reusable
 * loading fragment, and post dialog show and dismiss calls through the shared main handler. A
 * single net-fail dialog reports its buttons back through onConfirm and onCancel, which clear the
 * shared flag. getResources pins the font scale to 1, and dispatchTouchEvent drops rapid repeated
 * touches.
 */
package com.lenovo.lenovoservice.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lenovo.lenovoservice.LenovoApplication;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.receivers.NetStateReceiver;
import com.lenovo.lenovoservice.ui.CustomChooseDialog;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.ui.LoadingFragment;
import com.lenovo.lenovoservice.ui.RepairH5Activity;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.PublicMethods;
import com.umeng.socialize.UMShareAPI;

import java.util.Calendar;

import lenovo.chatservice.utils.ActivityManager;
import lenovo.chatservice.utils.CrashUtil;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;

/**
 * Implements the dialog and network listeners itself, so the net-fail dialog and NetStateReceiver
 * call back into the current activity.
 */
public class BaseActivity extends SwipeBackActivity implements SwipeBackActivityBase, CustomChooseDialog.CustomedDialogClickListener,NetStateReceiver.NetChangeLinstener{
	private NetStateReceiver netStateReceiver;
	/**
	 * Every helper puts its extras inside one Bundle stored under this key instead of as top-level
	 * extras.
	 */
	public final static String BUNDLE_KEY = "bundle";
	private Configuration config;
	private Resources res;
	/**
	 * Static, so every activity shares this handler. Dialog runnables are posted with the activity
	 * as token, so onDestroy drops only that activity's runnables.
	 */
	public static Handler mMainHandler = new Handler();
	public final static String LOADING_TAG = "frag_loading";
	private LoadingFragment mLoadingFragment;
	public CustomChooseDialog netFailedDialog;
	/**
	 * Static, so at most one net-fail dialog is shown across all activities. It is reset by the
	 * matching codes in onConfirm and onCancel, by cancelling the dialog, or when its activity is destroyed.
	 */
	public static boolean isShowNetFailed = false;
	/**
	 * Static, so each onCreate resets it to the current time for all activities.
	 */
	public static long last_click;
	public long current_click;

	public int layoutID;
	public Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		ActivityManager.getInstance().addToStack(this);

		last_click = Calendar.getInstance().getTimeInMillis();
		if (res == null) {
			res = super.getResources();
		}
		if (config == null) {
			config = new Configuration();
		}
		// Because bindViews runs before initData, subclasses can use their views in initData. The
		// default provideLayoutRes returns 0, so subclasses override it.
		layoutID = provideLayoutRes();
		setContentView(layoutID);
		bindViews();
		initData();
		setClickListener();
		// Registered last, and paired with unregisterReceiver in onDestroy.
		registNetworkState();
	}

	/**
	 * 
	 * @return 布局文件id
	 */
	public int provideLayoutRes(){
		return 0;
	}
	
	
	/**
	 * 控件绑定
	 */
	public void bindViews(){
		
	}
	
	/**
	 * 初始化
	 */
	public void initData(){
		
	}
	
	/**
	 * 监听设置
	 */
	public void setClickListener(){
		
	}
	
	
	public void openH5Activity(int title_id, String url) {
		Bundle bundle = new Bundle();
		bundle.putString("h5_title", getString(title_id));
		bundle.putString("h5_url", url);
		openActivity(this, H5Activity.class, bundle);
	}

	public void openRepairH5Activity(int title_id, String url) {
		Bundle bundle = new Bundle();
		bundle.putString("h5_title", getString(title_id));
		bundle.putString("h5_url", url);
		openActivity(this, RepairH5Activity.class, bundle);
	}

	public void openH5ActivityForResult(int title_id, String url, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("h5_title", getString(title_id));
		bundle.putString("h5_url", url);
		openActivityForResult(this, requestCode, H5Activity.class, bundle);
	}

	public void openRepairH5ActivityForResult(int title_id, String url, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("h5_title", getString(title_id));
		bundle.putString("h5_url", url);
		openActivityForResult(this, requestCode, RepairH5Activity.class, bundle);
	}

	/**
	 * A null bundle produces an intent with no BUNDLE_KEY extra.
	 */
	public void openActivity(Activity context, Class clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtra(BUNDLE_KEY, bundle);
		}
		context.startActivity(intent);
	}

	public void openActivityForResult(Activity context, int requestCode, Class clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtra(BUNDLE_KEY, bundle);
		}
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing this as the token removes only runnables this activity posted through
		// showLoadingDialog or dismissLoadingDialog.
		mMainHandler.removeCallbacksAndMessages(this);
		// A dialog still showing at destroy time would otherwise leave the static flag set and
		// block the dialog in every other activity.
		if (netFailedDialog != null && netFailedDialog.isShowing()) {
			isShowNetFailed = false;
			netFailedDialog.dismiss();
		}
        ActivityManager.getInstance().removeActivity(mContext);

		unregisterReceiver(netStateReceiver);

		mContext = null;
	}
	
	/**
	 * Creates one fragment and reuses it. The isAdded check keeps a second show from adding it
	 * twice, and no fragment is shown while finishing.
	 */
	public void showLoading(){
		if(mLoadingFragment == null){
			mLoadingFragment = LoadingFragment.newInstance();
			mLoadingFragment.setCancelable(true);
		}
		if(!this.isFinishing() && !mLoadingFragment.isAdded()){
			mLoadingFragment.show(getSupportFragmentManager(), LOADING_TAG);
		}
	}
	
	public void dismissLoading(){
		try{
			// dismiss commits a fragment transaction, which can throw once state has been saved.
			// The catch only prints the trace.
			if(mLoadingFragment != null && (mLoadingFragment.isAdded() || mLoadingFragment.isVisible())){
				mLoadingFragment.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
	    super.onConfigurationChanged(newConfig); 
	}
	
	@Override
	public Resources getResources() {
		if(res == null){
			res = super.getResources();
		}
		if(config == null){
			config = new Configuration();
		}
		// Reset on every call, so text sizes ignore the system font-size setting.
		config.fontScale = 1;
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
	
	@Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
		// Only ACTION_DOWN is checked. When DeviceUtils.isFastDoubleClick returns true, the whole
		// gesture is consumed before any view sees it.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			if(DeviceUtils.isFastDoubleClick()){
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
    } 
	
	public void showLoadingDialog(final Dialog dialog){
		// Posting at the current uptime runs the show on a later turn of the main loop, tagged
		// with this activity as token.
		mMainHandler.postAtTime(new Runnable() {
			
			@Override
			public void run() {
				try{
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, this, SystemClock.uptimeMillis());
	}
	
	public void dismissLoadingDialog(final Dialog dialog){
		mMainHandler.postAtTime(new Runnable() {
			
			@Override
			public void run() {
				try{
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
							LogUtil.e("隐藏对话框");
						} else {
							LogUtil.e("不隐藏对话框");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, this, SystemClock.uptimeMillis());
	}
	
	/**
	 * 网络未开启弹框
	 */
	public void showNetFailDialog() {
		// The static flag lets only the first caller across all activities create a dialog until
		// it is cleared.
		if(!isShowNetFailed) {
			isShowNetFailed = true;
			netFailedDialog = CustomChooseDialog.createDialog(this, R.style.testDialog);
			netFailedDialog.initView(netFailedDialog, true, getResources().getString(R.string.text_neterror_title), getResources().getString(R.string.text_neterror_content), getResources().getString(R.string.text_open_settings), getResources().getString(R.string.cancel), 0, 8, 16711714, 16711717,0);
			// The show is posted, so the click and cancel listeners set below are attached before
			// the dialog appears.
			showLoadingDialog(netFailedDialog);
			netFailedDialog.setCustomedDialogClickListener(this);
			netFailedDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// Back or an outside touch cancels the dialog, and this clears the flag so it
					// can be shown again.
					isShowNetFailed = false;
				}
			});
		}
	}
	
	@Override
	public void onConfirm(int action) {
		switch (action) {
		// Matches the confirm action passed to initView in showNetFailDialog. Other actions do
		// nothing.
		case 16711714:
			isShowNetFailed = false;
			PublicMethods.openWifiSetting(this, android.provider.Settings.ACTION_WIFI_SETTINGS);
			dismissLoadingDialog(netFailedDialog);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onCancel(int action) {
		switch (action) {
		// Matches the cancel action given to initView. The dismiss is posted, and the flag is
		// cleared at once.
		case 16711717:
			dismissLoadingDialog(netFailedDialog);
			isShowNetFailed = false;
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onCenterConfirm(int action) {
		
	}
	
	/**
	 * APP 异常捕获弹框
	 * @param e
	 */
	public void showExceptionDialog(Throwable e) {
			// Hands the throwable to CrashUtil with this activity as context.
			CrashUtil.getInstance().analyzeException(BaseActivity.this, e);
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("路径："+getLocalClassName());
    }
	
	@Override
	protected void onPause() {
		// The crash dialog is closed before the activity pauses.
		CrashUtil.getInstance().dismissDialog();
		super.onPause();
	}

	private void  registNetworkState() {
		netStateReceiver = new NetStateReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(netStateReceiver, mFilter);
	}

	@Override
	public void onNetChanged(boolean connect) {
		// The callback's flag must agree with NetUtils before anything runs.
		if(connect&& NetUtils.isNetworkAvailable(this)){//有网络
			// A static flag on the application makes UMShareAPI.get run only for the first
			// connection seen while it is 0, and never again in the same process.
			if(LenovoApplication.IS_REGISTER_UMENG==0) {
				LenovoApplication.IS_REGISTER_UMENG=1;
				UMShareAPI.get(this);
			}
		}
	}
}
