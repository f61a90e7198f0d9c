// Stand-in for the Aliyun short-video SDK's cropper (com.aliyun.crop), which no registry here
// serves. The SDK crops through its native engine, which is not here: the instance tells a
// video's length, read with Android's MediaMetadataRetriever (0 when it cannot be read), and
// "crops" by writing a plain copy of the source file to the output path, then tells the callback
// that it is done (or that it failed, when the source can't be read or the output written).
package com.aliyun.crop;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public final class AliyunCropCreator {

    private AliyunCropCreator() {
    }

    public static AliyunICrop createCropInstance(Context context) {
        return new AliyunICrop() {
            private CropParam param;
            private CropCallback callback;

            @Override
            public void setCropParam(CropParam param) {
                this.param = param;
            }

            @Override
            public void setCropCallback(CropCallback callback) {
                this.callback = callback;
            }

            @Override
            public int startCrop() {
                try {
                    Files.copy(Paths.get(param.getInputPath()), Paths.get(param.getOutputPath()), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    callback.onError(-1);
                    return -1;
                }
                callback.onComplete(param.getEndTime() - param.getStartTime());
                return 0;
            }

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
                callback = null;
            }
        };
    }
}
