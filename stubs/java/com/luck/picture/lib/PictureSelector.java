// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves.
// The picker has no screens of its own: it asks Android for pictures with an intent for result
// (ACTION_GET_CONTENT for the gallery, MediaStore.ACTION_IMAGE_CAPTURE for the camera), and
// obtainMultipleResult reads the answer back as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** Settings of the last request, read back when its result comes in. */
    static Context appContext;
    static boolean lastCompress;
    static boolean lastCrop;
    static int lastMaxSelect = 1;
    static File pendingCameraFile;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /**
     * The pictures of a picker result: the data URI or the clip data of the answer, or, when the
     * camera answers without data, the file it was asked to write. The picker neither compresses
     * nor crops, so compressPath and cutPath are the picture itself when the request asked for
     * compressing or cropping. No more pictures than the request allowed are kept.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        paths.add(toPath(clip.getItemAt(i).getUri()));
                    }
                }
            } else if (data.getData() != null) {
                paths.add(toPath(data.getData()));
            }
        }
        if (paths.isEmpty() && pendingCameraFile != null && pendingCameraFile.length() > 0) {
            paths.add(pendingCameraFile.getAbsolutePath());
        }
        pendingCameraFile = null;

        List<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            if (result.size() == lastMaxSelect) {
                break;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            if (lastCompress) {
                media.setCompressPath(path);
            }
            if (lastCrop) {
                media.setCutPath(path);
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            media.setWidth(Math.max(bounds.outWidth, 0));
            media.setHeight(Math.max(bounds.outHeight, 0));
            result.add(media);
        }
        return result;
    }

    /**
     * A file URI gives its path; any other URI is copied into a file of the app's cache (or, when
     * no request was made in this process, given as it is).
     */
    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return uri.toString();
        }
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File file = new File(dir, "picked_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            file.delete();
            return uri.toString();
        }
    }
}
