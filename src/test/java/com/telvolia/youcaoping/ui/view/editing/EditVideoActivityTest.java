/*
 * Opens EditVideoActivity with a fake MP4 passed as the media extra, then checks publishing and
 * the checks made before sending. publishesTheVideoWithItsCover types a unique title, attaches a
 * product over EventBus, confirms, and waits both for the work on the server and for the success
 * title. It then expects AuthorActivity and deletes the work in finally. The myWork helper
 * searches only the first 50 works of the seeded user.
 */
package com.telvolia.youcaoping.ui.view.editing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBCheckGoods;
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo;
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity;
import com.telvolia.youcaoping.weight.edit.choose.MediaInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The video editor as the video chooser opens it (extra "media"), publishing through the upload address the server gives. */
@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {
    static {
        Backend.server();
    }

    private static final String TOKEN = "seed-token-u1";
    private final Application app = RuntimeEnvironment.getApplication();
    private EditVideoActivity activity;

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn(TOKEN);
        // MediaInfo wraps the fake file. Its mime type and duration are filled in here from
        // Videos.DURATION_MS rather than read from the file.
        MediaInfo media = new MediaInfo(Videos.fake(app, "clip"));
        media.mimeType = "video/mp4";
        media.duration = (int) Videos.DURATION_MS;
        activity = Robolectric.buildActivity(EditVideoActivity.class, new Intent(app, EditVideoActivity.class).putExtra("media", media)).setup().get();
    }

    private void title(String text) {
        // Idles first so the list has laid out row 0, the header whose title field is edited.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycle_edit_video);
        EditText edit = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_header_title);
        edit.requestFocus();
        edit.setText(text);
    }

    private JsonObject myWork(String title) {
        for (JsonElement e : Api.post("api/java/cms/list/ugc/my-content", TOKEN, "page", "0", "page_size", "50").getAsJsonArray("content_list")) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void publishesTheVideoWithItsCover() {
        String title = "视频发布测试" + System.nanoTime();
        title(title);
        EventBus.getDefault().post(new EBCheckGoods(new SearchGoodInfo("不锈钢保温杯 500ml", "")));
        // The top-right button is send; it reaches the confirm dialog only once title and product
        // are set.
        activity.findViewById(R.id.tv_top_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm).performClick();
        Backend.await(() -> myWork(title) != null);
        try {
            // The server stores this work with content type VDO, unlike the IMG articles posted by
            // Api.publish.
            assertEquals("VDO", myWork(title).get("content_type").getAsString());
            Backend.await(() -> "发布成功".contentEquals(((TextView) activity.findViewById(R.id.dialog_progress_title)).getText()));
            // the video (100 points) and its cover (10), told by EBUploadProgress
            assertEquals(110, (int) ReflectionHelpers.getField(activity, "progressTotal"));
            // One more second of looper time lets the editor open the author page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(AuthorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Api.post("api/java/cms/delete/ugc/content", TOKEN, "ugc_content_id", myWork(title).get("content_id").getAsString());
        }
    }

    @Test
    public void titleAndProductAreRequired() {
        // With neither title nor product, the title message comes first, so the title is checked
        // before the product.
        activity.findViewById(R.id.tv_top_right).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        title("没有商品的视频");
        activity.findViewById(R.id.tv_top_right).performClick();
        // Title given, product still missing.
        assertEquals("商品还未添加", ShadowToast.getTextOfLatestToast());
    }
}
