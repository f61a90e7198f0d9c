/*
 * Exercises EditArticleActivity against the test server, signed in as the seeded user: picking
 * pictures through faked picker results, typing into recycler rows, attaching a product,
 * publishing and keeping a draft. The helpers build on each other. row idles the looper and
 * fetches a laid-out row, type and writeCoverAndTitle edit those rows, pick feeds a PNG written by
 * picture back as an activity result, and myWork reads the user's works from the server to see
 * whether a publish landed. Tests that publish delete their work in a finally block, so the shared
 * seed account does not keep them.
 */
package com.telvolia.youcaoping.ui.view.editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolia.utils.DataStoreUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBCheckGoods;
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo;
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Writing an article in the editor (from the publish hub) and publishing it with upload progress. */
@RunWith(RobolectricTestRunner.class)
public class EditArticleActivityTest {
    static {
        Backend.server();
    }

    private static final String TOKEN = "seed-token-u1";
    /**
     * Fixed body text typed into the first body row by both publishing tests.
     */
    private static final String BODY = "这是一段足够长的测评正文，用来满足发布时正文不少于五十个字的要求。连续使用两周之后，我觉得它的质地清爽，不闷痘，也不搓泥。";
    private final Application app = RuntimeEnvironment.getApplication();
    private EditArticleActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Backend.reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.signIn(TOKEN);
        // The draft saved under article_db is removed first, so each editor opens empty;
        // leavingKeepsTheDraftForNextTime shows that a new editor loads this key.
        DataStoreUtil.getInstance(app).deleteDataFromLocate("article_db");
        activity = Robolectric.buildActivity(EditArticleActivity.class, new Intent(app, EditArticleActivity.class)).setup().get();
        list = activity.findViewById(R.id.recycle_edit_article);
    }

    /**
     * Writes a 50×30 black PNG into the cache dir as name.png. Distinct names give distinct files,
     * and the same name rewrites the same file.
     */
    private File picture(String name) throws IOException {
        File file = new File(app.getCacheDir(), name + ".png");
        ImageIO.write(new BufferedImage(50, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps a picture button and answers the picker with the file. */
    private void pick(View button, File file) {
        // The button must start an activity for result. getNextStartedActivityForResult takes that
        // request so the reply can be matched to it, and idle then lets the result handling posted
        // to the main looper run.
        button.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // Idling first lets pending layout run. findViewHolderForAdapterPosition gives null for a
        // row that is not laid out, which would fail here with a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void type(int position, int id, String text) {
        // As the tests use them, row 0 is the header with cover and title, and row 1 holds the
        // first body text field.
        EditText edit = row(position).findViewById(id);
        edit.requestFocus();
        edit.setText(text);
    }

    private void writeCoverAndTitle(String title) throws IOException {
        pick(row(0).findViewById(R.id.edit_header_upload_pic), picture("cover"));
        type(0, R.id.edit_header_title, title);
    }

    private void send() {
        activity.findViewById(R.id.tv_top_right).performClick();
    }

    private JsonObject myWork(String title) {
        // Only the first page of 50 works is searched, so titles carry System.nanoTime to be
        // unique. A null result means the work is not on the server yet, which the tests wait
        // through with Backend.await.
        for (JsonElement e : Api.post("api/java/cms/list/ugc/my-content", TOKEN, "page", "0", "page_size", "50").getAsJsonArray("content_list")) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void publishesWithUploadProgressAndOpensTheAuthorPage() throws IOException {
        String title = "编辑器发布测试" + System.nanoTime();
        writeCoverAndTitle(title);
        type(1, R.id.et_article_title_normal, BODY);
        for (int i = 0; i < 3; i++) {
            // Three pictures inserted into the body, each from its own file; with the cover that
            // makes four uploads.
            pick(activity.findViewById(R.id.rela_input_pic), picture("inside" + i));
        }
        // Attaches a product by posting an EBCheckGoods on the default EventBus, so no search
        // screen is opened.
        EventBus.getDefault().post(new EBCheckGoods(new SearchGoodInfo("晴空防晒喷雾 150ml", "")));
        send();
        // Publishing goes through a confirmation dialog, and its confirm button starts the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm).performClick();
        // Waits first until the server lists the work, then until the progress dialog shows its
        // success title.
        Backend.await(() -> myWork(title) != null);
        Backend.await(() -> "发布成功".contentEquals(((TextView) activity.findViewById(R.id.dialog_progress_title)).getText()));
        try {
            // four pictures (the cover and three in the text) of 10 points each, told by EBUploadProgress
            assertEquals(40, (int) ReflectionHelpers.getField(activity, "progressTotal"));
            // A further second of looper time lets the editor move on to AuthorActivity. The
            // stored draft must be gone after a publish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(AuthorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertNull(DataStoreUtil.getInstance(app).getloadDataFromLocate("article_db"));
        } finally {
            // Removes the work whatever the assertions did.
            Api.post("api/java/cms/delete/ugc/content", TOKEN, "ugc_content_id", myWork(title).get("content_id").getAsString());
        }
    }

    @Test
    public void aPictureUsedTwiceIsSentAtBothPlaces() throws IOException {
        String title = "同一张图两次" + System.nanoTime();
        writeCoverAndTitle(title);
        type(1, R.id.et_article_title_normal, BODY);
        File twice = picture("twice");
        pick(activity.findViewById(R.id.rela_input_pic), twice);
        // The same file is picked twice, then a different one, so the body holds three pictures
        // from two files.
        pick(activity.findViewById(R.id.rela_input_pic), twice);
        pick(activity.findViewById(R.id.rela_input_pic), picture("once"));
        EventBus.getDefault().post(new EBCheckGoods(new SearchGoodInfo("晴空防晒喷雾 150ml", "")));
        send();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm).performClick();
        Backend.await(() -> myWork(title) != null);
        String id = myWork(title).get("content_id").getAsString();
        try {
            // the file is uploaded once, and its url stands at both of its places in the text
            JsonArray pics = Backend.server().peek("contents", id).getAsJsonArray("pics");
            // Three entries, one per place in the text; the first two come from the two picks of
            // the same file.
            assertEquals(3, pics.size());
            assertNotEquals("", pics.get(0).getAsString());
            assertEquals(pics.get(0), pics.get(1));
        } finally {
            Api.post("api/java/cms/delete/ugc/content", TOKEN, "ugc_content_id", id);
        }
    }

    @Test
    public void withoutCoverOrTitleNothingIsSent() throws IOException {
        // Title set but no cover: the first check to fail is the missing cover.
        type(0, R.id.edit_header_title, "没有封面");
        send();
        assertEquals("封面还未上传", ShadowToast.getTextOfLatestToast());
        // Now there is a cover but an empty title, which is refused with the title message.
        type(0, R.id.edit_header_title, "");
        pick(row(0).findViewById(R.id.edit_header_upload_pic), picture("cover"));
        send();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // No dialog ever opened, so neither send reached the confirmation step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingKeepsTheDraftForNextTime() throws IOException {
        writeCoverAndTitle("草稿标题");
        // Back shows a dialog, and its dialog_select_takepic button is the one that keeps the
        // draft in article_db.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_takepic).performClick();
        assertNotNull(DataStoreUtil.getInstance(app).getloadDataFromLocate("article_db"));
        // A second editor built afterwards reads the draft and fills the header title once the
        // looper idles.
        EditArticleActivity again = Robolectric.buildActivity(EditArticleActivity.class, new Intent(app, EditArticleActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = again.findViewById(R.id.recycle_edit_article);
        assertEquals("草稿标题", ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_header_title)).getText().toString());
    }
}
