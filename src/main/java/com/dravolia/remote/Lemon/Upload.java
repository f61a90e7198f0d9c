/*
 * Builds a multipart POST: each form parameter becomes one or more text parts, each file becomes a
 * part of fileType, and the body is wrapped in a ProgressRequestBody with filePercent. addFile
 * must be called before build, because fileParame stays null until then and both loops read it.
 */
package com.dravolia.remote.Lemon;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Upload extends RequestCall {

    @Override
    public Request build() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(requestURL());
        RequestBody body = buildFileBody();
        builder.post(new ProgressRequestBody(body, filePercent));
        okhttp3.Request request = builder.build();
        Call call = buildHttpClient().newCall(request);
        // The form values plus the file names become the Request's parameter map, which Request
        // uses only in its error logs.
        return new Request(call, allPamare());
    }

    private Map<String, Object> allPamare() {
        Map<String, Object> map = new HashMap<>();
        map.putAll(formParame);
        for (String key : fileParame.keySet()) {
            // A file's name replaces any form value stored under the same key.
            map.put(key, fileParame.get(key).getName());
        }
        return map;
    }

    private RequestBody buildFileBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (String key : formParame.keySet()) {
            // Index 0 holds the part names and index 1 the matching values, so one key can expand
            // into several parts.
            List<List<String>> nvs = ParamentEncode.queryComponents(String.valueOf(key),
                    formParame.get(key));
            List<String> names = nvs.get(0);
            List<String> values = nvs.get(1);
            for (int i = 0; i < names.size(); i++) {
                builder.addFormDataPart(names.get(i), values.get(i));
            }
        }
        for (String key : fileParame.keySet()) {
            File file = fileParame.get(key);
            builder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse(fileType), file));
        }
        return builder.build();
    }
}
