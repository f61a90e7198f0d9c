/*
 * Runs thumbnail requests one at a time, in submission order, on a single worker thread. Each
 * request asks the media store for a mini thumbnail by id and posts the bitmap with its key to the
 * main thread.
 */
package com.telvolia.youcaoping.weight.edit.choose;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台生成媒体库视频的缩略图，生成后在主线程回调
 */
public class ThumbnailGenerator {

    private final ContentResolver resolver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ThumbnailGenerator(Context context) {
        this.resolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * 同一媒体的缩略图用同一个 key
     */
    public static int generateKey(int type, int id) {
        // The type fills the bits from 28 up and the id the low 28 bits; e.g. type 3 with id 42
        // gives 805306410. Keys stay distinct only while ids fit in 28 bits.
        return type << 28 | id;
    }

    /**
     * @param resId 未使用的占位图资源，0 为没有
     */
    public void generateThumbnail(final int type, final int id, int resId, final OnThumbnailGenerateListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id,
                            MediaStore.Video.Thumbnails.MINI_KIND, null);
                } catch (RuntimeException e) {
                    return;
                }
                // As with a failed lookup above, a null bitmap or a missing listener ends the task
                // with no callback.
                if (bitmap == null || listener == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onThumbnailGenerate(generateKey(type, id), bitmap);
                    }
                });
            }
        });
    }

    public interface OnThumbnailGenerateListener {
        void onThumbnailGenerate(int key, Bitmap bitmap);
    }
}
