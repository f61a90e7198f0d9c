// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves:
// one picked picture as PictureSelector.obtainMultipleResult returns it.
package com.luck.picture.lib.entity;

/**
 * A plain holder of one picked picture's paths and pixel size, filled by
 * PictureSelector.obtainMultipleResult.
 */
public class LocalMedia {
    private String path;
    private String compressPath;
    private String cutPath;
    private int width;
    private int height;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
