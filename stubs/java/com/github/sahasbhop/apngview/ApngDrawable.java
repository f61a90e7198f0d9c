// Stand-in for the APNG view library (com.github.sahasbhop.apngview), which no registry here
// serves: the drawable ApngImageLoader puts into an ImageView. It shows the picture's default
// image (what the PNG decoder reads of an APNG) and keeps the play state and play count; it does
// not step through the animation frames.
package com.github.sahasbhop.apngview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ApngDrawable extends BitmapDrawable implements Animatable {
    private boolean running;
    private int numPlays;

    public ApngDrawable(Resources res, Bitmap bitmap, int numPlays) {
        super(res, bitmap);
        this.numPlays = numPlays;
    }

    /** The ApngDrawable an ImageView shows, or null. */
    public static ApngDrawable getFromView(View view) {
        if (!(view instanceof ImageView)) {
            return null;
        }
        Drawable drawable = ((ImageView) view).getDrawable();
        return drawable instanceof ApngDrawable ? (ApngDrawable) drawable : null;
    }

    public void setNumPlays(int numPlays) {
        this.numPlays = numPlays;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
