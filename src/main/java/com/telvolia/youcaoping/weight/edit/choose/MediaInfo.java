/*
 * Plain serializable record of one gallery entry, filled column by column from the media store
 * query.
 */
package com.telvolia.youcaoping.weight.edit.choose;

import java.io.Serializable;

/**
 * 相册中的一个视频；duration 为 0 的是"拍摄"入口
 */
public class MediaInfo implements Serializable {

    /**
     * 本地文件路径
     */
    public String filePath = "";

    /**
     * 缩略图路径，没有时为 null
     */
    public String thumbnailPath;

    public String mimeType = "";

    /**
     * 时长（毫秒）
     */
    public int duration;

    /**
     * Width and hight hold the pixel size read from the media store.
     */
    public int width;

    public int hight;

    /**
     * 媒体类型与媒体库 id，用来生成缩略图
     */
    public int type;

    public int id;

    public MediaInfo() {
    }

    public MediaInfo(String filePath) {
        this.filePath = filePath;
    }
}
