/*
 * Configures Glide's caches when the module is applied. The disk cache is 250 MB in the app's
 * internal cache directory. The memory cache and the bitmap pool are each sized to one third of
 * the JVM's maximum heap. registerComponents adds nothing to the registry.
 */
package com.dravolia.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class GlideConfigModule implements GlideModule {
    public static final String TAG = "GlideConfigModule";
    // disk cache 250 MB
    public static final int MAX_CACHE_DISK_SIZE = 250 * 1024 * 1024;
    // max memory
    public static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    // app memory, 1/3
    public static final int MAX_CACHE_MEMORY_SIZE = MAX_HEAP_SIZE / 3;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, MAX_CACHE_DISK_SIZE));
        builder.setMemoryCache(new LruResourceCache(MAX_CACHE_MEMORY_SIZE));
        builder.setBitmapPool(new LruBitmapPool(MAX_CACHE_MEMORY_SIZE));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
