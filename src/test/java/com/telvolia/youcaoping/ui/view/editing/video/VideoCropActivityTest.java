/*
 * Covers both uses of VideoCropActivity: choosing a cover frame, reached from the header row of
 * EditVideoActivity, and cutting the chosen video, reached from VideoChooseActivity through its
 * shared helper. Each step takes the started intent from the application and builds the next
 * activity from it by hand. Results are checked on disk and in what is passed on: the header's
 * image path, or the MediaInfo handed to the editor. A third test gives a path with no file and
 * expects an error toast with nothing started.
 */
package com.telvolia.youcaoping.ui.view.editing.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.editting.EditArticleItem;
import com.telvolia.youcaoping.ui.adapter.editting.EditArticleAdapter;
import com.telvolia.youcaoping.ui.view.editing.EditVideoActivity;
import com.telvolia.youcaoping.ui.view.editing.Videos;
import com.telvolia.youcaoping.weight.edit.choose.MediaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Choosing the cover frame of a video, opened from the video editor's cover; cropping a video, opened from the chooser. */
@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {
    static {
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theChosenFrameBecomesTheEditorsCover() {
        Backend.signIn("seed-token-u1");
        // The file gets the 15 s metadata from Videos; the duration on MediaInfo is set separately
        // and must fit an int.
        MediaInfo media = new MediaInfo(Videos.fake(app, "cover"));
        media.duration = (int) Videos.DURATION_MS;
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, new Intent(app, EditVideoActivity.class).putExtra("media", media)).setup().get();
        // Idling the main looper lets the editor fill its list, whose item 0 is the header holding
        // the cover.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = editor.findViewById(R.id.recycle_edit_video);
        // This same item object is read again after the crop finishes, so the new cover must be
        // written into it.
        EditArticleItem header = ((EditArticleAdapter) list.getAdapter()).getItem(0);
        String before = header.imagePath;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_header_bg).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCropActivity.class.getName(), intent.getComponent().getClassName());
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();
        assertEquals("选择封面", ((TextView) crop.findViewById(R.id.tv_crop_title)).getText().toString());
        // The cover chooser starts at 00:00 of the 15 s video.
        assertEquals("00:00 / 00:15", ((TextView) crop.findViewById(R.id.tv_crop_time)).getText().toString());
        crop.findViewById(R.id.tv_crop_confirm).performClick();

        assertTrue(crop.isFinishing());
        // Confirming finishes the crop and points the header at a different file that exists.
        assertNotEquals(before, header.imagePath);
        assertTrue(new File(header.imagePath).isFile());
    }

    @Test
    public void theChoosersCropKeepsTheRestFromThePickedTimeForTheEditor() {
        VideoChooseActivity chooser = VideoChooseActivityTest.chooseTheGalleryVideo(app);
        // Read after the helper ran, since the helper sets it.
        String video = VideoChooseActivityTest.MediaStoreProvider.video;
        chooser.findViewById(R.id.choose_cut_video).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCropActivity.class.getName(), intent.getComponent().getClassName());
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();
        SeekBar bar = crop.findViewById(R.id.sb_crop_frame);
        // Setting the progress does not call onStopTrackingTouch, so the test calls it to make
        // 5,000 the picked time.
        bar.setProgress(5_000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        crop.findViewById(R.id.tv_crop_confirm).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), next.getComponent().getClassName());
        MediaInfo kept = (MediaInfo) next.getSerializableExtra("media");
        assertNotEquals(video, kept.filePath);
        assertTrue(new File(kept.filePath).isFile());
        // The kept clip runs from the picked time to the end, 15,000 − 5,000 = 10,000 ms, and is a
        // new file, not the source.
        assertEquals(10_000, kept.duration);
        assertTrue(crop.isFinishing());
        // The new file has no metadata until describe registers it, and the editor reads it during
        // setup.
        Videos.describe(kept.filePath);
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, next).setup().get();
        RecyclerView list = editor.findViewById(R.id.recycle_edit_video);
        // The editor's header item takes its filePath from the passed MediaInfo.
        assertEquals(kept.filePath, ((EditArticleAdapter) list.getAdapter()).getItem(0).filePath);
    }

    @Test
    public void anUnreadableVideoIsNotCropped() {
        // gone.mp4 is never written, so the path names no file.
        Intent intent = new Intent(app, VideoCropActivity.class).putExtra("video_path", new File(app.getFilesDir(), "gone.mp4").getPath());
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();
        crop.findViewById(R.id.tv_crop_confirm).performClick();
        // After the crop error toast the crop stays open and starts nothing.
        assertEquals(app.getString(R.string.alivc_crop_error), ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
