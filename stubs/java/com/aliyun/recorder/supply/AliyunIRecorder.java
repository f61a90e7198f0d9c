// Stand-in for the Aliyun short-video SDK's recorder (com.aliyun.recorder.supply), which no
// registry here serves: the recorder the record view drives (see AliyunRecorderCreator).
package com.aliyun.recorder.supply;

public interface AliyunIRecorder {
    void setOutputPath(String path);

    void setRecordCallback(RecordCallback callback);

    void setMute(boolean mute);

    void startRecording();

    void stopRecording();

    /** Ends the clip and writes the output file; the callback's onFinish gets its path. */
    void finishRecording();

    void destroy();
}
