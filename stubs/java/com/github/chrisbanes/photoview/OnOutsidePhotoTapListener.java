// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which no registry here serves:
// told of a tap on the view outside the drawn picture.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView view);
}
