/*
 * Builds a Retrofit service proxy for a given interface. Each call creates a new OkHttp client
 * carrying a ServerSettingInterceptor, a Gson converter and an RxJava call adapter. Passing a null
 * base URL selects the default API address; any other value replaces it.
 */
package com.lenovo.getui.device;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private ServiceGenerator() { }

    public static <T> T createService(Class<T> serviceClass) {
        return createService(serviceClass,null);
    }

    public static <T> T createService(Class<T> serviceClass, String httpBaseUrl) {

        OkHttpClient.Builder httpClient =
                new OkHttpClient().newBuilder().addInterceptor(new ServerSettingInterceptor());

        // Retrofit requires the base URL to end with a slash, so a custom httpBaseUrl must as
        // well.
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(httpBaseUrl == null ? "https://api.example/serviceApp/v2/" : httpBaseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(httpClient.build())
                        .build();
        return retrofit.create(serviceClass);
    }
}
