/*
 * Wraps one OkHttp Call and its parameter map and runs it asynchronously, reporting the result
 * through typed listeners. Each request method stores its listener as the error listener, then
 * enqueues the call with an ErrorCallback. The response body is parsed as an envelope with a
 * top-level status and a data.common object holding code, message and is_success. Every success
 * and failure callback is handed to mPlatform.execute, and all failures pass through
 * sendFailResultCallback. OkHttp lets a Call be enqueued only once, so each Request serves a
 * single request method call.
 */
package com.dravolia.remote.Lemon;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dravolia.ZYApp;
import com.dravolia.entity.eb.EBTokenMiss;
import com.dravolia.remote.Common;
import com.dravolia.remote.CommonInfo;
import com.dravolia.remote.GsonUtil;
import com.dravolia.remote.Lemon.listener.OnRequestErrorListener;
import com.dravolia.remote.Lemon.listener.OnRequestFlowListener;
import com.dravolia.remote.Lemon.listener.OnRequestFlowsListener;
import com.dravolia.remote.Lemon.listener.OnRequestNullListener;
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener;
import com.dravolia.remote.Lemon.listener.OnRequestStringListener;
import com.dravolia.utils.AppUtil;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Request {
    public final static String SERVER_ERR = "服务器返回数据有误,请稍后重试...";
    public final static String SERVER_400ERR = "服务器返回资源有误,正在加紧修复中...";
    public final static String SERVER_500ERR = "服务器出错了,正在加紧修复中...";
    public final static String APP_ERR = "网络连接不稳定...";
    public final static String ERR = "数据解析有误,请稍后重试...";
    public final static String DATA_ERR = "请求数据失败!";
    public final static String DATA_NODATA = "没有数据!";
    public final static String DATA_SAFETY = "数据不安全!";

    // RSA公钥
    private static final String
            publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8Y0S4Mf3JmWhh8fQGcUEdv8KEwndW2OTQNXyRw2YKx/0LMSKLDFqs" +
            "EhZFcqqX+uoQf6Gh+R+9TicuKmrLgpJNQTv7xjFsaWDhsR4EtLYiI72HuRrRZKyLYzakGo5c/nubNQFJ7d/1zlPhk31u" +
            "w782sI8rI/LKrykzX4sLDS0z8QIDAQAB";
    /**
     * The single call every request method enqueues and cancle cancels.
     */
    private Call mCall;
    /**
     * Runs every listener callback, for success and for failure, through execute.
     */
    private Platform mPlatform;
    private static String password = "<PASSWORD_PLACEHOLDER>";
    /**
     * Set by each request method before it enqueues, because a failure can arrive at any time
     * afterwards and sendFailResultCallback reads only this field.
     */
    private OnRequestErrorListener mRequestErrorListener;
    /**
     * Only passed to Logger.logError together with the request when an error is logged.
     */
    private Map<String, Object> mParameter;
    public Request(Call call, Map<String, Object> parameter) {
        mCall = call;
        mParameter = parameter;
        mPlatform = Platform.get();
    }

    /**
     * 仅请求接口是否完成
     *
     * @param listener
     */
    public void requestOnlyState(final @NonNull OnRequestNullListener listener) {
        mRequestErrorListener = listener;
        mCall.enqueue(new ErrorCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body and closes it, so the body can be read only
                    // once; a null body throws into the catch below.
                    final String json = response.body().string();
                    if (ZYApp.isDebug) Log.e("lemon", json);
                    // Three outcomes follow: status true with is_success true calls onSuccess;
                    // status true with is_success false reports the server's code and message;
                    // status false also posts EBTokenMiss when code is 4, then reports and logs. A
                    // missing data or common throws into the catch.
                    CommonInfo commonInfo = GsonUtil.GsonToBean(json, CommonInfo.class);
                    com.dravolia.remote.Common common = commonInfo.data.common;
                    final boolean status = commonInfo.status;
                    int code = common.code;
                    if (status) {
                        if (common.is_success) {
                            mPlatform.execute(() -> listener.onSuccess());
                        } else {
                            sendFailResultCallback(code, common.message);
                        }
                    } else {
                        if (code == 4) {
                            EventBus.getDefault().post(new EBTokenMiss());
                        }
                        sendFailResultCallback(common.code, common.message);
                        Logger.logError(response.request(), "", mParameter);
                    }
                } catch (Exception e) {
                    Logger.logError(response.request(), e.getMessage(), mParameter);
                    sendFailResultCallback(ErrorCode.DECODE_JSON_ERROR, ErrorMessage.Error_Json);
                }

            }
        });
    }

    /**
     * 上传视屏接口  不处理请求返回结果
     *
     * @param listener
     */
    public void requestUploadVideoState(final @NonNull OnRequestNullListener listener) {
        mRequestErrorListener = listener;
        mCall.enqueue(new ErrorCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read, so closing it releases the connection; success is
                // reported for any HTTP status and any body content.
                response.close();
                mPlatform.execute(() -> listener.onSuccess());
            }
        });
    }

    /**
     * 不处理请求返回结果
     */
    public void requestStatic() {
        // No listener is stored, so a transport failure is only logged; sendFailResultCallback
        // returns early while mRequestErrorListener is null.
        mCall.enqueue(new ErrorCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
    public <T> void requestObject(final @NonNull OnRequestObjectListener<T> listener) {
        mRequestErrorListener = listener;
        // The target class is read from the listener's own implements clause, so the listener must
        // be a class that names a concrete type there, for example an anonymous
        // OnRequestObjectListener<User>. A lambda or a type variable gives null, or a value that
        // is not a Class.
        final Class clazz = (Class) getInterfaceType(listener.getClass());
        mCall.enqueue(new ErrorCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                final T object = (T) responseJsonObject(response, clazz);
                // null means responseJsonObject has already sent a failure, so returning here
                // avoids a second callback.
                if (object == null) return;
                mPlatform.execute(() -> listener.onSuccess(object));
            }
        });
    }

    /**
     * json对象解析
     *
     * @param response
     * @param clazz
     * @param <T>
     * @return
     */
    private <T> T responseJsonObject(final Response response, Class<T> clazz) {
        // Only a successful envelope returns a value; every other path has already called
        // sendFailResultCallback and reaches the final return null.
        try {
            String json = response.body().string();
            if (ZYApp.isDebug) Log.e("lemon", json);
            CommonInfo commonInfo = GsonUtil.GsonToBean(json, CommonInfo.class);
            boolean status = commonInfo.status;
            com.dravolia.remote.Common common = commonInfo.data.common;
            String message = common.message;
            int code = common.code;
            if (status) {
                if (common.is_success) {
                    // The body is parsed a second time to pull out the whole "data" object, common
                    // included. For {"status":true,"data":{"common":{…},"name":"a"}}, clazz is
                    // filled from {"common":{…},"name":"a"}.
                    return GsonUtil.GsonToBean(new JsonParser()
                            .parse(json).getAsJsonObject().get("data").toString(), clazz);
                } else {
                    sendFailResultCallback(code, message);
                }
            } else {
                if (code == 4) {
                    EventBus.getDefault().post(new EBTokenMiss());
                }
                sendFailResultCallback(code, message);
                Logger.logError(response.request(), message, mParameter);
            }
        } catch (Exception e) {
            Logger.logError(response.request(), e.getMessage(), mParameter);
            sendFailResultCallback(ErrorCode.DECODE_JSON_ERROR, ErrorMessage.Error_Json);
        }
        return null;
    }

    public <T> void requestFlowWithKey(final @NonNull OnRequestFlowsListener<T> listener, String keytag) {
        mRequestErrorListener = listener;
        final Class clazz = (Class) getInterfaceType(listener.getClass());
        requestFlowWithKey(listener, clazz, keytag);
    }

    /**
     * Parses with org.json rather than Gson, and reads the item list from the array stored under
     * keyTag inside data.
     */
    public <T> void requestFlowWithKey(final @NonNull OnRequestFlowsListener<T> listener, Class<T> clazz, String keyTag) {
        mRequestErrorListener = listener;
        mCall.enqueue(new ErrorCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    if (ZYApp.isDebug) Log.e("lemon", json);
                    JSONObject jsonObject = new JSONObject(json);
                    // getBoolean, getJSONObject and getInt throw JSONException when a key is
                    // missing, and the catch then reports DECODE_JSON_ERROR.
                    boolean status = jsonObject.getBoolean("status");
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONObject commonObject = dataObject.getJSONObject("common");
                    int code = commonObject.getInt("code");
                    if (status) {
                        boolean is_success = commonObject.getBoolean("is_success");
                        if (is_success) {
                            FlowDataEntity fd = new FlowDataEntity<T>();
                            // With keyTag "list", the items come from data.list, each mapped to
                            // clazz; if that array is missing the whole response fails as a decode
                            // error.
                            List<T> items = GsonUtil.jsonToList(dataObject.getJSONArray(keyTag).toString(), clazz);
                            // isNull is true for both an absent key and a JSON null, so has_next
                            // and has_history default to false and total defaults to 0.
                            boolean more = dataObject.isNull("has_next") ? false : dataObject.getBoolean("has_next");
                            boolean has_history = dataObject.isNull("has_history") ? false : dataObject.getBoolean("has_history");
                            int total = dataObject.isNull("total") ? 0 : dataObject.getInt("total");
                            // The income and count fields are assigned only when present;
                            // otherwise they keep the values FlowDataEntity starts with.
                            if (!dataObject.isNull("total_active_income")){
                                fd.total_active_income= dataObject.getInt("total_active_income");
                            }
                            if (!dataObject.isNull("total_unactive_income")){
                                fd.total_unactive_income=dataObject.getInt("total_unactive_income");
                            }
                            if (!dataObject.isNull("count")){
                                fd.count=dataObject.getInt("count");
                            }
                            // This cast needs jsonToList to return an ArrayList; any other List
                            // type throws here and ends in the catch below.
                            fd.setItems((ArrayList<T>) items);
                            fd.more = more;
                            fd.has_history = has_history;
                            fd.total = total;
                            mPlatform.execute(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(fd);
                                }
                            });
                        } else {
                            // message is read only on this branch, so a successful response need
                            // not carry it.
                            String message = commonObject.getString("message");
                            sendFailResultCallback(code, message);
                        }
                    } else {
                        if (code == 4) {
                            EventBus.getDefault().post(new EBTokenMiss());
                        }
                        // When status is false the server's message is dropped: code 110 becomes
                        // -10000 with a fixed text and every other code becomes 1000. For example,
                        // code 4 posts EBTokenMiss and then reports 1000.
                        if (code == 110) {
                            sendFailResultCallback(-10000, "输入关键词含有敏感词");
                        } else {
                            sendFailResultCallback(1000, "后台请求数据异常");
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(response.request(), e.getMessage(), mParameter);
                    sendFailResultCallback(ErrorCode.DECODE_JSON_ERROR, ErrorMessage.Error_Json);
                }

            }
        });
    }

    public <T> void requestFlow(final @NonNull OnRequestFlowListener<T> listener) {
        mRequestErrorListener = listener;
        final Class clazz = (Class) getInterfaceType(listener.getClass());
        requestFlow(listener, clazz);
    }

    /**
     * This overload takes clazz directly, so it also works with a lambda listener, where the class
     * cannot be read from the implements clause.
     */
    public <T> void requestFlow(final @NonNull OnRequestFlowListener<T> listener, Class<T> clazz) {
        mRequestErrorListener = listener;
        mCall.enqueue(new ErrorCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                final T object = responseJsonFlowItem(response, clazz);
                if (object == null) return;
                mPlatform.execute(() -> listener.onSuccess(object));
            }
        });
    }

    /**
     * 解析flowItem
     *
     * @param response
     */
    private <T> T responseJsonFlowItem(Response response, Class<T> clazz) {
        // Unlike the list variant, the whole data object (common included) is mapped to clazz.
        // message is read before status is checked, so a response without it fails as a decode
        // error even when it succeeded.
        try {
            String json = response.body().string();
            if (ZYApp.isDebug) Log.e("lemon", json);
            JSONObject jsonObject = new JSONObject(json);
            boolean status = jsonObject.getBoolean("status");
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONObject commonObject = dataObject.getJSONObject("common");
            String message = commonObject.getString("message");
            int code = commonObject.getInt("code");
            if (status) {
                boolean is_success = commonObject.getBoolean("is_success");
                if (is_success) {
                    return GsonUtil.GsonToBean(dataObject.toString(), clazz);
                } else {
                    sendFailResultCallback(code, message);
                }
            } else {
                if (code == 4) {
                    EventBus.getDefault().post(new EBTokenMiss());
                }
                // When status is false the server's code is replaced by 1000, but its message is
                // kept.
                sendFailResultCallback(1000, message);
            }
        } catch (Exception e) {
            Logger.logError(response.request(), e.getMessage(), mParameter);
            sendFailResultCallback(ErrorCode.DECODE_JSON_ERROR, ErrorMessage.Error_Json);
        }
        return null;
    }

    public void requestString(final @NonNull OnRequestStringListener listener) {
        mRequestErrorListener = listener;
        mCall.enqueue(new ErrorCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The whole body is kept because the success callback receives the full raw
                    // JSON, not just data.
                    final String json = response.body().string();
                    if (ZYApp.isDebug) Log.e("lemon", json);
                    CommonInfo commonInfo = GsonUtil.GsonToBean(json, CommonInfo.class);
                    com.dravolia.remote.Common common = commonInfo.data.common;
                    final boolean status = commonInfo.status;
                    String message = common.message;
                    final int code = common.code;
                    if (status) {
                        if (common.is_success) {
                            mPlatform.execute(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(json);
                                }
                            });
                        } else {
                            sendFailResultCallback(code, message);
                        }
                    } else {
                        if (code == 4) {
                            EventBus.getDefault().post(new EBTokenMiss());
                        }
                        // When status is false the server's code is replaced by 1000, but its
                        // message is kept and the failure is logged.
                        sendFailResultCallback(1000, message);
                        Logger.logError(response.request(), message, mParameter);
                    }
                } catch (Exception e) {
                    Logger.logError(response.request(), e.getMessage(), mParameter);
                    sendFailResultCallback(ErrorCode.DECODE_JSON_ERROR, ErrorMessage.Error_Json);
                }
            }
        });
    }

    public void cancle() {
        // OkHttp reports a cancelled enqueued call through onFailure, so the listener then
        // receives SERVICE_ERROR via ErrorCallback.
        if (!mCall.isCanceled()) mCall.cancel();
    }

    /**
     * Network availability is checked when the callback runs, not when the error happened. If the
     * device is offline by then, any code is replaced; for example, server code 7 reaches the
     * listener as DECODE_Not_NetWork with REQUEST_ERROR.
     */
    private void sendFailResultCallback(final int errorCode, final String message) {
        if (mRequestErrorListener == null) return;
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                if (AppUtil.isNetworkAvailable(ZYApp.mInstance)) {
                    mRequestErrorListener.onFailure(errorCode, message);
                } else {
                    mRequestErrorListener.onFailure(ErrorCode.DECODE_Not_NetWork, ErrorMessage.REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * Shared handling of transport errors, such as timeouts or cancellation, for every enqueue;
     * each subclass supplies only onResponse.
     */
    private abstract class ErrorCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            Logger.logError(call.request(), e.getMessage(), mParameter);
            sendFailResultCallback(ErrorCode.SERVICE_ERROR, ErrorMessage.REQUEST_ERROR);
        }
    }

    /**
     * getGenericInterfaces lists only the interfaces the class declares directly. The first type
     * argument of the last parameterized one is kept, so a listener implementing
     * OnRequestObjectListener<User> gives User.class, and null is returned when none is
     * parameterized.
     */
    private Type getInterfaceType(Class clazz) {
        Type[] types = clazz.getGenericInterfaces();
        Type type = null;
        for (Type t : types) {
            if (t instanceof ParameterizedType) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return type;
    }
}
