/*
 * Puts one video in the device media store by registering MediaStoreProvider under the media
 * authority, opens VideoChooseActivity, makes its preview surface ready and picks that video in
 * the gallery. chooseTheGalleryVideo is shared with VideoCropActivityTest, and the static video
 * path is how both find the chosen file. The test checks the shown duration and that next hands
 * the same path to EditVideoActivity.
 */
package com.telvolia.youcaoping.ui.view.editing.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.editing.EditVideoActivity;
import com.telvolia.youcaoping.ui.view.editing.Videos;
import com.telvolia.youcaoping.weight.edit.choose.MediaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery's videos (the device's media store), one chosen and taken on to the video editor. */
@RunWith(RobolectricTestRunner.class)
public class VideoChooseActivityTest {
    static {
        Backend.server();
    }

    /** The device's media store, holding one video. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Path of the file Videos.fake wrote; set before the provider is registered, and every
         * query returns it.
         */
        static String video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every query, whatever its URI or selection, gets this one row, with values in the
            // order id, path, mime type, duration, width, height; MatrixCursor throws
            // IllegalArgumentException unless six columns are asked for, so the chooser's
            // projection must match this order.
            MatrixCursor rows = new MatrixCursor(columns);
            rows.addRow(new Object[]{7, video, "video/mp4", Videos.DURATION_MS, 720, 1280});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** The chooser over a media store holding one video, with that video chosen in its gallery. */
    static VideoChooseActivity chooseTheGalleryVideo(Application app) {
        // The file and its metadata exist before the provider or the activity, so the first query
        // already finds a readable video.
        MediaStoreProvider.video = Videos.fake(app, "gallery");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        VideoChooseActivity activity = Robolectric.buildActivity(VideoChooseActivity.class, new Intent(app, VideoChooseActivity.class)).setup().get();
        // the display makes the preview surface ready
        TextureView preview = activity.findViewById(R.id.choose_video_textureview);
        // The listener is called directly, with the same 720x1280 size as the video.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        RecyclerView gallery = activity.findViewById(R.id.choose_cut_video_gallery);
        // Two gallery items: position 0 is the camera tile that VideoRecordActivityTest taps,
        // position 1 the one video from the provider.
        Backend.await(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 2);
        // Idling binds the rows so the holder at position 1 is not null.
        shadowOf(Looper.getMainLooper()).idle();
        gallery.findViewHolderForAdapterPosition(1).itemView.performClick();
        return activity;
    }

    @Test
    public void choosesAGalleryVideoAndGoesOnToTheEditor() {
        VideoChooseActivity activity = chooseTheGalleryVideo(app);
        // 15,000 ms shows as 00:15.
        assertEquals("00:15", ((TextView) activity.findViewById(R.id.choose_video_duration)).getText().toString());

        activity.findViewById(R.id.iv_choose_next).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), next.getComponent().getClassName());
        // MediaInfo travels as a Serializable extra named media.
        assertEquals(MediaStoreProvider.video, ((MediaInfo) next.getSerializableExtra("media")).filePath);
    }
}
