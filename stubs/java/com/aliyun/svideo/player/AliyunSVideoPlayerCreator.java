// Stand-in for the Aliyun short-video SDK's player (com.aliyun.svideo.player), which no registry
// here serves. The SDK plays through its native engine, which is not here: the player created
// answers as for a file it cannot read. Each setSource reports an error to the callback (on the
// main thread); the other calls do nothing and the position stays 0.
package com.aliyun.svideo.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public final class AliyunSVideoPlayerCreator {
    /** The error code reported for every source. */
    public static final int ERROR_NO_ENGINE = -1;

    private AliyunSVideoPlayerCreator() {
    }

    public static AliyunISVideoPlayer createPlayer() {
        return new AliyunISVideoPlayer() {
            private final Handler main = new Handler(Looper.getMainLooper());
            private PlayerCallback callback;

            @Override
            public void init(Context context) {
            }

            @Override
            public void setPlayerCallback(PlayerCallback callback) {
                this.callback = callback;
            }

            @Override
            public void setDisplay(Surface surface) {
            }

            @Override
            public void setDisplaySize(int width, int height) {
            }

            @Override
            public void setSource(String path) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(ERROR_NO_ENGINE);
                        }
                    }
                });
            }

            @Override
            public void resume() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void seek(long time) {
            }

            @Override
            public void stop() {
            }

            @Override
            public void release() {
                callback = null;
            }

            @Override
            public long getCurrentPosition() {
                return 0;
            }
        };
    }
}
