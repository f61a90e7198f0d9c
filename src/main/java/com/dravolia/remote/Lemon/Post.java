/*
 * Builds a POST request whose body is the form map serialized to JSON with AppConstant.JSON as its
 * media type. It then wraps the OkHttp call and the map in a Request. In debug builds the URL and
 * that JSON are first logged.
 */
package com.dravolia.remote.Lemon;

import android.util.Log;

import com.dravolia.ZYApp;
import com.dravolia.config.AppConstant;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.RequestBody;

public class Post extends RequestCall {

    @Override
    public Request build() {

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(requestURL());
        builder.post(buildFormBody());

        okhttp3.Request request = builder.build();

        Call call = buildHttpClient().newCall(request);

        return new Request(call, formParame);
    }

    private RequestBody buildFormBody() {
        if (ZYApp.isDebug){

            String json = new Gson().toJson(formParame);

            Log.e("请求数据", requestURL() + "   " + json);

        }

        // A null formParame serializes to the JSON literal null, which becomes the whole body.
        return RequestBody.create(AppConstant.JSON, new Gson().toJson(formParame));
    }
}
