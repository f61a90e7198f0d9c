/*
 * Drives the following-list screen under Robolectric against the stub backend, opening it with an
 * author id extra. Each test resets the backend, signs in as u1 and stores 1001 as the user's own
 * author id, so the list shown depends only on the author id in the intent. One test flips the
 * follow state of the first row, checks that its label and the server's follows array agree, then
 * taps the row and expects the author screen. The other test expects the empty page for an author
 * who follows no one.
 */
package com.telvolia.youcaoping.ui.view.setting.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravolia.utils.DataStoreUtil;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.dravolia.entity.author.AuthorInfoVo;
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The following list, opened from an author page's following count (extra authorId). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class AttentionActivityTest {
    static {
        // Obtains the stub server once, when the class loads, so it exists before any @Before or
        // activity setup runs.
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        Backend.reset();
        Backend.signIn("seed-token-u1");
        // The signed-in user's own author id is 1001, which differs from both ids the tests open
        // (1003 and 1004).
        DataStoreUtil.getInstance(app).saveKey("user_author_id", "1001");
    }

    /**
     * setup() takes the activity through its lifecycle, but the list it requests arrives
     * asynchronously, so callers still wait with Backend.await.
     */
    private AttentionActivity open(String authorId) {
        Intent intent = new Intent(app, AttentionActivity.class).putExtra(AttentionActivity.KeyAuthorID, authorId);
        return Robolectric.buildActivity(AttentionActivity.class, intent).setup().get();
    }

    @Test
    public void followFromAListAndOpenAnAuthor() {
        AttentionActivity page = open("1003");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Waits for data and for a bound holder at position 0; the tall w400dp-h4000dp qualifier
        // leaves room for rows to lay out.
        Backend.await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        AuthorInfoVo first = (AuthorInfoVo) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
        // Saves the starting state so the test holds for either seed value. For example, before ==
        // false expects "关注" now and "已关注" after the tap.
        boolean before = first.is_attention;
        TextView button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow_status);
        assertEquals(before ? "已关注" : "关注", button.getText().toString());
        Backend.tap(button);
        Backend.await(() -> button.getText().toString().equals(before ? "关注" : "已关注"));
        // u1's follows array on the server, serialized, contains the quoted author id only when
        // the tap turned following on.
        assertEquals(!before, Backend.server().peek("users", "u1").getAsJsonArray("follows").toString().contains("\"" + first.author_id + "\""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.tap(list.findViewHolderForAdapterPosition(0).itemView);
        // The row tap must start AuthorActivity and pass the first row's author id under
        // "author_id".
        Intent author = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(first.author_id, author.getStringExtra("author_id"));
    }

    @Test
    public void anotherAuthorFollowingNoOneShowsTheEmptyPage() {
        // Author 1004 follows no one, so the shared empty page must become visible with the "暂无关注"
        // text instead of rows.
        AttentionActivity page = open("1004");
        View empty = page.findViewById(R.id.common_empty_page);
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无关注", ((TextView) page.findViewById(R.id.iv_empty_desc)).getText().toString());
    }
}
