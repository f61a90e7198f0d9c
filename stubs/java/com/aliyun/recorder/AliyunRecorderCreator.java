// Stand-in for the Aliyun short-video SDK's recorder (com.aliyun.recorder), which no registry here
// serves. The SDK records through the device's camera and its native encoder, neither of which is
// here: the instance keeps the clip's start and end, and on finishing writes the output file as an
// empty MP4 (its "ftyp" box only) and tells the callback where it is.
package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AliyunRecorderCreator {

    private AliyunRecorderCreator() {
    }

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new AliyunIRecorder() {
            private String outputPath;
            private RecordCallback callback;
            private boolean recording;

            @Override
            public void setOutputPath(String path) {
                outputPath = path;
            }

            @Override
            public void setRecordCallback(RecordCallback callback) {
                this.callback = callback;
            }

            @Override
            public void setMute(boolean mute) {
            }

            @Override
            public void startRecording() {
                recording = true;
            }

            @Override
            public void stopRecording() {
                recording = false;
            }

            @Override
            public void finishRecording() {
                if (recording) {
                    stopRecording();
                }
                File file = new File(outputPath);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(-1);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onFinish(outputPath);
                }
            }

            @Override
            public void destroy() {
                callback = null;
                recording = false;
            }
        };
    }
}
