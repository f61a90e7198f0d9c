// Stand-in for the OpenInstall deep-link SDK (com.fm.openinstall), which no registry here serves.
// There is no OpenInstall cloud here: a wake-up hands the app the query parameters of the link
// that opened it (the intent's data URI), as a JSON object text, e.g.
// scheme://host/path?type=PUSH_MESSAGE_TYPE_AUTHOR&author_id=9 gives
// {"type":"PUSH_MESSAGE_TYPE_AUTHOR","author_id":"9"}.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenInstall {
    private static final String TAG = "OpenInstall";

    private OpenInstall() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init (no OpenInstall service here; wake-ups read the link itself)");
    }

    /** Calls the adapter when the intent carries a link; returns whether it did. */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        JSONObject json = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                json.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            Log.e(TAG, "cannot read " + uri, e);
            return false;
        }
        adapter.onWakeUp(new AppData(json.toString()));
        return true;
    }
}
