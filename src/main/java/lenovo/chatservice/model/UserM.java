/*
 * Holds the signed-in user's chat state as one process-wide instance from getInstance, and loads
 * that state from the chat server over Retrofit. getUserInfoFServer and getTokenFServer both post
 * a signed request built from a lenovoID, and a reply with a non-empty token goes to setUserInfo,
 * which copies token, lenovoId and userSig out of it; an empty reply clears those three. The
 * user-info path then stores the phone, loads the shared speech script through getWordsFServer and
 * logs into IM, while the token path hands the new token to a listener. clearUser deletes the
 * account database files and swaps in a fresh instance.
 */
package lenovo.chatservice.model;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.common.utils.LogUtil;
import com.lenovo.common.utils.MD5Util;

import lenovo.chatservice.bean.UserInfo;
import lenovo.chatservice.bean.Word;
import lenovo.chatservice.exception.UserException;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.tim.TIMManagerSetting;
import lenovo.chatservice.utils.ActivityManager;
import lenovo.chatservice.utils.CrashUtil;
import lenovo.chatservice.utils.FileUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户单例类型
 * 保存用户信息和用户token
 */
public class UserM {

    /**
     * Created lazily by getInstance; clearUser sets it to null and creates a new one, so every
     * field returns to its default.
     */
    private static UserM instance;
    /**
     * Written by setToken or setUserInfo and sent as the auth argument by setCity, getWordsFServer
     * and other callers; setUserInfo keeps it in step with lenovoId and userSig.
     */
    private String token;
    private String lenovoId;
    private UserInfo userInfo;
    private String userSig;
    private String phone;
    private boolean endConversation;
    //  是否排队中
    private boolean isQueuing;
    // 话术
    private Word.DataBean.SpeechcraftBean word;

    //记住用户登录时设置的用户名
    private String name;

    //是否支持TIM
    private boolean supportTIM = true;

