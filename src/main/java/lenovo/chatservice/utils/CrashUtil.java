/*
 * Installs itself as the process-wide default uncaught-exception handler and turns known exception
 * types into modal dialogs. The first getInstance call runs the constructor, which saves the
 * previous default handler and then registers this object, so uncaughtException can finish the top
 * activity for ConcurrentModificationException or NullPointerException and pass everything else to
 * the saved handler. App code calls analyzeException with a context and an exception; it picks a
 * branch by exact class name, builds a fresh dialog through getExceptionDialog, shows it and
 * attaches a listener. All branches and their listeners share the single customChooseDialog field,
 * so at most one dialog is tracked at a time, and a button press or dismissDialog clears it. The
 * re-login branches post events on the default EventBus for subscribers to handle.
 */
package lenovo.chatservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.stream.MalformedJsonException;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.ConcurrentModificationException;

import lenovo.chatservice.R;
import lenovo.chatservice.bean.SystemCommentEvent;
import lenovo.chatservice.chat.ui.AVChatActivity;
import lenovo.chatservice.exception.LoginException;
import lenovo.chatservice.exception.LongTimeException;
import lenovo.chatservice.exception.NoCivilizedBehaviorException;
import lenovo.chatservice.exception.NotSupportTIMException;
import lenovo.chatservice.exception.UserException;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.view.CustomChooseDialog;

import retrofit2.adapter.rxjava.HttpException;

