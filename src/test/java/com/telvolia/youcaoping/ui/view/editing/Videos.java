package com.telvolia.youcaoping.ui.view.editing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A video file on the device for the publishing tests: a few bytes on disk, with what the device's
 * media retriever would read from it (15 s, 720x1280, mp4, a frame at the start).
 */
public final class Videos {
    public static final long DURATION_MS = 15_000;

    private Videos() {
    }

    public static String fake(Context context, String name) {
        File file = new File(context.getFilesDir(), name + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return describe(file.getAbsolutePath());
    }

    /** What the media retriever reads from the video at path. */
    public static String describe(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(DURATION_MS));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
        return path;
    }
}
