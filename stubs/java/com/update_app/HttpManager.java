// Stand-in for the app-update library (com.update_app), which no registry here serves:
// the download the library asks of the app (the app's UpdateAppHttp implements it).
package com.update_app;

import java.io.File;

public interface HttpManager {

    /**
     * Downloads url into the file fileName of the directory path. It may return at once and
     * answer later, from any thread.
     */
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        /** Before the first byte is read. */
        void onBefore();

        /** progress is the part done, from 0 to 1; total is the size in bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        /** The downloaded file. */
        void onResponse(File file);
    }
}
