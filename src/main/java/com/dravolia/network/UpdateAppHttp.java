/*
 * download runs onBefore on the caller's thread, then queues the request on the shared OkHttp
 * client. Every later callback (onProgress, onError, onResponse) runs on OkHttp's background
 * thread. Each path ends in either onError or onResponse.
 */
package com.dravolia.network;

import com.dravolia.remote.Lemon.OkhttpClientHelper;
import com.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The download the app-update manager asks for: fetches the APK with OkHttp into path/fileName
 * and reports the progress on the way.
 */
public class UpdateAppHttp implements HttpManager {

    @Override
    public void download(String url, final String path, final String fileName, final FileCallback callback) {
        callback.onBefore();
        Request request = new Request.Builder().url(url).get().build();
        OkhttpClientHelper.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // The body is not read on this path, so the response is closed here to release
                    // its connection.
                    callback.onError("下载失败: " + response.code());
                    response.close();
                    return;
                }
                ResponseBody body = response.body();
                File dir = new File(path);
                // The result is ignored because mkdirs also returns false for a folder that
                // already exists. If the folder cannot be made, FileOutputStream throws and the
                // catch reports the error.
                dir.mkdirs();
                File file = new File(dir, fileName);
                // The value is -1 when the server sends no length; progress is then never
                // reported.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // A fraction from 0 to 1, sent after each chunk of up to 8192 bytes:
                            // 4194304 of 8388608 bytes gives 0.5.
                            callback.onProgress(done * 1f / total, total);
                        }
                    }
                } catch (IOException e) {
                    // The partly written file stays on disk.
                    callback.onError(e.getMessage());
                    return;
                }
                // Runs only after both streams are closed, so the file is complete.
                callback.onResponse(file);
            }
        });
    }
}
