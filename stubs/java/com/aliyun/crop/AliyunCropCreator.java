// Stand-in for the Aliyun short-video SDK's cropper (com.aliyun.crop), which no registry here
// serves. The SDK crops through its native engine, which is not here; the instance only tells a
// video's length, read with Android's MediaMetadataRetriever (0 when it cannot be read).
package com.aliyun.crop;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.aliyun.crop.supply.AliyunICrop;

public final class AliyunCropCreator {

    private AliyunCropCreator() {
    }

    public static AliyunICrop createCropInstance(Context context) {
        return new AliyunICrop() {
            @Override
            public long getVideoDuration(String path) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    return ms == null ? 0 : Long.parseLong(ms) * 1000;
                } catch (RuntimeException e) {
                    return 0;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void dispose() {
            }
        };
    }
}
