/*
 * Wraps Glide calls that load images into ImageViews or hand decoded Bitmaps to a listener. Shared
 * RequestOptions are built lazily under the class lock and cached in static fields: a
 * grey-placeholder set, a circle-placeholder set for rounded images, and a GIF set for feed items.
 * Several load methods send URLs ending in ".svg" to loadSvg, which decodes through the generated
 * GlideApp as a PictureDrawable. Other methods build per-call options for avatars, transparent
 * placeholders, blur or fixed GIF sizes. ImageUrlSplit.isGif decides which loads take the GIF
 * options.
 */
package com.dravolia.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dravolia.R;
import com.dravolia.glide.svg.GlideApp;
import com.dravolia.glide.svg.SvgSoftwareLayerSetter;
import com.dravolia.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Glide图片加载帮助类
 */
public class GlideLoader {
    /**
     * This is the single instance, and every non-static load method here is reached through
     * getInstance().
     */
    private static GlideLoader mGlideHelper;
    private static RequestOptions options;
    private static RequestOptions roundOptions;
    private static RequestOptions feedGifOptions;
    /**
     * endsWith compares case-sensitively, so a URL ending ".SVG" takes the bitmap path instead of
     * loadSvg.
     */
    private static String SVGImage = ".svg";


    /**
     * The outer null test skips locking once the instance exists. The inner test stops two threads
     * that both saw null from each creating an instance.
     */
    public static GlideLoader getInstance() {
        if (mGlideHelper == null) {
            synchronized (GlideLoader.class) {
                if (mGlideHelper == null) {
                    mGlideHelper = new GlideLoader();
                }
            }
        }
        return mGlideHelper;
    }

    private GlideLoader() {
    }

