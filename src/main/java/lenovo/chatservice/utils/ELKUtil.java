/*
 * Sends JSON log records to a remote endpoint through Retrofit when a user token is present, and
 * offers a random alphanumeric string helper. addData creates a service for a fixed base URL on
 * every call, wraps the string as a UTF-8 JSON body, adds the token from UserM and enqueues the
 * request asynchronously.
 */
package lenovo.chatservice.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Random;

import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.model.UserM;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：上报日志
 */

public class ELKUtil {
    /**
     * Created lazily by getInstance; the class keeps no other shared state that addData depends
     * on.
     */
    private static ELKUtil instance;

    private ELKUtil() {

    }

    public static ELKUtil getInstance() {
        if (instance == null) {
            synchronized (ELKUtil.class) {
                if (instance == null) {
                    instance = new ELKUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 添加数据
     *
     * @param jsonString json字符串
     */
    public void addData(String jsonString) {
        // Null and empty strings are dropped before any network work.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {

            // Without a token nothing is sent, and the record is discarded without any log entry.
            if (!TextUtils.isEmpty(UserM.getInstance().getToken())) {
                RetrofitService retrofitService = RetrofitUtil.createService(RetrofitService.class, "https://chat.service.example/api/v1/");
                // The token is read from UserM a second time here; the JSON string is sent
                // unchanged as the request body.
                Call<JsonObject> call = retrofitService.addJsonToELK(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString), UserM.getInstance().getToken());
                // enqueue runs the request off the calling thread; the response is ignored and
                // only failures are logged.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        com.lenovo.common.utils.LogUtil.e("异常：" + t.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions raised while building the request are printed and not rethrown, so
            // callers never see a failure.
            e.printStackTrace();
        }
    }

    private String auth = "USERNAME:PASSWORD";
    private String index = "lenovoplus_";
    private String host = "http://es.logs.example/logstash_bussiness_";

    /**
     * 随机生成字符串
     * @param length 长度
     * @return 返回字符串
     */
    public static String getRandomString(int length) {
        // For each position, nextInt(3) picks uppercase, lowercase or digit with equal chance; a
        // length of 0 or less returns an empty string.
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(3);
            switch (number) {
                case 0:
                    // Math.random()*25+65 lies in [65, 90), and rounding maps it to 65..90, 'A' to
                    // 'Z'; for example 0.5 gives 77.5, which rounds to 78, 'N'. Because of the
                    // rounding, the first and last letters get half the weight of the others.
                    sb.append(String.valueOf((char) (int) Math.round(Math.random() * 25 + 65)));
                    break;
                case 1:
                    // The same rounding with an offset of 97 yields 'a' to 'z'.
                    sb.append(String.valueOf((char) (int) Math.round(Math.random() * 25 + 97)));

                    break;
                case 2:
                    // Appends one digit from 0 to 9 drawn from a separate Random instance.
                    sb.append(String.valueOf(new Random().nextInt(10)));
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }
}
