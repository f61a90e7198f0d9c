// Stand-in for the Aliyun short-video SDK's cropper (com.aliyun.crop), which no registry here
// serves: the crop instance the app asks for a video's length.
package com.aliyun.crop.supply;

public interface AliyunICrop {
    /** The length of the video at path, in microseconds; 0 when it cannot be read. */
    long getVideoDuration(String path);

    void dispose();
}
