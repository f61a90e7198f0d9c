/*
 * Reaches VideoRecordActivity the way a user does, through the camera tile at position 0 of the
 * chooser's gallery, and records by tapping the record button twice. A 16 s recording goes on to
 * VideoPreviewActivity with a clip on disk, and the preview's next button hands that same path to
 * EditVideoActivity. A 5 s recording is refused with a toast, and back then shows a dialog instead
 * of closing. setUp builds the recorder afresh for each test.
 */
package com.telvolia.youcaoping.ui.view.editing.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.editing.EditVideoActivity;
import com.telvolia.youcaoping.ui.view.editing.Videos;
import com.telvolia.youcaoping.utils.dialog.CommonTipDialog;
import com.telvolia.youcaoping.weight.edit.choose.MediaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Recording from the video chooser's camera tile, then the preview, then on to the video editor. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {
    static {
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private VideoRecordActivity recorder;

    @Before
    public void setUp() {
        Backend.reset();
        // Camera and audio permissions are granted before anything opens, as recording uses both.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoChooseActivity choose = Robolectric.buildActivity(VideoChooseActivity.class, new Intent(app, VideoChooseActivity.class)).setup().get();
        TextureView preview = choose.findViewById(R.id.choose_video_textureview);
        // The preview surface is made ready by calling its listener directly, as in
        // VideoChooseActivityTest.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        RecyclerView gallery = choose.findViewById(R.id.choose_cut_video_gallery);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 of the gallery is the camera tile, which starts the recorder rather than
        // selecting a video.
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), intent.getComponent().getClassName());
        recorder = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
    }

    /**
     * The same button starts and stops recording.
     */
    private void tapRecord() {
        recorder.findViewById(R.id.aliyun_record_btn).performClick();
    }

    @Test
    public void recordsPreviewsAndGoesOnToTheEditor() {
        tapRecord();
        // 16 s of main-looper time is past the 15 s minimum that the other test falls short of.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        tapRecord();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // With a default of true this passes only when the extra is present and false.
        assertFalse(intent.getBooleanExtra(VideoPreviewActivity.keyIsOnlyPre, true));
        String clip = intent.getStringExtra(VideoPreviewActivity.keyPath);
        assertTrue(new File(clip).isFile());

        // The recorded file has no metadata until describe registers the 15 s and a frame, which
        // the preview reads for its duration text.
        Videos.describe(clip);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        assertEquals("00:15", ((TextView) preview.findViewById(R.id.choose_video_duration)).getText().toString());
        preview.findViewById(R.id.iv_choose_next).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(clip, ((MediaInfo) next.getSerializableExtra("media")).filePath);
    }

    @Test
    public void aClipShorterThanFifteenSecondsGoesOnRecording() {
        tapRecord();
        // 5 s is below the 15 s minimum, so the second tap shows the toast and starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tapRecord();
        assertEquals("录制时长不能少于15秒", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Back during recording shows a CommonTipDialog and leaves the recorder open.
        recorder.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonTipDialog);
        assertFalse(recorder.isFinishing());
    }
}
