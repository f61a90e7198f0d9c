/*
 * Scales the source into a pooled ARGB_8888 bitmap 1/sampling its size, reads that bitmap's pixels
 * into an int array, blurs them in place with boxBlur, and writes them back. The bitmap returned
 * has the reduced size, not outWidth by outHeight. equals, hashCode and updateDiskCacheKey all
 * depend on both radius and sampling, so Glide keeps separate cache entries for each pair.
 */
package com.dravolia.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs a picture: it is scaled down by `sampling`, then box-blurred
 * with `radius` (three passes, close to a gaussian blur).
 */
public class BlurTransformationX extends BitmapTransformation {

    private static final String ID = "com.dravolia.glide.BlurTransformationX";

    private final int radius;
    private final int sampling;

    public BlurTransformationX(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is at least 1: a 1000 by 600 source with sampling 4 gives 250 by 150, and a
        // source 3 pixels wide gives width 1, not 0.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale lets the full-size source, drawn at 0,0, fill the small bitmap exactly;
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is given in source pixels, so it shrinks with the picture: radius 25 with
        // sampling 4 gives r = 6, and never less than 1.
        int r = Math.max(1, radius / sampling);
        for (int pass = 0; pass < 3; pass++) {
            pixels = boxBlur(pixels, width, height, r, true);
            pixels = boxBlur(pixels, width, height, r, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Blurs every row, or every column, with a sliding window: each output pixel is the mean of
     * the 2r+1 pixels centred on it. Positions past either end are clamped to the edge pixel, so
     * that pixel counts several times.
     */
    private static int[] boxBlur(int[] in, int width, int height, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            // Fills the window for position 0: with r = 2 it adds in[0] three times, then in[1]
            // and in[2], so count is always 2r+1.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha in 0..255; the other channels are masked to their
                // byte.
                a += p >>> 24; red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16
                        | (green / count) << 8 | (blue / count));
                // After out[i] is written, the window slides one step: the pixel at i-r leaves and
                // the one at i+r+1 enters. The cost per line therefore does not depend on r.
                int pOut = in[index(line, clamp(i - r, length), width, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                green += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                blue += (pIn & 0xff) - (pOut & 0xff);
            }
        }
        return out;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    /**
     * Width is the row stride for both directions: rows step i across a row, columns step i down a
     * column.
     */
    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformationX && ((BlurTransformationX) o).radius == radius
                && ((BlurTransformationX) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Equal radius and sampling always give the same hash: radius 25 and sampling 4 add 25040
        // to the hash of ID.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the decimal digits of radius and then sampling, e.g. ID +
        // "254" for radius 25 and sampling 4.
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
