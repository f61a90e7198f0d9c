// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves:
// the selection-mode and request-code constants the app passes to the picker.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
