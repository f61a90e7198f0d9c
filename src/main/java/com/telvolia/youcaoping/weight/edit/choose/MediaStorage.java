/*
 * Loads videos from the system media store on a new background thread and hands them back on the
 * main thread. There they are appended to the shared medias list and passed to the data listener.
 * The background query reads sortMode when it runs, so setSortMode must come before
 * startFetchmedias to take effect. Selecting a video only forwards it to the current-media
 * listener and stores nothing.
 */
package com.telvolia.youcaoping.weight.edit.choose;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.aliyun.jasonparse.JSONSupportImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 从系统媒体库读取本地视频，读完后在主线程通知；并记录当前选中的视频
 */
public class MediaStorage {

    /**
     * 排序方式：2 为按添加时间倒序，其他为正序
     */
    private static final int SORT_MODE_DATE_DESC = 2;

    /**
     * Kept as the application context, so the storage does not hold on to the caller's activity.
     */
    private final Context context;
    private final List<MediaInfo> medias = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int sortMode = SORT_MODE_DATE_DESC;
    private OnMediaDataUpdate onMediaDataUpdate;
    private OnCurrentMediaInfoChange onCurrentMediaInfoChange;

    public MediaStorage(Context context, JSONSupportImpl jsonSupport) {
        this.context = context.getApplicationContext();
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Returns the live list that fetches append to, not a copy.
     */
    public List<MediaInfo> getMedias() {
        return medias;
    }

    /**
     * 后台查询媒体库中的视频，结果加入 medias 后回调 OnMediaDataUpdate
     */
    public void startFetchmedias() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaInfo> list = queryVideos();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Appending here, on the main thread, keeps every change to medias on one
                        // thread. Each call of startFetchmedias appends a full new result, and the
                        // listener receives only that batch.
                        medias.addAll(list);
                        if (onMediaDataUpdate != null) {
                            onMediaDataUpdate.onDataUpdate(list);
                        }
                    }
                });
            }
        }, "MediaStorage").start();
    }

    private List<MediaInfo> queryVideos() {
        List<MediaInfo> list = new ArrayList<>();
        // E.g. the default mode gives the order clause date_added DESC, newest first.
        String order = MediaStore.Video.Media.DATE_ADDED + (sortMode == SORT_MODE_DATE_DESC ? " DESC" : " ASC");
        // The column order fixes the indices read below: 0 id, 1 path, 2 mime type, 3 duration, 4
        // width, 5 height.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, order);
            while (cursor != null && cursor.moveToNext()) {
                MediaInfo info = new MediaInfo(cursor.getString(1));
                info.id = cursor.getInt(0);
                info.type = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                // A null mime type becomes the empty string, so the field is never null.
                info.mimeType = cursor.getString(2) == null ? "" : cursor.getString(2);
                info.duration = cursor.getInt(3);
                info.width = cursor.getInt(4);
                info.hight = cursor.getInt(5);
                // 时长为 0 的条目留给"拍摄"入口
                if (info.filePath != null && info.duration > 0) {
                    list.add(info);
                }
            }
        } catch (RuntimeException e) {
            // 没有读取权限或媒体库不可用时，列表为空
        } finally {
            // Closed in finally, so the cursor is released on the error path too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 选中一个视频（或"拍摄"入口），通知 OnCurrentMediaInfoChange
     */
    public void setCurrentDisplayMediaData(MediaInfo info) {
        if (onCurrentMediaInfoChange != null) {
            onCurrentMediaInfoChange.onCurrentMediaInfoChanged(info);
        }
    }

    public void setOnMediaDataUpdateListener(OnMediaDataUpdate listener) {
        this.onMediaDataUpdate = listener;
    }

    public void setOnCurrentMediaInfoChangeListener(OnCurrentMediaInfoChange listener) {
        this.onCurrentMediaInfoChange = listener;
    }

    public interface OnMediaDataUpdate {
        void onDataUpdate(List<MediaInfo> data);
    }

    public interface OnCurrentMediaInfoChange {
        void onCurrentMediaInfoChanged(MediaInfo info);
    }
}