    private String mHeadImgUrl;
    /**
     * Both flags start true and are only read and written through their accessors here.
     */
    private boolean flag = true;
    private boolean msgFlag = true;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        LogUtil.e("用户手机号:" + phone);
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Sends the city as the "position" field of a JSON body, authorised with the stored token; the
     * result is only logged, and the caller gets nothing back.
     */
    public void setCity(String lenovoID, String city) {
        try {
            JSONObject json = new JSONObject();
            json.put("position", city);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            // enqueue runs the request in the background, so this method returns before the server
            // answers.
            RetrofitUtil.createService(RetrofitService.class, "https://chat.vendor.example/api/v1/")
                    .setPosition(body, getToken()).enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String data = response.body();
                    LogUtil.e("设置用户位置信息是否成：" + data);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LogUtil.e("异常：" + t.getMessage());
                }
            });
        } catch (Exception e) {
            // Failures while building the JSON or the request are printed and swallowed, so the
            // caller cannot tell the call never went out.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's profile and token for lenovoID, and on success drives the rest of the
     * sign-in: stores the user, loads the speech script and logs into IM with the returned
     * lenovoID and userSig.
     */
    public void getUserInfoFServer(final Context context, String lenovoID) {
        try {
            JSONObject userInfoJson = new JSONObject();
            userInfoJson.put("lenovoID", lenovoID);

            // Body is {"userInfo":{"lenovoID":...},"userType":"lenovo"}; the signature below is
            // computed over exactly this text.
            JSONObject json = new JSONObject();
            json.put("userInfo", userInfoJson);
            json.put("userType", "lenovo");

            //对传送内容进行MD5签名
            String MD5 = MD5Util.getInstance().getMD5String(json.toString(), "base64:SIGN_KEY_PLACEHOLDER");
            // The digest covers the JSON as serialized before this put, so sign itself is not part
            // of the signed text; any field added before the digest would change it.
            json.put("sign", MD5);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            RetrofitUtil.createService(RetrofitService.class, "https://chat.vendor.example/api/v1/")
                    .getUserInfo(body).enqueue(new Callback<UserInfo>() {
                @Override
                public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                    UserInfo info = response.body();
                    // Retrofit returns a null body for non-2xx replies, so an HTTP error, a
                    // missing data object and an empty token all end in the branches that clear
                    // the user.
                    if (info != null && info.getData() != null) {
                        if (!TextUtils.isEmpty(info.getData().getToken())) {
                            //保存服务器返回的用户信息
                            setUserInfo(info);
                            // setUserInfo must run before getWordsFServer, because that request
                            // reads the token it has just stored.
                            setPhone(info.getData().getUserInfo().getPhone());
                            getWordsFServer();
                            //登录IM
                            TIMManagerSetting.getInstance().loginTIM(context,info.getData().getUserInfo().getLenovoID(),info.getData().getUserInfo().getUserSig());
                        } else {
                            // Clearing nulls token, lenovoId and userSig, so later requests go out
                            // with a null token.
                            setUserInfo(null);
                        }
                    } else {
                        setUserInfo(null);
                    }
                }

                @Override
                public void onFailure(Call<UserInfo> call, Throwable t) {
                    // A network failure leaves the previously stored user untouched, unlike the
                    // empty-reply branches.
                    LogUtil.e("异常：" + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取新的token
     */
    public void getTokenFServer(String lenovoID, final TokenResultListener tokenResultListener) {
        try {
            // With no lenovoID, a UserException is reported through CrashUtil against the last
            // activity, no request is sent and the listener is never called.
            if (TextUtils.isEmpty(lenovoID)) {
               CrashUtil.getInstance().analyzeException(ActivityManager.getInstance().getLastActivity(), new UserException());
            } else {
                JSONObject userInfoJson = new JSONObject();
                userInfoJson.put("lenovoID", lenovoID);

                JSONObject json = new JSONObject();
                json.put("userInfo", userInfoJson);
                json.put("userType", "lenovo");

                //对传送内容进行MD5签名
                String MD5 = MD5Util.getInstance().getMD5String(json.toString(), "base64:SIGN_KEY_PLACEHOLDER");

                json.put("sign", MD5);

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

                RetrofitUtil.createService(RetrofitService.class, "https://chat.vendor.example/api/v1/")
                        .getUserInfo(body).enqueue(new Callback<UserInfo>() {
                    @Override
                    public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                        UserInfo info = response.body();
                        if (info != null && info.getData() != null) {
                            if (!TextUtils.isEmpty(info.getData().getToken())) {
                                LogUtil.e("获取到的用户信息不为空");
                                setUserInfo(info);
                                //回调方法
                                if (tokenResultListener != null) {
                                    // The listener receives the token field that setUserInfo set
                                    // one line earlier; Retrofit on Android runs this callback on
                                    // the main thread.
                                    LogUtil.e("获取到新token:" + (token != null ? "***" : null));
                                    tokenResultListener.getResult(token);
                                }
                            } else {
                                // When the token is empty or the call fails, the listener is not
                                // called at all, so a caller waiting on it gets no answer.
                                setUserInfo(null);
                            }
                        } else {
                            setUserInfo(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfo> call, Throwable t) {
                        LogUtil.e("异常：" + t.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private UserM() {
    }

    public boolean isSupportTIM() {
        return supportTIM;
    }

    public void setSupportTIM(boolean supportTIM) {
        this.supportTIM = supportTIM;
    }

    /**
     * 会话是否被结束
     */
    public boolean isEndConversation() {
        return endConversation;
    }

    public void setEndConversation(boolean endConversation) {
        this.endConversation = endConversation;
    }

    public boolean isQueuing() {
        return isQueuing;
    }

    public void setQueuing(boolean queuing) {
        isQueuing = queuing;
    }

    public void setWord(Word.DataBean.SpeechcraftBean word) {
        this.word = word;
    }

    public Word.DataBean.SpeechcraftBean getWord() {
        return word;
    }

    /**
     * 获取统一话术
     */
    public void getWordsFServer() {
        // Sends the current token, so a token must already be stored; getUserInfoFServer calls
        // this only after setUserInfo.
        RetrofitUtil.createService(RetrofitService.class, "https://chat.vendor.example/api/v1/")
                .getWords(UserM.getInstance().getToken()).enqueue(new Callback<Word>() {
            @Override
            public void onResponse(Call<Word> call, Response<Word> response) {
                LogUtil.e("code:" + response.code());
                LogUtil.e("msg:" + response.message());
                Word w = response.body();
                // The script is replaced only when body, data and speechcraft are all present;
                // otherwise the earlier script stays and the status is logged.
                if (w != null && w.getData() != null && w.getData().getSpeechcraft() != null) {
                    LogUtil.e("获取到话术");
                    setWord(w.getData().getSpeechcraft());
                } else {
                    LogUtil.e("统一话术为空");
                    if (w != null) {
                        LogUtil.e("code:" + w.getStatus_code());
                        LogUtil.e("msg:" + w.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Word> call, Throwable t) {
                // A network failure clears the script, whereas an empty reply leaves the old one
                // in place.
                setWord(null);
            }
        });
    }

    /**
     * Deletes the account database and its journal, then replaces the singleton, resetting
     * supportTIM, flag and msgFlag to true and all other fields to null or false; code still
     * holding the old instance keeps seeing its old values.
     */
    public void clearUser(){
        LogUtil.e("==================清楚用户数据==================");
        FileUtil.deleteFile("/data/user/0/com.lenovo.lenovoservice/databases/accounts.db");
        FileUtil.deleteFile("/data/user/0/com.lenovo.lenovoservice/databases/accounts.db-journal");
        instance=null;
        getInstance();
    }


    /**
     * 获取lenovoID
     */
    public String getLenovoId() {
        LogUtil.e("lenovoId:" + lenovoId);
        return lenovoId;
    }

    public void setLenovoId(String lenovoId) {
        this.lenovoId = lenovoId;
    }

    /**
     * 返回token
     */
    public String getToken() {
        // Logs only whether a token exists, masking its value.
        LogUtil.e("token:" + (token != null ? "***" : null));
        return token;
    }

    /**
     * 设置token
     *
     * @param token 获取的用户token
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    /**
     * 返回用户信息
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 保存用户信息
     *
     * @param userInfo 服务器传来的用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        // Keeps the three identity fields in step with userInfo: non-null data copies token,
        // lenovoID and userSig from it, anything else sets all three to null. When data is present
        // its getUserInfo() must be non-null.
        this.userInfo = userInfo;
        if (userInfo != null && userInfo.getData() != null) {
            this.token = userInfo.getData().getToken();
            this.lenovoId = userInfo.getData().getUserInfo().getLenovoID();
            this.userSig = userInfo.getData().getUserInfo().getUserSig();
        } else {
            this.token = null;
            this.lenovoId = null;
            this.userSig = null;
        }
    }

    /**
     * 获取当前单例
     */
    public static UserM getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (UserM.class) {
                if (instance == null) {
                    instance = new UserM();
                }
            }
        }

        return instance;
    }

    public void setHeadImgUrl(String headimgurl) {
        mHeadImgUrl = headimgurl;
    }

    public String getHeadImgUrl() {
        return mHeadImgUrl;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setMsgFlag(boolean msgFlag) {
        this.msgFlag = msgFlag;
    }

    public boolean isMsgFlag() {
        return msgFlag;
    }
}
