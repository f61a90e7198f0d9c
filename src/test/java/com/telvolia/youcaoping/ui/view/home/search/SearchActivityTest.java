/*
 * Drives the search screen under Robolectric against the stub backend, opening it as a user would:
 * from the main screen's search icon. Each test then types a query and fires the keyboard's search
 * action. One test waits for the hot words and checks both result tabs and the history. It then
 * flips a follow from the users tab, confirms the server row changed, opens an author and clears
 * the history through its dialog. The others check that an empty query keeps the history view and
 * that a sensitive word shows the server's refusal text.
 */
package com.telvolia.youcaoping.ui.view.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo;
import com.telvolia.youcaoping.ui.view.MainActivity;
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The search screen, from the home tab's search icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SearchActivityTest {
    static {
        // Runs once when the class loads, before any @Before method, so the backend is set up
        // ahead of every test in this class.
        Backend.server();
    }

    /**
     * The Robolectric application; its shadow records every activity the screens start, which is
     * how launches are read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SearchActivity search;

    /**
     * Every test starts from a reset backend and a signed-in seeded user, so server rows such as
     * the follow list begin the same each time.
     */
    @Before
    public void openSearch() {
        Backend.reset();
        Backend.signIn("seed-token-u1");
        // Builds the main screen, then the loop below drops every activity it started during
        // setup, so the intent read after the tap is the search screen's and not a leftover.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Runs the main-looper work scheduled within the next second before the icon is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.tap(main.findViewById(R.id.ic_top_search));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails early if the icon started anything other than the search screen; the same intent
        // is then used to build it.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Sets the text and sends IME_ACTION_SEARCH straight to the box, the same path as pressing the
     * keyboard's search key.
     */
    private void type(String word) {
        EditText box = search.findViewById(R.id.ed_search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Finds the result list inside the first fragment of the given class; the fragment's view must
     * already exist. It throws an AssertionError naming the class when no such fragment is
     * attached.
     */
    private RecyclerView results(Class<? extends Fragment> tab) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.common_recycle_refresh);
        }
        throw new AssertionError(tab.getName());
    }

    @Test
    public void hotWordsHistoryAndBothResultTabs() {
        ViewGroup hot = search.findViewById(R.id.tv_search_hot);
        // The hot words are loaded from the server, so the count of child views is polled rather
        // than read at once.
        Backend.await(() -> hot.getChildCount() == 4);
        type("奶爸");
        RecyclerView contents = results(SearchContentsFragment.class), users = results(SearchUsersFragment.class);
        Backend.await(() -> contents.getAdapter().getItemCount() > 0 && users.getAdapter().getItemCount() > 0);
        // The first content result is read from the adapter's data, not its view, so it holds
        // whether or not rows are laid out.
        assertEquals("2011", ((RecommendItemInfo) ((BaseQuickAdapter) contents.getAdapter()).getData().get(0)).content_id);
        // One search so far, so the history shows exactly one entry.
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.tv_search_nearly)).getChildCount());

        // follow (or unfollow) 奶爸老周 from the users tab; the server then holds the change
        users.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        // Together with the measure call above, gives the list a fixed 1200×8000 size so it
        // creates view holders. findViewHolderForAdapterPosition returns null for rows that were
        // never laid out.
        users.layout(0, 0, 1200, 8000);
        // Records whether u1 already follows 1003 by searching the JSON text of the server's
        // follows array, so the test works from either starting state.
        boolean before = Backend.server().peek("users", "u1").getAsJsonArray("follows").toString().contains("\"1003\"");
        View row = users.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("奶爸老周", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        Backend.tap(row.findViewById(R.id.follow_status));
        // The label expected after the tap depends on that starting state: "关注" if u1 was
        // following before, otherwise "已关注".
        Backend.await(() -> ((TextView) users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow_status)).getText().equals(before ? "关注" : "已关注"));
        // The server row must have flipped too, not just the label.
        assertNotEquals(before, Backend.server().peek("users", "u1").getAsJsonArray("follows").toString().contains("\"1003\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.tap(users.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(AuthorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // clearing the history asks first
        Backend.tap(search.findViewById(R.id.tv_search_delete));
        // The confirmation dialog is the latest one shown; tapping its confirm button is what
        // clears the history.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Backend.tap(dialog.findViewById(R.id.dialog_common_confirm));
        // With the history cleared, the whole recent-words section is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.linear_nearly_word).getVisibility());
    }

    @Test
    public void emptyQueryIsRefused() {
        type("");
        // An empty query leaves the history showing and the results area invisible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.view_search_history).getVisibility());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.view_search).getVisibility());
    }

    @Test
    public void sensitiveWordShowsTheServersRefusal() {
        type("赌博");
        // The error text view is checked for null first because it may not be in the layout until
        // the error state is shown.
        Backend.await(() -> search.findViewById(R.id.msv_error_msg) != null
                && "输入关键词含有敏感词".contentEquals(((TextView) search.findViewById(R.id.msv_error_msg)).getText()));
    }
}
