// Stand-in for the APNG view library (com.github.sahasbhop.apngview), which no registry here
// serves: loads a picture (any Universal Image Loader URI, e.g. assets://) through Universal Image
// Loader and shows it in the ImageView as an ApngDrawable, started when the config says autoplay.
// Universal Image Loader is set up with its default configuration if nothing has set it up yet.
package com.github.sahasbhop.apngview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ApngImageLoader {
    private static volatile ApngImageLoader instance;

    public static ApngImageLoader getInstance() {
        if (instance == null) {
            synchronized (ApngImageLoader.class) {
                if (instance == null) {
                    instance = new ApngImageLoader();
                }
            }
        }
        return instance;
    }

    public void displayApng(String uri, ImageView imageView, ApngConfig config) {
        displayApng(uri, imageView, null, config);
    }

    public void displayApng(String uri, ImageView imageView, DisplayImageOptions options, final ApngConfig config) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap == null || !(view instanceof ImageView)) {
                    return;
                }
                ApngDrawable drawable = new ApngDrawable(view.getResources(), bitmap, config.numPlays);
                ((ImageView) view).setImageDrawable(drawable);
                if (config.autoPlay) {
                    drawable.start();
                }
            }
        });
    }

    public static class ApngConfig {
        final int numPlays;
        final boolean autoPlay;

        /** numPlays 0 plays without end. */
        public ApngConfig(int numPlays, boolean autoPlay) {
            this.numPlays = numPlays;
            this.autoPlay = autoPlay;
        }
    }
}