    /**
     * Built once and shared by many loads: centre crop, a grey colour as both placeholder and
     * error image, low priority, and automatic disk caching.
     */
    public static RequestOptions getOptions() {
        if (options == null) {
            synchronized (GlideLoader.class) {
                if (options == null) {
                    options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_DEDEDE)
                            .error(R.color.color_DEDEDE)
                            .priority(Priority.LOW)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                }
            }
        }
        return options;
    }

    /**
     * @return 用户的圆形头像
     */
    public static RequestOptions getOptionRounds() {
        if (roundOptions == null) {
            synchronized (GlideLoader.class) {
                if (roundOptions == null) {
                    // This matches getOptions except that the placeholder and error image are the
                    // circle default drawable.
                    roundOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.ic_circle_default)
                            .error(R.mipmap.ic_circle_default)
                            .priority(Priority.LOW)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                }
            }
        }
        return roundOptions;
    }

    /**
     * 加载包装图片
     */
    public void loadWrap(Context context, String url, ImageView imageView) {
        // Unlike load, there is no empty or SVG check here, so every URL goes through the bitmap
        // path with the shared options.
        Glide.with(context).load(url).apply(getOptions()).into(imageView);
    }

    /**
     * basic load image
     */
    public void load(Context context, String url, ImageView imageView) {
        // An empty url, as StringUtils.isEmpty judges it, returns without touching the ImageView,
        // so whatever it showed before stays.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (url.endsWith(SVGImage)) {
            loadSvg(context, url, imageView);
            return;
        }
        Glide.with(context).load(url).apply(getOptions()).into(imageView);
    }

    /**
     * 加载带透明占位图的图片
     */
    public void loadWithTransparent(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.transparent)
                        .error(R.color.transparent)
                        .priority(Priority.LOW)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(imageView);
    }

    /**
     * 加载用户头像
     */
    public void loadUserHeader(Context context, String url, ImageView imageView) {
        // Both the disk cache and the memory cache are skipped, so each call fetches the image
        // again and picks up a changed avatar behind an unchanged URL.
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_DEDEDE)
                        .error(R.color.color_DEDEDE)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .priority(Priority.LOW))
                .into(imageView);
    }

    public void loadFile(Context context, String file, ImageView imageView) {
        // Loads from a local file path. The later transforms take the place of the shared centre
        // crop, giving centre crop plus 20-pixel rounded corners.
        Glide.with(context).load(new File(file))
                .apply(getOptions())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20)))
                .into(imageView);
    }

    public void loadFileWithCorner(Context context, String file, ImageView imageView, int corner) {
        // This is the same as loadFile, except that the caller gives the corner radius in pixels.
        Glide.with(context).load(new File(file))
                .apply(getOptions())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(corner)))
                .into(imageView);
    }

    public void loadFileNoCorner(Context context, String file, ImageView imageView) {
        // Unlike loadFile, a path ending in ".svg" goes to loadSvg, and no corner rounding is
        // applied to other files.
        if (file.endsWith(SVGImage)) {
            loadSvg(context, file, imageView);
            return;
        }
        Glide.with(context).load(new File(file))
                .apply(getOptions())
                .apply(new RequestOptions().transforms(new CenterCrop()))
                .into(imageView);
    }

    /**
     * 带圆角的网络图片
     */
    public void loadRoundedCorner(Context context, String url, ImageView imageView, int radius) {
        // radius goes to RoundedCorners, which takes pixels, so callers must convert first.
        if (url.endsWith(SVGImage)) {
            loadSvg(context, url, imageView);
            return;
        }
        // Uses the circle-default placeholder rather than the grey one, then rounds the corners
        // after the centre crop.
        Glide.with(context)
                .load(url)
                .apply(getOptionRounds())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * 自定义圆角的头像
     */
    public void loadRoundedCornerHeader(Context context, String url, ImageView imageView, int radius) {
        if (url.endsWith(SVGImage)) {
            loadSvg(context, url, imageView);
            return;
        }
        Log.e("url", url);
        // Disk caching is off, but unlike loadUserHeader the memory cache is still used, so a
        // repeat load in the same process may show the image that was cached earlier.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_DEDEDE)
                        .error(R.color.color_DEDEDE)
                        .priority(Priority.LOW)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }


    /**
     * The listener is called only when decoding succeeds. No failure callback is overridden, so on
     * failure it hears nothing. With no size given, SimpleTarget loads the bitmap at its original
     * size.
     */
    public void downLoadBitmap(Context context, String url, DownLoadBitmapListener downLoadBitmapListener) {
        Glide.with(context).asBitmap()
                .load(url)
                .apply(getOptions())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        downLoadBitmapListener.onResourceReady(resource);
                    }
                });
    }

    /**
     * 加载图片，GIF 使用单独的尺寸配置
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        if (url.endsWith(SVGImage)) {
            loadSvg(context, url, imageView);
            return;
        }
        // Any NullPointerException while choosing options or starting the load is caught and
        // ignored, which leaves the ImageView unchanged. A null url still throws earlier, at the
        // SVG check, outside this try.
        try {
            RequestOptions options = null;
            if (ImageUrlSplit.isGif(url)) {
                // GIFs get a new fixed-size option set from getOptionsGif on every call, while
                // other images share getOptions.
                options = getOptionsGif(context);
            } else {
                options = GlideLoader.getOptions();
            }
            Glide.with(context).load(url).apply(options).into(imageView);
        } catch (NullPointerException e) {
        }
    }

    /**
     * 加载图片，svg 单独处理
     */
    public void loadImage(Context context, ImageView imageView, String url) {
        // A null url throws NullPointerException here.
        if (url.endsWith(SVGImage)) {
            loadSvg(context, url, imageView);
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(GlideLoader.getOptions())
                .into(imageView);
    }

    public void loadImageblurry(Context context, String url, ImageView imageView) {
        // Applies BlurTransformationX(23, 4) as the bitmap transform on top of the options
        // returned by getOptions().
        Glide.with(context)
                .load(url)
                .apply(getOptions().bitmapTransform(new BlurTransformationX(23, 4)))
                .into(imageView);
    }

    /**
     * 获取GIF属性配置
     */
    public RequestOptions getOptionsGif(Context context) {
        // The result is not cached. Each call reads dp_325 and dp_187 from resources as pixel
        // sizes, truncates them to int, and forces the GIF to that size. Unlike getOptions, no
        // centre crop is set.
        return new RequestOptions()
                .placeholder(R.color.color_DEDEDE)
                .error(R.color.color_DEDEDE)
                .priority(Priority.LOW)
                .override((int) context.getResources().getDimension(R.dimen.dp_325), (int) context.getResources().getDimension(R.dimen.dp_187))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * 加载feed流图片，GIF 使用指定尺寸
     */
    public void loadFeedItemImage(Context context, String url, ImageView imageView, int width, int height) {
        // height is only used for GIFs, as their override height.
        try {
            // Here isGif runs inside the try, so a null url causes a NullPointerException that is
            // caught, and the load is skipped silently.
            RequestOptions options = null;
            if (ImageUrlSplit.isGif(url)) {
                options = getFeedItemOptionsGif(context, width, height);
            } else {
                options = GlideLoader.getOptions();
            }
            Glide.with(context).load(url).apply(options).into(imageView);
        } catch (NullPointerException e) {
        }
    }

    private RequestOptions getFeedItemOptionsGif(Context context, int width, int height) {
        // The first caller's width and height go into the cached set. Each return clones that set
        // and overrides it with the current size, so callers asking for different sizes never
        // change the shared copy.
        if (feedGifOptions == null) {
            synchronized (GlideLoader.class) {
                if (feedGifOptions == null) {
                    feedGifOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_DEDEDE)
                            .error(R.color.color_DEDEDE)
                            .priority(Priority.LOW)
                            .override(width, height)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                }
            }
        }
        return feedGifOptions.clone().override(width, height);
    }


    /**
     * 加载svg图片
     */
    public static void loadSvg(Context context, String url, ImageView imageView) {
        // The URL is parsed into a Uri and decoded as a PictureDrawable that cross-fades in, with
        // SvgSoftwareLayerSetter attached as the request listener. The shared options add the grey
        // placeholder and centre crop.
        GlideApp
                .with(context)
                .as(PictureDrawable.class)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new SvgSoftwareLayerSetter())
                .load(Uri.parse(url))
                .apply(getOptions())
                .into(imageView);
    }

    public static void loadResource(Context context, ImageView imageView, int resource) {
        // Decodes a raw resource directly, without Glide. RGB_565 stores two bytes per pixel and
        // drops alpha, so a 100 by 100 image takes 20000 bytes instead of 40000 in ARGB_8888.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream stream = context.getResources().openRawResource(resource);
        try {
            imageView.setImageBitmap(BitmapFactory.decodeStream(stream, null, options));
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

}
