/*
 * Builds Retrofit service proxies that share one OkHttpClient, created once when the class is
 * first loaded. Each createService call builds a new Retrofit with a Gson converter and the RxJava
 * call adapter, so interfaces such as RetrofitService can return either Call or Observable.
 */
package lenovo.chatservice.http;

import java.util.concurrent.TimeUnit;

import com.lenovo.getui.device.ServerSettingInterceptor;

import lenovo.chatservice.utils.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {
    /**
     * Assigned only by initOkHttpClient from the static block, so it is set before any
     * createService call can read it.
     */
    private static OkHttpClient mOkHttpClient;
    static {
        initOkHttpClient();
    }
    private RetrofitUtil(){}

    /**
     * Nothing is cached, so each call builds a new Retrofit and returns a new proxy.
     */
    public static <T> T createService(Class<T> clazz, String baseUrl){
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return mRetrofit.create(clazz);

    }

    public static <T> T createService(Class<T> clazz){
        Retrofit mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("")
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return mRetrofit.create(clazz);

    }

    private static void initOkHttpClient(){
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Each log line goes to OkHttp's platform logger at WARN level.
                Platform.get().log(Platform.WARN, message,null);
            }
        };
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);

        // BODY level logs headers and full bodies of both requests and responses.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间 秒
                .writeTimeout(20, TimeUnit.SECONDS)//设置写入超时时间 秒
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超时时间 秒
                .addInterceptor(new ServerSettingInterceptor())
                .addInterceptor(interceptor)
                .build();
    }
}
