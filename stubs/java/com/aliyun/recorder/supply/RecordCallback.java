// Stand-in for the Aliyun short-video SDK's recorder callback (com.aliyun.recorder.supply), which
// no registry here serves: the answers of a recording.
package com.aliyun.recorder.supply;

public interface RecordCallback {
    void onFinish(String outputPath);

    void onError(int errorCode);
}
