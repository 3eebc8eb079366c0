/*
 * Provides a template onCreate for the chat screens: it registers the activity with
 * ActivityManager, sets the subclass's layout, then calls initViews, initData and setClickListener
 * in that order. Dialog show and dismiss requests are posted to a main-looper Handler, so they may
 * come from any thread. onDestroy drops any pending posts and unregisters the activity. Exceptions
 * go to CrashUtil.
 */
package lenovo.chatservice.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import lenovo.chatservice.utils.ActivityManager;
import lenovo.chatservice.utils.CrashUtil;

/**
 * Base for the chat module's screens: it sets the layout and runs the initialisation hooks, keeps
 * the screen on the ActivityManager stack, and shows dialogs and errors on the main thread.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Extra name under which openActivityForResult stores the bundle; the started screen reads it
     * back with getBundleExtra using this key.
     */
    public static final String BUNDLE_KEY = "bundle";
    /**
     * Bound to the main looper, so dialog work posted here runs on the UI thread whatever thread
     * calls in.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getInstance().addToStack(this);
        // A layout id of 0 means the subclass sets its own content, so none is set here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Views are bound before initData and setClickListener, so those hooks can use them.
        initViews(savedInstanceState);
        initData();
        setClickListener();
    }

    /**
     * @return 布局文件id
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * 控件绑定
     */
    public void initViews(Bundle savedInstanceState) {
    }

    /**
     * 初始化
     */
    protected void initData() {
    }

    /**
     * 监听设置
     */
    protected void setClickListener() {
    }

    /**
     * Starts the activity from the given context, so that activity receives onActivityResult with
     * requestCode.
     */
    public void openActivityForResult(Activity context, int requestCode, Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtra(BUNDLE_KEY, bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    public void showLoadingDialog(final Dialog dialog) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, not when it is made: a dialog already showing is
                // left alone, and nothing is shown once the activity is finishing.
                if (dialog != null && !dialog.isShowing() && !isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    public void dismissLoadingDialog(final Dialog dialog) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A dialog not showing, or null, is ignored, so dismissing twice is harmless.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showExceptionDialog(Throwable e) {
        CrashUtil.getInstance().analyzeException(this, e);
    }

    @Override
    protected void onDestroy() {
        // Drops queued dialog posts so none runs after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
