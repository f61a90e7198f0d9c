// Stand-in for the Aliyun short-video SDK's cropper (com.aliyun.crop), which no registry here
// serves: the crop instance the app asks for a video's length and has write the part of a video
// to keep.
package com.aliyun.crop.supply;

import com.aliyun.crop.struct.CropParam;

public interface AliyunICrop {
    /** The length of the video at path, in microseconds; 0 when it cannot be read. */
    long getVideoDuration(String path);

    void setCropParam(CropParam param);

    void setCropCallback(CropCallback callback);

    /** Writes the part of the video that the param names and answers the callback. */
    int startCrop();

    void dispose();
}
