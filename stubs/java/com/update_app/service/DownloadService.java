// Stand-in for the app-update library (com.update_app), which no registry here serves:
// holds the callback through which UpdateAppManager.download reports a download.
package com.update_app.service;

import java.io.File;

public final class DownloadService {

    private DownloadService() {
    }

    /** Called on the main thread. */
    public interface DownloadCallback {
        void onStart();

        /** progress is the part done, from 0 to 1; totalSize is the size in bytes. */
        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        /** The downloaded APK. The return value is not acted on: the stand-in installs nothing. */
        boolean onFinish(File file);

        void onError(String msg);

        /** Not called: the stand-in installs nothing. */
        boolean onInstallAppAndAppOnForeground(File file);
    }
}
