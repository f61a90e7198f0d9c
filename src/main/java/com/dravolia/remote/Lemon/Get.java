package com.dravolia.remote.Lemon;

import okhttp3.Call;

public class Get extends RequestCall {


    @Override
    public com.dravolia.remote.Lemon.Request build() {

        // A GET carries its parameters only in the URL, yet formParame is still passed on to
        // Request.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        builder.get();
        builder.url(getRequestUrl());

        okhttp3.Request request = builder.build();

        Call call = buildHttpClient().newCall(request);

        return new com.dravolia.remote.Lemon.Request(call, formParame);

    }

    /**
     * With a null or empty map the URL is unchanged. Otherwise the result is requestURL() + "&" +
     * the sorted query, and "?" is never added here.
     */
    public String getRequestUrl() {

        String url = requestURL();

        if (formParame == null || formParame.isEmpty()) {
            return url;
        }

        url += "&" + ParamentEncode.query(formParame);

        return url;
    }
}
