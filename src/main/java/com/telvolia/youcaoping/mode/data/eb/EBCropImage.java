/*
 * Event carrying one image path string, set by its only constructor.
 */
package com.telvolia.youcaoping.mode.data.eb;

public class EBCropImage {

    public String path;

    public EBCropImage(String path) {
        this.path = path;
    }
}
