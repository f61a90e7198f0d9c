package com.dravolia.widget.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * Page image of the buyer-review picture pager: a centred, fitted picture.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
