// Stand-in for the Aliyun short-video SDK's crop callback (com.aliyun.crop.supply), which no
// registry here serves: the answers of a crop.
package com.aliyun.crop.supply;

public interface CropCallback {
    /** The kept part is written; duration is its length in microseconds. */
    void onComplete(long duration);

    void onError(int errorCode);
}
