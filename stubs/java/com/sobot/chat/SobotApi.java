// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which no registry here serves.
// The chat service is outside the app, so starting a chat only logs the request.
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

public final class SobotApi {
    private static final String TAG = "SobotApi";

    private SobotApi() {
    }

    public static void startSobotChat(Context context, Information information) {
        Log.i(TAG, "customer-service chat requested (no chat service here), appkey set: "
                + (information != null && information.getAppkey() != null));
    }
}
