/*
 * Opens AuthorActivity with an author id and the tips-notification flag off, waits for its works
 * list, then drives it against the server state Backend keeps. For another author's page it checks
 * the profile, badges and works, toggles following and collecting and reads the results back with
 * peek, then shares to WeChat. For one's own page, opened with an empty id, it follows the links
 * out and uploads a new cover picture. Started activities are read from the application, and the
 * tall screen qualifier on the class keeps the tapped rows laid out.
 */
package com.telvolia.youcaoping.ui.view.home.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravolia.utils.DataStoreUtil;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo;
import com.telvolia.youcaoping.ui.adapter.RecommendItemAdapter;
import com.telvolia.youcaoping.ui.view.setting.badge.WearBadgeActivity;
import com.telvolia.youcaoping.ui.view.setting.login.info.ChangeInfoActivity;
import com.telvolia.youcaoping.ui.view.setting.set.AttentionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubwechat.WeChatApp;

/** An author's page, opened as the feed (another author) or the Me tab (one's own, no id) opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class AuthorActivityTest {
    static {
        // Runs once on class load, before login resets and signs in.
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        Backend.reset();
        Backend.signIn("seed-token-u1");
        // 1001 is the own author id; the own page's following link passes it on below.
        DataStoreUtil.getInstance(app).saveKey("user_author_id", "1001");
    }

    private AuthorActivity open(String authorId) {
        Intent intent = new Intent(app, AuthorActivity.class)
                .putExtra(AuthorActivity.Companion.getKeyAuthorID(), authorId)
                .putExtra(AuthorActivity.Companion.getKeyIsTipsNotification(), false);
        AuthorActivity page = Robolectric.buildActivity(AuthorActivity.class, intent).setup().get();
        RecyclerView works = page.findViewById(R.id.recycler_view);
        // More than one item means rows beyond the header have arrived.
        Backend.await(() -> works.getAdapter().getItemCount() > 1);
        return page;
    }

    private String started() {
        // One second of idle time lets a start posted for later happen before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private boolean u1Follows(String authorId) {
        // Quoting the id keeps 1002 from matching a longer id that contains it; the whole follows
        // array is searched as text.
        return Backend.server().peek("users", "u1").getAsJsonArray("follows").toString().contains("\"" + authorId + "\"");
    }

    @Test
    public void anotherAuthorsPageFollowsAndShares() throws Exception {
        // Installed before the page opens so sharing to a friend can target it; the last check
        // only peeks, leaving the intent in place.
        WeChatApp.install(app);
        AuthorActivity page = open("1002");
        assertEquals("美妆研究所", ((TextView) page.findViewById(R.id.tv_user_name)).getText().toString());
        // Author 1002 has one badge and two works; the works list counts one header row as well.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recycle_user_badge)).getAdapter().getItemCount());
        assertEquals(2 + 1, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The starting follow state is read so the tap is checked in whichever direction it goes;
        // the button then shows four spaces after unfollowing or the followed label after
        // following.
        boolean before = u1Follows("1002");
        Backend.tap(page.findViewById(R.id.tv_attention));
        Backend.await(() -> u1Follows("1002") != before);
        Backend.await(() -> (before ? "    " : "已关注").equals(((TextView) page.findViewById(R.id.tv_attention)).getText().toString()));

        // a work's collect icon collects it and, tapped again, uncollects it
        RecyclerView works = page.findViewById(R.id.recycler_view);
        RecommendItemAdapter adapter = (RecommendItemAdapter) works.getAdapter();
        RecommendItemInfo work = adapter.getData().get(0);
        boolean collected = work.is_collected;
        // The two passes flip collected and flip it back, leaving the work as it was; the same
        // work object is watched, so the adapter must update it in place.
        for (boolean now : new boolean[] {!collected, collected}) {
            // getHeaderLayoutCount is the adapter position of data item 0.
            Backend.tap(works.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.icon_follow));
            Backend.await(() -> work.is_collected == now);
        }

        Backend.tap(page.findViewById(R.id.tv_attention_right_share));
        Backend.tap(page.findViewById(R.id.sharemore_friend));
        Backend.await(() -> WeChatApp.isFor(shadowOf(app).peekNextStartedActivity()));
    }

    @Test
    public void ownPageLinksAndCoverUpload() throws Exception {
        AuthorActivity page = open("");
        // On one's own page the attention button carries the edit profile label and opens
        // ChangeInfoActivity.
        assertEquals("编辑资料", ((TextView) page.findViewById(R.id.tv_attention)).getText().toString());
        Backend.tap(page.findViewById(R.id.tv_attention));
        assertEquals(ChangeInfoActivity.class.getName(), started());
        Backend.tap(page.findViewById(R.id.tv_attentioned_num));
        Intent following = shadowOf(app).getNextStartedActivity();
        assertEquals(AttentionActivity.class.getName(), following.getComponent().getClassName());
        // The following count opens AttentionActivity for the saved own id 1001.
        assertEquals("1001", following.getStringExtra(AttentionActivity.KeyAuthorID));
        // Idling binds the badges list before its first badge image is tapped to open
        // WearBadgeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView badges = page.findViewById(R.id.recycle_user_badge);
        Backend.tap(badges.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_badge_item));
        assertEquals(WearBadgeActivity.class.getName(), started());

        // a new cover: pick a picture, it is uploaded and becomes the profile's cover_url
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Backend.tap(page.findViewById(R.id.zoom_img_s));
        // The picture dialog's dialog_select_pics option starts a picker for a result, caught here
        // as pick.
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_pics));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // An 8x8 PNG in the cache dir is the picked picture.
        File png = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The old cover_url is read before the result arrives, so the await sees it change.
        String old = Backend.server().peek("users", "u1").get("cover_url").getAsString();
        // The result is delivered for the same pick intent, carrying the PNG as a file URI.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Backend.await(() -> !old.equals(Backend.server().peek("users", "u1").get("cover_url").getAsString()));
        assertTrue(Backend.server().peek("users", "u1").get("cover_url").getAsString().contains("files/"));
    }
}
