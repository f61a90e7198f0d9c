/*
 * Upload progress event: a percent value and a completion flag.
 */
package com.dravolia.entity.eb;

/**
 * 上传进度
 */


public class EBUploadProgress {


    public int percent;
    public boolean isOver = false;


    /**
     * Leaves isOver at its default of false.
     */
    public EBUploadProgress(int percent) {
        this.percent = percent;
    }

    public EBUploadProgress(int percent, boolean isOver) {
        this.isOver = isOver;
        this.percent = percent;
    }
}
