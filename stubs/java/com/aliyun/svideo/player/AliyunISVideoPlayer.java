// Stand-in for the Aliyun short-video SDK's player (com.aliyun.svideo.player), which no registry
// here serves: the player the app drives. Times are in microseconds.
package com.aliyun.svideo.player;

import android.content.Context;
import android.view.Surface;

public interface AliyunISVideoPlayer {
    void init(Context context);

    void setPlayerCallback(PlayerCallback callback);

    void setDisplay(Surface surface);

    void setDisplaySize(int width, int height);

    void setSource(String path);

    void resume();

    void pause();

    void seek(long time);

    void stop();

    void release();

    long getCurrentPosition();
}
