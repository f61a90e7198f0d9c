/*
 * Writes a multi-line request summary to the Android log, but only when LemonConfig.isDubug is
 * true. logSuccess and logError build the same block of URL, HTTP method and parameters. Success
 * then appends the response body, while error appends the error text. parameters renders the form
 * map with one Gson-serialized entry per line, in the map's own iteration order.
 */
package com.dravolia.remote.Lemon;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

public class Logger {

    private static final String LEMON_TAG = "Lemon";

    public static void logSuccess(final okhttp3.Request request, final String response,
                                  final Map<String, Object> formParament) {

        // The flag is checked first, so when it is false no string is built and no Gson work
        // happens.
        if (LemonConfig.isDubug) {

            StringBuffer buffer = new StringBuffer();

            // Both success and error summaries go out at error level under the "Lemon" tag.
            Log.e(LEMON_TAG, buffer.append("==================== Networking Success ====================")
                    .append("\n\n")
                    .append("url: " + request.url().toString())
                    .append("\n\n")
                    .append("Method: " + request.method())
                    .append("\n\n")
                    .append("Parameters: " + parameters(formParament))
                    .append("\n\n")
                    .append("data: " + response)
                    .append("\n\n")
                    .append("=========================== ~ ==============================")
                    .toString());

        }

    }

    public static void logError(final okhttp3.Request request, final String errorString,
                                final Map<String, Object> formParament) {
        if (LemonConfig.isDubug) {

            StringBuffer buffer = new StringBuffer();

            Log.e(LEMON_TAG, buffer.append("==================== Networking Error ====================")
                    .append("\n\n")
                    .append("url: " + request.url().toString())
                    .append("\n\n")
                    .append("Method: " + request.method())
                    .append("\n\n")
                    .append("Parameters: " + parameters(formParament))
                    .append("\n\n")
                    .append("error message: " + errorString)
                    .append("\n\n")
                    .append("=========================== ~ ============================")
                    .toString());

        }
    }

    /**
     * formParament must be non-null because keySet is called on it directly. An empty map yields
     * just the braces with a newline between them.
     */
    public static String parameters(Map<String, Object> formParament) {

        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("{");
        stringBuffer.append("\n");
        for (String key : formParament.keySet()) {

            // Each value passes through Gson inside the added quotes, so a string keeps its own
            // quotes. For example, key name with value a prints "name" = ""a"". A new Gson
            // instance is created for every entry.
            stringBuffer.append("      \"" + key + "\" = \"" + new Gson().toJson(formParament.get(key)) + "\"");
            stringBuffer.append("\n");

        }
        stringBuffer.append("}");

        return stringBuffer.toString();
    }
}