public class CrashUtil implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily on the first getInstance call; creating it has the side effect of replacing
     * the default uncaught-exception handler.
     */
    private static CrashUtil instance;
    /**
     * The dialog currently tracked by this singleton, or null; getExceptionDialog replaces it, and
     * every button callback and dismissDialog clear it, so a newer dialog supersedes an older one.
     */
    private CustomChooseDialog customChooseDialog;
    /**
     * Set through setContext and only returned by getContext; analyzeException and its dialogs use
     * their own context argument instead.
     */
    private  Context context ;

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    /**
     * 保证只有一个CrashUtil实例
     */
    private CrashUtil() {
        //获取系统默认的UncaughtException处理器
        uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        //设置当前实例为默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Only stores the reference; nothing else in this class reads it.
     */
    public void setContext(Context c) {
        context = c;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each constructing one, since a second
     * constructor would save the first instance as its previous handler.
     */
    public static CrashUtil getInstance() {
        if (instance == null) {
            synchronized (CrashUtil.class) {
                if (instance == null) {
                    // Constructing here is what installs the handler, so the app must call
                    // getInstance once before crashes can be routed through this class.
                    instance = new CrashUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Types are matched by simple name, so a same-named class from any package matches and a
        // subclass does not. For these two types the top activity, if any, is finished. The
        // previous handler is then called only on the main thread, whose looper has ended; another
        // thread's exception does not take the process down.
        if (ConcurrentModificationException.class.getSimpleName().equals(e.getClass().getSimpleName())) {
            LogUtil.e("需要处理此异常:" + e.getClass().getSimpleName());
            // The null check covers the case where no activity is registered; the activity is then
            // fetched again to call finish.
            if (ActivityManager.getInstance().getLastActivity() != null) {
                ActivityManager.getInstance().getLastActivity().finish();
            }
            if (t == Looper.getMainLooper().getThread()) {
                uncaughtExceptionHandler.uncaughtException(t, e);
            }
        } else if (NullPointerException.class.getSimpleName().equals(e.getClass().getSimpleName())) {
            LogUtil.e("需要处理此异常:" + e.getClass().getSimpleName());
            if (ActivityManager.getInstance().getLastActivity() != null) {
                ActivityManager.getInstance().getLastActivity().finish();
            }
            if (t == Looper.getMainLooper().getThread()) {
                uncaughtExceptionHandler.uncaughtException(t, e);
            }
        } else {
            // Every other type goes straight to the saved handler, which is whatever handler was
            // the default before the first getInstance call.
            uncaughtExceptionHandler.uncaughtException(t, e);
        }
    }

    /**
     * 分析异常
     * @param c 上下文
     * @param e 异常
     */
    public void analyzeException(final Context c, Throwable e) {
        // Each branch compares fully qualified class names, so only that exact class matches: a
        // subclass of IllegalStateException, for example, falls through, and an exception that
        // matches no branch shows nothing at all.
        if (UnknownHostException.class.getName().equals(e.getClass().getName())) {
            LogUtil.e("网络请求失败网络原因");
            // getExceptionDialog closes any dialog still showing before this one replaces it in
            // the shared field.
            customChooseDialog = getExceptionDialog(c);
            customChooseDialog.setTitle("未能连接网络")
                    .setMessage("请检查设备的网络连接状态是否正常")
                    .setShowAllBtn(0)
                    .setConfirmText("去设置")
                    .setCancelText("取消")
                    .setCancelable(true);
            // The dialog is shown first and its listener attached afterwards; every branch keeps
            // this order.
            customChooseDialog.show();
            customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    // Once a callback has cleared the field, a later callback from the same dialog
                    // does nothing.
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                        // NEW_TASK lets the settings screen start outside the current task; the
                        // cast below still requires c to be an Activity, otherwise pressing the
                        // button throws ClassCastException.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ((Activity) c).startActivity(intent);
                    }
                }

                @Override
                public void onCancel(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCenterConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }
            });
        } else if (IllegalStateException.class.getName().equals(e.getClass().getName())) {
            LogUtil.e("访问服务器异常");
            customChooseDialog = getExceptionDialog(c);
            customChooseDialog.setTitle("访问服务器出错")
                    .setMessage("非法状态异常")
                    .setShowOnlyOneBtn(0, "知道了")
                    .setCancelable(true);
            customChooseDialog.show();
            customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCancel(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCenterConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }
            });
        } else if (MalformedJsonException.class.getName().equals(e.getClass().getName())) {
            // Matches only gson's MalformedJsonException by exact name; other JSON parsing
            // exceptions fall through to the later branches or to nothing.
            LogUtil.e("网络请求返回数据异常");
            customChooseDialog = getExceptionDialog(c);
            customChooseDialog.setTitle("数据异常")
                    .setMessage("请检查网络是否有效")
                    .setShowOnlyOneBtn(0, "知道了")
                    .setCancelable(true);
            customChooseDialog.show();
            customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCancel(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCenterConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }
            });
        } else if (HttpException.class.getName().equals(e.getClass().getName())) {
            // Unlike the branches before it, this one writes nothing to the log before showing its
            // dialog.
            customChooseDialog = getExceptionDialog(c);
            customChooseDialog.setTitle("访问接口出现异常")
                    .setMessage("服务器内部错误")
                    .setShowOnlyOneBtn(0, "稍后重试")
                    .setCancelable(false);
            customChooseDialog.show();
            customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCancel(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCenterConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }
            });
        } else if (UserException.class.getName().equals(e.getClass().getName())) {
            LogUtil.e("没有用户id,有可能被踢下线");
            customChooseDialog = getExceptionDialog(c);
            customChooseDialog.setTitle("用户数据异常")
                    .setMessage("此用户在其他设备登录,请重新登录")
                    .setShowOnlyOneBtn(0, "去登录")
                    .setCancelable(false);
            // If show throws, the exception is logged and swallowed, and the listener is still
            // attached afterwards.
            try {
                customChooseDialog.show();
            } catch (Exception e1) {
                LogUtil.e("异常:" + e1.getMessage());
            }
            customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCancel(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCenterConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                        // When the top activity's simple name is not MainActivity, a top
                        // AVChatActivity is finished and MainActivity is started by class name; in
                        // both cases the Integer 1 is posted on the default EventBus.
                        // getLastActivity is dereferenced without a null check, so an activity
                        // must be registered when the button is pressed.
                        if(!ActivityManager.getInstance().getLastActivity().getClass().getSimpleName().equals("MainActivity")){
                            if(ActivityManager.getInstance().getLastActivity().getClass().getSimpleName().equals(AVChatActivity.class.getSimpleName())){
                                ActivityManager.getInstance().getLastActivity().finish();
                            }
                            Intent intent = new Intent();
                            // The target is named by a string, so that activity class does not
                            // have to be visible to this module at compile time.
                            intent.setClassName(c,"com.lenovo.lenovoservice.ui.MainActivity");
                            c.startActivity(intent);
                            EventBus.getDefault().post(1);
                        }else{
                            EventBus.getDefault().post(1);
                        }
                    }
                    // This call sits outside the null check, so the re-login event is posted on
                    // every center-button press, even after the field was cleared; the
                    // LoginException branch posts it only inside the check.
                    loginLenovoSDK();
                }
            });
        } else if (LoginException.class.getName().equals(e.getClass().getName())) {
            LogUtil.e("用户被踢下线");
            customChooseDialog = getExceptionDialog(c);
            customChooseDialog.setTitle("用户数据异常")
                    .setMessage("此用户在其他设备登录,请重新登录")
                    .setShowOnlyOneBtn(0, "去登录")
                    .setCancelable(false);
            customChooseDialog.show();
            customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCancel(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCenterConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                        if(!ActivityManager.getInstance().getLastActivity().getClass().getSimpleName().equals("MainActivity")){
                            if(ActivityManager.getInstance().getLastActivity().getClass().getSimpleName().equals(AVChatActivity.class.getSimpleName())){
                                ActivityManager.getInstance().getLastActivity().finish();
                            }
                            Intent intent = new Intent();
                            intent.setClassName(c,"com.lenovo.lenovoservice.ui.MainActivity");
                            c.startActivity(intent);
                            EventBus.getDefault().post(1);
                        }else{
                            EventBus.getDefault().post(1);
                        }
                        loginLenovoSDK();
                    }
                }
            });
        } else if (LongTimeException.class.getName().equals(e.getClass().getName())) {
            LogUtil.e("长时间未响应");
            customChooseDialog = getExceptionDialog(c);
            // The message comes from UserM's word settings when getWord returns non-null, and
            // otherwise falls back to a built-in text.
            customChooseDialog.setTitle("提示")
                    .setMessage(UserM.getInstance().getWord() != null ? UserM.getInstance().getWord().getUser_none_answer() : "由于您长时间未应答，会话已经结束，感谢使用联想服务！")
                    .setShowOnlyOneBtn(0, "确定")
                    .setCancelable(false);
            customChooseDialog.show();
            customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    // Like the other branches, these callbacks clear the field after dismissing.
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCancel(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCenterConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }
            });
        } else if (NoCivilizedBehaviorException.class.getName().equals(e.getClass().getName())) {
            LogUtil.e("不文明行为");
            customChooseDialog = getExceptionDialog(c);
            // The message text is read from c's resources, so c must be able to resolve this
            // module's string resource.
            customChooseDialog.setTitle("警告")
                    .setMessage(c.getResources().getString(R.string.uncivilized_behavior))
                    .setShowOnlyOneBtn(0, "确定")
                    .setCancelable(false);
            customChooseDialog.show();
            customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCancel(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCenterConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }
            });
        } else if (NotSupportTIMException.class.getName().equals(e.getClass().getName())) {
            LogUtil.e("点击需要TIM服务的功能按钮,此设备不支持TIM");
            customChooseDialog = getExceptionDialog(c);
            // A null title is passed; how a missing title is rendered is left to
            // CustomChooseDialog.
            customChooseDialog.setTitle(null)
                    .setMessage("很抱歉您当前使用的设备不支持该功能，若您需要联系客服，可拨打400-000-0000进行咨询。")
                    .setShowOnlyOneBtn(0, "我知道了")
                    .setCancelable(false);
            customChooseDialog.show();
            customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCancel(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }

                @Override
                public void onCenterConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
                    }
                }
            });
        }
    }

    /**
     * 获取异常提示dialog
     *
     * @param c 上下文
     * @return dialog对象
     */
    public CustomChooseDialog getExceptionDialog(Context c) {
        // Any earlier dialog is closed first so two dialogs are never stacked; the field then
        // holds only the new one.
        if (customChooseDialog != null) {
            if (customChooseDialog.isShowing()) {
                customChooseDialog.dismiss();
            }
            customChooseDialog = null;
        }
        // Each call builds a new dialog on c with the testDialog style but does not show it;
        // callers configure it and call show themselves.
        customChooseDialog = new CustomChooseDialog(c, R.style.testDialog);
        return customChooseDialog;
    }

    /**
     * 销毁对话框
     */
    public void dismissDialog() {
        // Dismissing a dialog whose window is already detached throws IllegalArgumentException,
        // which is swallowed. In that case the field is still cleared.
        try {
            if (customChooseDialog != null) {
                // isShowing guards dismiss, so a dialog that one of its own buttons already closed
                // is not dismissed again.
                if (customChooseDialog.isShowing()) {
                    customChooseDialog.dismiss();
                }
                customChooseDialog = null;
            }
        } catch (IllegalArgumentException e) {
            customChooseDialog = null;
        }
    }

    /*
   * 反射方法调用lenovo易+注销
   */
    public void logoutLenovoSDK(Context context){
        // Loads the class by name at runtime, creates it with its public no-argument constructor
        // and invokes logoutLenovoSDK(Context) on it; any failure, including the class being
        // absent, is swallowed, so the call then does nothing.
        try {
            Class<?> aClass = Class.forName("com.lenovo.lenovoservice.utils.LenovoSDKUtils");
            Object object = aClass.newInstance();
            Method logoutLenovoSDK = aClass.getMethod("logoutLenovoSDK",
                    Context.class);
            logoutLenovoSDK.invoke(object, context);
        }catch (Exception e){}
    }

    /*
     * 重新使用lenovo易+登陆
     */
    public void loginLenovoSDK(){
        // Only posts a SystemCommentEvent built with code 4 on the default EventBus; whichever
        // subscriber handles that event does the actual login.
        SystemCommentEvent systemCommentEvent = new SystemCommentEvent(4);
        EventBus.getDefault().post(systemCommentEvent);
    }
}
