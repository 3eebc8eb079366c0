/*
 * Turns an incoming engineer message into a system notification. showMsgNotification takes the
 * current lenovoId from UserM and asks the chat server for the user's active session; the reply
 * decides whether tapping opens the video or the text chat screen, and whether that screen shows
 * history only. Status codes 10001 and 10002 trigger getTokenFServer, and the lookup is run again
 * once a new token arrives. Each notification gets an id derived from the clock, is recorded in
 * LinkedMultiValueMap under the engineer's name and carries the session details as intent extras.
 * msgCount, set through getAllMsgNum, drives the launcher badge on one manufacturer's devices.
 */
package lenovo.chatservice.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import lenovo.chatservice.R;
import lenovo.chatservice.bean.UserSessionInfoBean;
import lenovo.chatservice.chat.ui.AVChatActivity;
import lenovo.chatservice.chat.ui.TextChatActivity;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.ChatApplication;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.multivaluemap.LinkedMultiValueMap;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EngineerMsgNotification  {
    /**
     * Lazily created sole instance; getInstance uses the same double-checked locking as UserM.
     */
    private static EngineerMsgNotification engineerMsgNotification;
    /**
     * Badge count passed to ShortcutBadger; it changes only through getAllMsgNum, never when a
     * notification is posted.
     */
    private int msgCount = 0;
    /**
     * Taken from ChatApplication when the instance is built, so ChatApplication must be ready
     * before the first getInstance call.
     */
    private Context context = ChatApplication.getInstance().getContext();
    /**
     * Shared across replies: statuses 0 to 3 set it, and any other status keeps the value left by
     * the previous reply.
     */
    private boolean onlyChatHistory = false;

    public static EngineerMsgNotification getInstance() {
        if (engineerMsgNotification == null) {
            synchronized (EngineerMsgNotification.class) {
                if (engineerMsgNotification == null) {
                    engineerMsgNotification = new EngineerMsgNotification();
                }
            }
        }
        return engineerMsgNotification;
    }

    /**
     * Returns at once; the notification is posted later, after the session lookup succeeds, or
     * never if the lookup yields no usable session.
     */
    public void showMsgNotification(String  content) {
        LogUtil.e( "收到工程师消息,通知栏展示");
        String lenovoId = UserM.getInstance().getLenovoId();
        LogUtil.e("lenovoId:" + lenovoId);
        getUserSessionInfo(lenovoId,content);
    }

    /**
     * 获取正在沟通的工程师信息
     */

    private void getUserSessionInfo(String lenovoId,final String content) {
        JSONObject json=new JSONObject();
        try {
            // With a null lenovoId, org.json's put removes the key instead of throwing, so the
            // body sent is just {}.
            json.put("lenovoID",lenovoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        // The request runs on the io scheduler and the reply is handled on the main thread, where
        // the notification is built and posted.
        RetrofitUtil.createService(RetrofitService.class,"https://chat.vendor.example/api/v2/")
                .getUserSessionInfo(requestBody,UserM.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, UserSessionInfoBean>() {
                    @Override
                    public UserSessionInfoBean call(Throwable throwable) {
                        // Every error becomes an empty bean, so onError is never reached and the
                        // failure is handled by the status-code checks in onNext.
                        return new UserSessionInfoBean();
                    }
                })
                .subscribe(new Subscriber<UserSessionInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserSessionInfoBean userSessionInfoBean) {
                        // On 200, the chain below assumes data, sessionInfo and engineer are all
                        // non-null.
                        if (userSessionInfoBean.getStatus_code() == 200) {
                            LogUtil.e( "获取用户正在会话的工程师信息");
                            //工程师ID
                            String engineerId=userSessionInfoBean.getData().getSessionInfo().getEngineer().getUserCode();
                            //工程师姓名
                            String engineerName=userSessionInfoBean.getData().getSessionInfo().getEngineer().getName();
                            //工程师头像
                            String engineerPhoto=userSessionInfoBean.getData().getSessionInfo().getEngineer().getPhoto();
                            //通话ID
                            String sessionCode=userSessionInfoBean.getData().getSessionInfo().getSessionCode();
                            //服务队列
                            String serviceLine=userSessionInfoBean.getData().getSessionInfo().getQueueCode();
                            //排队队列名称
                            String serviceLineName=userSessionInfoBean.getData().getSessionInfo().getQueueName();
                            //工程师状态
                            String engineerStatus=userSessionInfoBean.getData().getSessionInfo().getEngineer().getStatus();
                            //会话状态
                            int sessionStatus=userSessionInfoBean.getData().getSessionInfo().getSessionStatus();
                            //会话类型
                            String sessionType=userSessionInfoBean.getData().getSessionInfo().getSessionType();
                            //房间ID
                            String roomID=userSessionInfoBean.getData().getSessionInfo().getEngineer().getRoomID();

                            // Only status 2 (closed) opens the chat as history only; 0 (created),
                            // 1 (connected) and 3 (transferred) open a live chat.
                            if (sessionStatus == 0) {
                                //创建
                                onlyChatHistory = false;
                            } else if (sessionStatus == 1) {
                                //已接入
                                onlyChatHistory = false;
                            } else if (sessionStatus == 2) {
                                //关闭
                                onlyChatHistory = true;
                            } else if (sessionStatus == 3) {
                                //转接
                                onlyChatHistory = false;
                            }

                            // The match is exact and case-sensitive, so "Video", null or any other
                            // type goes to the text chat path.
                            if ("video".equals(sessionType)) {
                                LogUtil.e( "视频工程师");
                                videoMsgNotification(roomID,engineerName,engineerId,sessionCode,engineerPhoto,serviceLine,
                                        serviceLineName,engineerStatus,onlyChatHistory,content);
                            } else {
                                LogUtil.e( "文本工程师");
                                textMsgNotification(engineerId,engineerName,engineerPhoto,sessionCode,serviceLine,serviceLineName,
                                        engineerStatus,onlyChatHistory,content);
                            }

                        } else if (userSessionInfoBean.getStatus_code() == 10001
                                || userSessionInfoBean.getStatus_code() == 10002) {
                            LogUtil.e("token出错code:" + userSessionInfoBean.getStatus_code());
                            // The listener fires only after a non-empty token has been stored, so
                            // each successful refresh runs exactly one new lookup with the
                            // original lenovoId and content; a failed refresh ends the chain
                            // silently.
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    //获取用户正在会话的工程师信息
                                    getUserSessionInfo(lenovoId,content);
                                }
                            });
                        } else {
                            LogUtil.e( "其他错误: 返回的状态码:" + userSessionInfoBean.getStatus_code());
                        }
                    }
                });
    }

    private void videoMsgNotification(String roomID,String engineerName,String engineerId,String sessionCode,
                                      String engineerPhoto,String serviceLine,String serviceLineName,String engineerStatus,
                                      boolean onlyChatHistory,String content) {
        // Keeps the low 32 bits of the clock, so two notifications in the same millisecond share
        // an id and the second replaces the first; the id also serves as the PendingIntent request
        // code.
        int notifyId = (int) System.currentTimeMillis();
        // Records this notification id under the engineer's name in the shared map.
        LinkedMultiValueMap.getInstance().add(engineerName, notifyId);
        LogUtil.e( "总未读消息数:" + msgCount);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle("工程师 " + engineerName)
                .setContentText(content)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.small_newicon)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .setContentIntent(toAVChatActivityIntent(Notification.FLAG_AUTO_CANCEL, roomID, engineerName,
                        engineerId, sessionCode,engineerPhoto,onlyChatHistory,serviceLine,
                        serviceLineName, engineerStatus, notifyId));

        Notification notify = mBuilder.build();
        // Replaces the whole flags word from the builder with FLAG_AUTO_CANCEL alone.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        // On devices whose manufacturer string matches, every earlier notification of this app is
        // removed before the badge is attached, leaving only the one posted next.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            mNotificationManager.cancelAll();
            ShortcutBadger.applyNotification(context, notify, msgCount);
        }
        mNotificationManager.notify(notifyId, notify);
    }

    private PendingIntent toAVChatActivityIntent(int flags, String roomID, String engineerName, String engineerId,
                                                 String sessionCode,String engineerPhoto,boolean onlyChatHistory,String serviceLine,
                                                 String serviceLineName,String engineerStatus,int notifyId) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra("roomID",roomID);
        intent.putExtra("engineerName",engineerName);
        intent.putExtra("engineerId",engineerId);
        intent.putExtra("sessionCode",sessionCode);
        intent.putExtra("engineerPhoto",engineerPhoto);
        intent.putExtra("onlyChatHistory",onlyChatHistory);
        intent.putExtra("serviceLine",serviceLine);
        intent.putExtra("serviceLineName",serviceLineName);
        intent.putExtra("engineerStatus",engineerStatus);
        // Using notifyId as the request code keeps each notification's intent separate, so one
        // engineer's extras do not overwrite another's still-pending notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, flags);
        return pendingIntent;
    }

    private void textMsgNotification(String engineerId, String engineerName,String engineerPhoto, String sessionCode,
                                     String serviceLine, String serviceLineName, String engineerStatus,boolean onlyChatHistory,
                                     String content) {
        // Same id rule as the video path: the clock's low 32 bits, shared by notifications in the
        // same millisecond.
        int notifyId = (int) System.currentTimeMillis();
        LinkedMultiValueMap.getInstance().add(engineerName, notifyId);
        LogUtil.e( "总未读消息数:" + msgCount);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle("工程师 " + engineerName)
                .setContentText(content)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.small_newicon)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .setContentIntent(toTextChatActivityIntent(Notification.FLAG_AUTO_CANCEL, engineerName, engineerId,
                        sessionCode, engineerPhoto,serviceLine,serviceLineName, onlyChatHistory,engineerStatus, notifyId));

        Notification notify = mBuilder.build();
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            // Same manufacturer rule as the video path: clear all, then badge with msgCount.
            mNotificationManager.cancelAll();
            ShortcutBadger.applyNotification(context, notify, msgCount);
        }
        mNotificationManager.notify(notifyId, notify);
    }

    private PendingIntent toTextChatActivityIntent(int flags, String engineerName, String engineerId,
                                 String sessionCode,String engineerPhoto, String serviceLine,
                                 String serviceLineName,boolean onlyChatHistory,
                                 String engineerStatus,int notifyId) {
        // Carries the same extras as the video intent except roomID, which text sessions do not
        // use.
        Intent intent = new Intent(context, TextChatActivity.class);
        intent.putExtra("engineerName",engineerName);
        intent.putExtra("engineerId",engineerId);
        intent.putExtra("sessionCode",sessionCode);
        intent.putExtra("engineerPhoto",engineerPhoto);
        intent.putExtra("serviceLine",serviceLine);
        intent.putExtra("serviceLineName",serviceLineName);
        intent.putExtra("onlyChatHistory",onlyChatHistory);
        intent.putExtra("engineerStatus",engineerStatus);
        LogUtil.e( "工程师姓名:" + engineerName);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, flags);
        return pendingIntent;
    }

    public void getAllMsgNum(int msgCount){
        // Stores the argument plus one rather than adding to the old value: getAllMsgNum(4) sets
        // msgCount to 5, and a later getAllMsgNum(0) drops it to 1.
        this.msgCount=msgCount+1;
    }
}
