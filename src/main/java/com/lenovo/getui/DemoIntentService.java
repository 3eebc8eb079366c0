/*
 * Handles the two push callbacks. A new client id is cached in a static field and, until the
 * server has once accepted it, sent with the phone's facts and a signature; acceptance sets a flag
 * in the settings store and posts event code 13 on the default EventBus. A pushed payload is
 * decoded as UTF-8 JSON into a GeTuiMsg and routed by its action to one NotificationUtils builder
 * call.
 */
package com.lenovo.getui;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.device.LenovoIDInterface;
import com.lenovo.getui.device.PhoneInfoUtils;
import com.lenovo.getui.device.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DeviceUtils;

import java.nio.charset.Charset;

import de.greenrobot.event.EventBus;
import lenovo.chatservice.bean.SystemCommentEvent;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the push client id and the pushed messages. A message's payload is a GeTuiMsg in JSON;
 * its action says which notification it becomes.
 */
public class DemoIntentService extends GTIntentService {
    /**
     * These are the actions the switch in onReceiveMessageData knows; a payload with any other
     * action builds no notification.
     */
    public static final String ACTION_ACTIVITY = "activity";
    public static final String ACTION_ARTICLE = "article";
    public static final String ACTION_PICTURE = "picture";
    public static final String ACTION_IMAGE = "image";
    public static final String ACTION_ARTICLE_COMMENT = "article_comment";
    public static final String ACTION_ENGINEER_COMMENT = "engineer_comment";
    public static final String ACTION_ENGINEER_COMMENTED = "engineer_commented";
    /**
     * Settings key whose true value means this installation's registration was accepted; nothing
     * here ever clears it.
     */
    private static final String FIRST_USE_IMEI = "first_use_imei";
    /**
     * Hashed last into the addDevice signature but not passed as a request field itself.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Every constructor call overwrites this, so it holds the most recent instance, whether the
     * system or getIntsance made it.
     */
    private static DemoIntentService instance;
    /**
     * Static so that getmClientid returns the same id from any instance; it stays null in this
     * process until onReceiveClientId runs.
     */
    private static String clientId;

    public DemoIntentService() {
        instance = this;
    }

    public static DemoIntentService getIntsance() {
        // An instance made here has no Android context attached; its getmClientid still returns
        // the shared static id.
        if (instance == null) {
            instance = new DemoIntentService();
        }
        return instance;
    }

    /** The push client id, or null until the push service has given one. */
    public String getmClientid() {
        return clientId;
    }

    /**
     * The first client id this installation gets is stored on the server with the device's facts;
     * once it is, the device's own content (its article labels) can be asked for.
     */
    @Override
    public void onReceiveClientId(final Context context, String id) {
        // The id is cached before the flag check, so it is known even when registration was done
        // on an earlier run.
        clientId = id;
        final SharePreferenceUtils preferences = SharePreferenceUtils.getInstance(context);
        // Once registration has been accepted, later client ids are cached but not sent again.
        if (preferences.getBoo(FIRST_USE_IMEI)) {
            return;
        }
        String clientName = PhoneInfoUtils.getClientName();
        String clientVersion = PhoneInfoUtils.getClientVersion();
        String appVersion = PhoneInfoUtils.getAppVersion(context);
        // This is "" when no uid is stored, because the settings store defaults to an empty
        // string; the empty value is still sent and signed.
        String lenovoId = preferences.getString("uid");
        String imei = DeviceUtils.getIMEI(context);
        // The signature hashes the same six values in the same order as the request, then the key.
        // A null among them, such as a missing IMEI, adds nothing to the hash.
        ServiceGenerator.createService(LenovoIDInterface.class).addDevice(id, clientName, clientVersion, appVersion, lenovoId, imei,
                MD5Util.getInstance().getMD5String(id, clientName, clientVersion, appVersion, lenovoId, imei, SIGN_KEY))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // Only a body with status 200 marks registration done. Any other status, a
                        // missing body, or a call that ends in onFailure leaves the flag unset, so
                        // the next client id callback tries again.
                        if (response.body() != null && response.body().getStatus() == 200) {
                            preferences.saveBoo(FIRST_USE_IMEI, true);
                            // Posted after the flag is saved; apply() updates memory at once, so a
                            // subscriber that reads the flag already sees it set.
                            EventBus.getDefault().post(new SystemCommentEvent(13));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        GeTuiMsg msg;
        try {
            // Malformed JSON is caught and the message is dropped without a notification.
            msg = new Gson().fromJson(new String(message.getPayload(), Charset.forName("UTF-8")), GeTuiMsg.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        // Gson returns null for an empty payload, and a JSON object with no action field leaves
        // the action null; both are dropped here, which also keeps the string switch below from
        // throwing.
        if (msg == null || msg.getAction() == null) {
            return;
        }
        // Title and contents go on the builder first; each branch then passes its own fields and
        // shows the notification.
        NotificationUtils notification = NotificationUtils.getInstance().setTitle(msg.getTitle()).setContent(msg.getContents());
        String geTuiid = msg.getMessageid();
        // Each branch except the engineer one passes this origin label.
        String from = "getui";
        switch (msg.getAction()) {
            case ACTION_ACTIVITY:
                notification.showactivityorderNotify(context, msg.getActivity_id(), msg.getActivitytitle(), geTuiid,
                        msg.getAction(), msg.getCode(), msg.getSource(), from, msg.getUnread());
                break;
            // The article and image branches pass identical argument lists and differ only in the
            // method they call.
            case ACTION_ARTICLE:
                notification.showmsgNotify(context, msg.getMsg_id(), msg.getTitle(), geTuiid, msg.getAction(), msg.getCode(),
                        msg.getSource(), from, msg.getFodder_desc(), msg.getImage_url(), msg.getUpdated_at(), msg.getView_num(),
                        msg.getFodder_type(), msg.getTag_name(), msg.getUnread(), msg.getLogoutmessageid());
                break;
            // Unlike the article and image branches, this one passes no description, image URL,
            // update time, view count or tag name.
            case ACTION_PICTURE:
                notification.showpicsNotify(context, msg.getMsg_id(), msg.getTitle(), geTuiid, msg.getAction(), msg.getCode(),
                        msg.getSource(), from, msg.getFodder_type(), msg.getUnread(), msg.getLogoutmessageid());
                break;
            case ACTION_IMAGE:
                notification.showimgNotify(context, msg.getMsg_id(), msg.getTitle(), geTuiid, msg.getAction(), msg.getCode(),
                        msg.getSource(), from, msg.getFodder_desc(), msg.getImage_url(), msg.getUpdated_at(), msg.getView_num(),
                        msg.getFodder_type(), msg.getTag_name(), msg.getUnread(), msg.getLogoutmessageid());
                break;
            case ACTION_ARTICLE_COMMENT:
                notification.showarticlecommentNotify(context, msg.getArticle_id(), msg.getComment_id(), geTuiid, from, msg.getUnread());
                break;
            case ACTION_ENGINEER_COMMENT:
            // Both engineer actions share one call; its boolean argument is true only for
            // engineer_commented.
            case ACTION_ENGINEER_COMMENTED:
                notification.showengineercommentNotify(context, msg.getEngineer_code(), msg.getCase_id(), msg.getEngineer_name(),
                        msg.getEngineer_img(), msg.getUser_id(), ACTION_ENGINEER_COMMENTED.equals(msg.getAction()),
                        msg.getUcenterid(), msg.getAction(), msg.getSource(), msg.getUnread());
                break;
            // An unknown action gets its title and content set but shows nothing.
            default:
                break;
        }
    }
}
