/*
 * Tests the works tab of the collection and footprint screen. openWorksTab signs in, builds the
 * screen, finds the "作品" tab label by a recursive text search, clicks it, and idles the main
 * looper so the fragment attaches before it is fetched. One test publishes a new work through Api,
 * waits for it in the list, and checks that tapping it opens CommentArticleActivity with its id.
 * That work is deleted in a finally block. The other test uses a brand-new user and expects the
 * empty state with the empty_product text.
 */
package com.telvolia.youcaoping.ui.view.setting.set.foot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravolia.widget.StateView;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean;
import com.telvolia.youcaoping.ui.view.editing.Api;
import com.telvolia.youcaoping.ui.view.editing.comments.CommentArticleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** One's works, the "作品" tab of the collection and footprint screen (Me, "我的足迹"). */
@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {
    static {
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private ProductFragment openWorksTab(String token) {
        Backend.signIn(token);
        FootAndCollectionActivity screen = Robolectric.buildActivity(FootAndCollectionActivity.class, new Intent(app, FootAndCollectionActivity.class)).setup().get();
        View tab = findText(screen.findViewById(R.id.magic_indicator_foot), "作品");
        tab.performClick();
        // Idling lets the pager attach the works fragment, which the loop below looks for.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductFragment) {
                return (ProductFragment) f;
            }
        }
        // Reached when no ProductFragment is attached after the tab click.
        throw new AssertionError("no works tab");
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when none does. contentEquals compares the CharSequence directly.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static int positionOf(RecyclerView list, String contentId) {
        List<ContentsBean> data = ((BaseQuickAdapter<ContentsBean, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (contentId.equals(data.get(i).content_id)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsOnesWorksAndOpensOne() {
        // The nanoTime suffix makes the title unique to this run.
        String workId = Api.publish("seed-token-u1", "作品列表测试" + System.nanoTime());
        try {
            RecyclerView list = openWorksTab("seed-token-u1").getView().findViewById(R.id.recyclerView);
            // The list loads asynchronously, so the test waits until the new work is in the
            // adapter data.
            Backend.await(() -> positionOf(list, workId) >= 0);
            int position = positionOf(list, workId);
            // Scrolls to the position and idles so a view holder is bound there before
            // findViewHolderForAdapterPosition is called.
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.collection_layout).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(CommentArticleActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(workId, intent.getStringExtra("contentID"));
        } finally {
            // Deletes the published work even when an assertion fails, so it does not stay in u1's
            // works.
            Api.post("api/java/cms/delete/ugc/content", "seed-token-u1", "ugc_content_id", workId);
        }
    }

    @Test
    public void noWorksYetShowsTheEmptyView() {
        // Api.newUser() gives a token for a user without works, so the StateView must reach
        // STATE_EMPTY.
        StateView state = openWorksTab(Api.newUser()).getView().findViewById(R.id.msv_home_item);
        Backend.await(() -> state.getViewState() == StateView.STATE_EMPTY);
        assertEquals(app.getString(R.string.empty_product), ((TextView) state.findViewById(R.id.msv_empty_title)).getText().toString());
    }
}
