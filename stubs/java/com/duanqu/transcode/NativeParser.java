// Stand-in for the Aliyun short-video SDK's media parser (com.duanqu.transcode), which no registry
// here serves. The SDK reads media through its native engine, which is not here; this reads the
// values the app asks for (6: video width, 7: video height) with Android's MediaMetadataRetriever
// and answers "0" for a value it cannot read.
package com.duanqu.transcode;

import android.media.MediaMetadataRetriever;

public class NativeParser {
    private static final int VIDEO_WIDTH = 6;
    private static final int VIDEO_HEIGHT = 7;

    private MediaMetadataRetriever retriever;

    public void init(String path) {
        release();
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            release();
        }
    }

    public String getValue(int key) {
        String value = null;
        if (retriever != null) {
            if (key == VIDEO_WIDTH) {
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            } else if (key == VIDEO_HEIGHT) {
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            }
        }
        return value == null ? "0" : value;
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }

    public void dispose() {
        release();
    }
}
