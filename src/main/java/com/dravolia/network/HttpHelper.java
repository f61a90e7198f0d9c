package com.dravolia.network;

import com.dravolia.remote.Lemon.OkhttpClientHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Makes the Retrofit services (ApiService and the Api* interfaces) on the OkHttp client Lemon
 * uses. The bodies come ready from HttpParameter, common fields included. Answers are read as
 * plain text for Flowable<String> and with Gson for everything else. Like Lemon, the base URL is
 * ApiURL.getURL() as it is when the service is made.
 */
public class HttpHelper {
    private static HttpHelper mInstance;
    private Retrofit mRetrofit;

    public static synchronized HttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new HttpHelper();
        }
        return mInstance;
    }

    public synchronized <T> T create(Class<T> service) {
        String baseUrl = ApiURL.getURL();
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(OkhttpClientHelper.getInstance())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit.create(service);
    }
}
