package com.dravolia.network;

import com.dravolia.ZYApp;
import com.dravolia.utils.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private static String TAG = "HttpLogger";
    private StringBuilder mMessage = new StringBuilder();

    @Override
    public void log(String message) {
        // Nothing is buffered or printed unless ZYApp.isDebug is set.
        if (ZYApp.isDebug) {
            // 请求或者响应开始
            if (message.startsWith("--> POST")) {
                // The buffer is also cleared when a POST starts, dropping any unfinished lines.
                mMessage.setLength(0);
            }
            // 以{}或者[]形式的说明是响应结果的json数据，需要进行格式化
            if ((message.startsWith("{") && message.endsWith("}"))
                    || (message.startsWith("[") && message.endsWith("]"))) {
                message = Logger.formatJson(message);
            }
            mMessage.append(message.concat("\n"));
            // 响应结束，打印整条日志
            if (message.startsWith("<-- END HTTP")) {
                // The whole buffer is printed at each END HTTP line and then cleared.
                Logger.e(TAG, mMessage.toString());
                mMessage.setLength(0);
            }
        }
    }
}
