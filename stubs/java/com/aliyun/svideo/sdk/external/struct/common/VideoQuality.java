// Stand-in for the Aliyun short-video SDK (com.aliyun.svideo.sdk), which no registry here serves:
// the recording quality the app picks.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    HD
}
