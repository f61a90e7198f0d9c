/*
 * Copies a tree of bundled assets into app-private storage, and reports whether a directory
 * already has entries. getFilterPath names the target folder under the app's files directory and
 * fileHasChilds checks that folder. copyFilesFassets walks the assets recursively and streams any
 * path with no listed children as a single file.
 */
package com.telvolia.youcaoping.weight.edit.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频滤镜资源：从 assets 解压到应用目录
 */
public class DensityUtils {

    /**
     * 滤镜目录：应用私有目录下的 filter
     */
    public static String getFilterPath(Context context) {
        return new File(context.getFilesDir(), "filter").getAbsolutePath();
    }

    /**
     * path 是否为含有文件的目录
     */
    public static boolean fileHasChilds(String path) {
        // list returns null when the path is not a readable directory, so null counts as empty.
        String[] children = new File(path).list();
        return children != null && children.length > 0;
    }

    /**
     * 把 assets 下的 oldPath（文件或目录，目录时递归）复制到 newPath
     */
    public static void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String[] fileNames = context.getAssets().list(oldPath);
            if (fileNames != null && fileNames.length > 0) {
                // The directory is made before recursing so that every child file's parent exists
                // when it is opened for writing.
                new File(newPath).mkdirs();
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {
                try (InputStream is = context.getAssets().open(oldPath);
                     OutputStream os = new FileOutputStream(new File(newPath))) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On any I/O failure the target path is deleted, so a half-written file is not left
            // behind.
            new File(newPath).delete();
        }
    }
}
