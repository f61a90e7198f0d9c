// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which no registry here serves:
// an ImageView whose attacher reports taps on the picture and beside it (no zooming).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }
}
