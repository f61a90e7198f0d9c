/*
 * Writes error logs and pretty-prints JSON text for log output.
 */
package com.dravolia.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志输出，格式化 JSON
 */
public class Logger {

    private static final int JSON_INDENT = 4;

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * 缩进 4 格格式化 {…} 或 […] 形式的 JSON，无法解析时原样返回
     */
    public static String formatJson(String json) {
        try {
            // The text is trimmed only to detect the opening bracket. A failed parse, or text
            // starting with neither { nor [, returns the original untrimmed input.
            String text = json.trim();
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(JSON_INDENT);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
