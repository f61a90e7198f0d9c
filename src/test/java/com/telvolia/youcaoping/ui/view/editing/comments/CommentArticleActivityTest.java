/*
 * Checks one's own article against the server Backend keeps, through three routes: reached from
 * one's own author page and deleted there, opened directly and collected, and opened with its
 * comment panel showing after the work was already removed. Each test starts from Backend.reset
 * and a sign-in, then publishes a fresh work through Api.publish and keeps its id for lookups.
 * tearDown removes that work again when a test left it on the server. The nanoTime suffix keeps
 * titles from different runs apart, so a shown title identifies this run's work.
 */
package com.telvolia.youcaoping.ui.view.editing.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravolia.utils.DataStoreUtil;
import com.google.gson.JsonElement;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo;
import com.telvolia.youcaoping.ui.view.editing.Api;
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** One's own article opened from one's author page; collected, then deleted, and the author page drops it. */
@RunWith(RobolectricTestRunner.class)
public class CommentArticleActivityTest {
    static {
        // Runs once when the class loads, before any setUp or test uses Backend or Api.
        Backend.server();
    }

    /**
     * The signed-in user's token; every Api call here passes it, so my-content and delete act on
     * the works of the same user the app signs in as.
     */
    private static final String TOKEN = "seed-token-u1";
    private final Application app = RuntimeEnvironment.getApplication();
    private String title;
    private String workId;

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn(TOKEN);
        // The own author id the app reads; the author page opened below with an empty id shows
        // this user's works.
        DataStoreUtil.getInstance(app).saveKey("user_author_id", "1001");
        title = "我的作品" + System.nanoTime();
        // workId is what positionOf, onServer and tearDown all search for.
        workId = Api.publish(TOKEN, title);
    }

    /**
     * The unchecked cast takes the list's adapter to be a BaseQuickAdapter over RecommendItemInfo.
     */
    @SuppressWarnings("unchecked")
    private static int positionOf(RecyclerView list, String contentId) {
        // getData holds only data rows, so the index returned is a data index, not an adapter
        // position; -1 means the id is not listed.
        List<RecommendItemInfo> data = ((BaseQuickAdapter<RecommendItemInfo, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (contentId.equals(data.get(i).content_id)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean onServer(String contentId) {
        // Only page 0 with at most 50 entries is read, so a work listed further down counts as
        // absent.
        for (JsonElement e : Api.post("api/java/cms/list/ugc/my-content", TOKEN, "page", "0", "page_size", "50").getAsJsonArray("content_list")) {
            if (contentId.equals(e.getAsJsonObject().get("content_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ownWorkFromTheAuthorPageIsDeletedAndLeavesIt() {
        // An empty author id opens the page as one's own.
        AuthorActivity author = Robolectric.buildActivity(AuthorActivity.class, new Intent(app, AuthorActivity.class).putExtra(AuthorActivity.Companion.getKeyAuthorID(), "")).setup().get();
        RecyclerView works = author.findViewById(R.id.recycler_view);
        // await only takes a condition, so the position is read again once the work is listed.
        Backend.await(() -> positionOf(works, workId) >= 0);
        int position = positionOf(works, workId);
        // The adapter position is the data index plus one because the list shows one row ahead of
        // its data; scrolling and idling the main looper bind that row so
        // findViewHolderForAdapterPosition does not return null.
        works.scrollToPosition(position + 1);
        shadowOf(Looper.getMainLooper()).idle();
        works.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.ll_root_title).performClick();
        // The click only records an intent; it is taken from the application and the activity is
        // built from it by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentArticleActivity.class.getName(), intent.getComponent().getClassName());

        CommentArticleActivity work = Robolectric.buildActivity(CommentArticleActivity.class, intent).setup().get();
        TextView shownTitle = work.findViewById(R.id.tv_goods_dec);
        // A matching title marks the detail as loaded before the more menu is used.
        Backend.await(() -> title.contentEquals(shownTitle.getText()));
        Backend.tap(work.findViewById(R.id.content_share_more));
        View more = work.findViewById(R.id.view_content_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.findViewById(R.id.sharemore_delete).performClick();
        // Delete asks for confirmation first; the latest dialog is that prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm).performClick();
        // Finishing is the sign that the delete went through; after it the server and the author
        // page built at the start must both have lost the work.
        Backend.await(work::isFinishing);
        assertTrue(!onServer(workId));
        assertEquals(-1, positionOf(works, workId));
    }

    @Test
    public void collectingCountsOnTheServer() {
        CommentArticleActivity work = Robolectric.buildActivity(CommentArticleActivity.class,
                new Intent(app, CommentArticleActivity.class).putExtra(ContentDetailActivity.Companion.getKeyContentId(), workId)).setup().get();
        TextView count = work.findViewById(R.id.follow_num);
        Backend.await(() -> title.contentEquals(((TextView) work.findViewById(R.id.tv_goods_dec)).getText()));
        // A freshly published work starts at 0 collects; clicking icon_follow must make the count
        // text 1.
        assertEquals("0", count.getText().toString());
        work.findViewById(R.id.icon_follow).performClick();
        Backend.await(() -> "1".contentEquals(count.getText()));
    }

    @Test
    public void commentPanelOpenedAtStartClosesOnARemovedWork() {
        // The work is removed before the activity opens, so the detail loads a content id the
        // server no longer has.
        Api.post("api/java/cms/delete/ugc/content", TOKEN, "ugc_content_id", workId);
        CommentArticleActivity work = Robolectric.buildActivity(CommentArticleActivity.class, new Intent(app, CommentArticleActivity.class)
                .putExtra(ContentDetailActivity.Companion.getKeyContentId(), workId)
                .putExtra(ContentDetailActivity.Companion.getKeyIsShowComment(), true)).setup().get();
        Backend.drain();
        View panel = work.findViewById(R.id.view_content_comments);
        // With the show-comment extra, the comment panel is visible even though the work is gone.
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Back first closes the open panel instead of leaving; one second of idle time lets the
        // closing run, and the activity must still be open.
        work.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(work.isFinishing());
    }

    @After
    public void tearDown() {
        // The first and third tests already delete the work, so the delete is sent only when it is
        // still listed.
        if (onServer(workId)) {
            Api.post("api/java/cms/delete/ugc/content", TOKEN, "ugc_content_id", workId);
        }
    }
}
