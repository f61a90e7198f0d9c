// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves:
// the media type the app asks the picker for (pictures only).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
