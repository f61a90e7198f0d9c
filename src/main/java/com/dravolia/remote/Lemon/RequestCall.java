/*
 * Accumulates what a request needs through chained setters: base URL, api path, timeout, form
 * parameters and files. Subclasses implement build, which turns this state into an OkHttp call
 * wrapped in a Request. The constructor fills formParame with common fields first, so later
 * setters can overwrite them. requestURL chooses and checks the address build uses.
 */
package com.dravolia.remote.Lemon;

import com.dravolia.ZYApp;
import com.dravolia.network.ApiURL;
import com.dravolia.utils.DataStoreUtil;
import com.dravolia.utils.SystemUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class RequestCall {
    /**
     * In seconds; buildHttpClient applies it with TimeUnit.SECONDS.
     */
    private long timeOut = LemonConfig.TIME_OUT;
    /**
     * requestURL appends api directly to URL with no separator added; URL_Static is used only
     * after statistic has been called.
     */
    protected String api = null, URL = ApiURL.getURL(), URL_Static = ApiURL.getURLStatic();
    protected HashMap<String, Object> formParame = new HashMap<>(), commonParame = new HashMap<>();
    /**
     * Holds only the map from the latest parame call, without the common fields or the token.
     */
    protected HashMap<String, Object> signParame = new HashMap<>();
    /**
     * Stays null until the first addFile call.
     */
    protected Map<String, File> fileParame;
    protected int filePercent = 100;
    /**
     * One MIME type shared by every file part.
     */
    protected String fileType = "image/jpg";

    public RequestCall() {
        addCommonPamameters();
    }

    /**
     * When true, api is taken as the complete address and URL is ignored.
     */
    protected boolean onlyApi = false;
    private String token = "";
    private boolean isStaticState = false;

    public RequestCall timeOut(long time) {
        timeOut = time;
        return this;
    }

    public RequestCall url(String url) {
        URL = url;
        return this;
    }

    public RequestCall api(String api) {
        this.api = api;
        return this;
    }

    public RequestCall api(String api, boolean onlyApi) {
        this.api = api;
        this.onlyApi = onlyApi;
        return this;
    }

    public RequestCall token(String token) {
        this.token = token;
        // Replaces the stored token the constructor put in formParame.
        formParame.put("token", token);
        return this;
    }

    public RequestCall addFile(String key, File value) {
        if (fileParame == null) {
            fileParame = new HashMap<>();
        }
        fileParame.put(key, value);
        return this;
    }

    public RequestCall addFilePercent(int percent) {
        filePercent = percent;
        return this;
    }

    public RequestCall addFileType(String type) {
        fileType = type;
        return this;
    }

    /**
     * signParame is replaced but formParame is merged. After parame({a:1}) then parame({b:2}),
     * signParame holds only b while formParame holds a, b and the common fields.
     */
    public RequestCall parame(Map<String, ?> map) {
        signParame.clear();
        signParame.putAll(map);
        formParame.putAll(map);
        return this;
    }

    public RequestCall removeToken() {
        // Affects formParame only; the token field keeps its value.
        formParame.remove("token");
        return this;
    }

    private void addCommonPamameters() {
        formParame.put("version", SystemUtil.getLocalVersionName(ZYApp.mInstance));
        formParame.put("app_scope", "ycp");
        formParame.put("platform", "android");
        // Falls back to an empty value when no token has been saved.
        formParame.put("token", DataStoreUtil.getInstance(ZYApp.mInstance).getKeyStringValue("token", ""));
    }

    public RequestCall statistic(HashMap<String, Object> map) {
        // From now on requestURL skips its checks and returns URL_Static, unless onlyApi is set.
        isStaticState = true;
        formParame.putAll(map);
        return this;
    }

    public RequestCall addOtherCommonPamameters(Map<String, String> other) {
        commonParame.putAll(other);
        return this;
    }

    protected OkHttpClient buildHttpClient() {
        // A request with a timeout of its own gets its own client; the others share the app's one.
        if (timeOut == LemonConfig.TIME_OUT) {
            return OkhttpClientHelper.getInstance();
        }
        // newBuilder keeps the shared client's connection pool and dispatcher; only the three
        // timeouts change.
        return OkhttpClientHelper.getInstance().newBuilder()
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS)
                .build();
    }

    public abstract Request build();

    /**
     * onlyApi takes precedence, then the static address, then URL plus api; with URL "B/" and api
     * "login" the result is "B/login". Empty strings count as unset and throw
     * NullPointerException.
     */
    public String requestURL() {
        if (!isStaticState) {
            if (api == null || api.isEmpty()) throw new NullPointerException("没设置接口 API");
            if (URL == null || URL.isEmpty()) throw new NullPointerException("没设置接口 url");
        }
        StringBuilder builder = new StringBuilder();
        if (onlyApi) {
            builder.append(api);
        } else {
            if (isStaticState) {
                builder.append(URL_Static);
            } else {
                builder.append(URL);
                builder.append(api);
            }
        }
        return builder.toString();
    }
}
