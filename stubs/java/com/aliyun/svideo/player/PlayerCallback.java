// Stand-in for the Aliyun short-video SDK's player (com.aliyun.svideo.player), which no registry
// here serves: what the player reports.
package com.aliyun.svideo.player;

public interface PlayerCallback {
    void onPlayComplete();

    void onDataSize(int width, int height);

    void onError(int what);
}
