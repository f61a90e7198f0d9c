/*
 * Reports the size of Glide's disk cache as readable text and clears that cache, using the
 * application object in ZYApp.mInstance. getCacheSize walks the cache folder recursively, sums the
 * file lengths, and formatSize scales the total into B, KB, MB or GB. The singleton holds no state
 * besides itself.
 */
package com.dravolia.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.dravolia.ZYApp;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Glide 磁盘缓存的大小与清理。缓存目录是 GlideConfigModule 设置的应用内部缓存目录下的
 * image_manager_disk_cache。
 */
public class GlideCatchUtil {
    private static GlideCatchUtil instance;

    public static GlideCatchUtil getInstance() {
        // The second check inside the lock means two threads that both pass the first check still
        // create only one instance.
        if (instance == null) {
            synchronized (GlideCatchUtil.class) {
                if (instance == null) {
                    instance = new GlideCatchUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存大小，例如 "0.00B"、"12.35KB"、"3.20MB"
     */
    public String getCacheSize() {
        return formatSize(getFolderSize(getCacheDir()));
    }

    /**
     * 清除磁盘缓存，需在子线程调用；成功返回 true
     */
    public boolean cleanCatchDisk() {
        try {
            // Glide throws when clearDiskCache runs on the main thread. That exception, like any
            // other, lands in the catch and yields false.
            Glide.get(ZYApp.mInstance).clearDiskCache();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private File getCacheDir() {
        return new File(ZYApp.mInstance.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or a missing or unreadable directory. A plain
        // file then counts its length, anything else counts 0, so an absent cache reports 0.00B.
        if (files == null) return file.isFile() ? file.length() : 0;
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        double kb = size / 1024d;
        // Each step divides by 1024 and stops at the first unit whose value is at least 1. For
        // example, 1536 bytes gives kb 1.5, so 1.50KB, while 500 bytes stays 500.00B.
        if (kb < 1) return format.format(size) + "B";
        double mb = kb / 1024;
        if (mb < 1) return format.format(kb) + "KB";
        double gb = mb / 1024;
        if (gb < 1) return format.format(mb) + "MB";
        return format.format(gb) + "GB";
    }
}
