package com.dravolia.remote.Lemon;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the listeners of a request on the main thread; OkHttp answers on its own threads.
 */
public class Platform {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static Platform get() {
        return new Platform();
    }

    public void execute(Runnable runnable) {
        mHandler.post(runnable);
    }
}
