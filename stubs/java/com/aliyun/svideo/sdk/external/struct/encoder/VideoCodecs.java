// Stand-in for the Aliyun short-video SDK (com.aliyun.svideo.sdk), which no registry here serves:
// the video encoder the app picks.
package com.aliyun.svideo.sdk.external.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE
}
