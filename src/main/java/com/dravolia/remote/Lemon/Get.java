package com.dravolia.remote.Lemon;

import java.util.List;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.HttpUrl;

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
     * With a null or empty map the URL is unchanged. Otherwise the pairs are added to its query in
     * sorted key order, each name and value percent-encoded, so "&", "=" or "#" in a value stay in
     * that value.
     */
    public String getRequestUrl() {

        String url = requestURL();

        if (formParame == null || formParame.isEmpty()) {
            return url;
        }

        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (String key : new TreeSet<>(formParame.keySet())) {
            List<List<String>> nvs = ParamentEncode.queryComponents(key, formParame.get(key));
            for (int i = 0; i < nvs.get(0).size(); i++) {
                urlBuilder.addQueryParameter(nvs.get(0).get(i), nvs.get(1).get(i));
            }
        }

        return urlBuilder.build().toString();
    }
}
