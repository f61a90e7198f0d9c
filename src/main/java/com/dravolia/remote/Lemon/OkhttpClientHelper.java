package com.dravolia.remote.Lemon;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app, shared by Lemon requests and HttpHelper's Retrofit.
 */
public class OkhttpClientHelper {
    private static OkHttpClient mClient;

    public static synchronized OkHttpClient getInstance() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(LemonConfig.TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(LemonConfig.TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(LemonConfig.TIME_OUT, TimeUnit.SECONDS)
                    .build();
        }
        return mClient;
    }
}
