/*
 * Covers the goods search opened from the article editor's add-product footer. Both activities
 * stay alive in one test, so the pick can be seen in the editor. setUp opens the editor on an
 * empty draft and an empty search history, taps the footer, and builds SearchGoodsActivity from
 * the very intent the editor started. searchFor types a word and taps search but does not wait;
 * callers await the results.
 */
package com.telvolia.youcaoping.ui.view.editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolia.utils.DataStoreUtil;
import com.dravolia.widget.StateView;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The goods search the editors' "add product" footer opens; the pick goes back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsActivityTest {
    static {
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private EditArticleActivity editor;
    private SearchGoodsActivity search;

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn("seed-token-u1");
        DataStoreUtil.getInstance(app).deleteDataFromLocate("article_db");
        // Clearing hot_word_histtory makes this test's word the first entry in the history row.
        DataStoreUtil.getInstance(app).deleteDataFromLocate("hot_word_histtory");
        editor = Robolectric.buildActivity(EditArticleActivity.class, new Intent(app, EditArticleActivity.class)).setup().get();
        editor.findViewById(R.id.tv_footer_addproduct).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchGoodsActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchGoodsActivity.class, intent).setup().get();
    }

    private RecyclerView searchFor(String word) {
        ((EditText) search.findViewById(R.id.ed_search_good)).setText(word);
        search.findViewById(R.id.tv_search_good).performClick();
        return search.findViewById(R.id.common_recycle_refresh);
    }

    @Test
    public void searchesPicksAndTheEditorShowsTheProduct() {
        ViewGroup hot = search.findViewById(R.id.tv_search_good_hot);
        // Hot words arrive from the server, so their count is awaited before they are read.
        Backend.await(() -> hot.getChildCount() == 3);
        assertEquals("口红", ((TextView) hot.getChildAt(0)).getText().toString());

        RecyclerView list = searchFor("防晒");
        // Waits both for items and for row 0 to be laid out, since the check box is reached
        // through its view holder.
        Backend.await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adp_searchgood_check).performClick();
        search.findViewById(R.id.rela_seclect_confirm).performClick();
        assertTrue(search.isFinishing());
        // After confirm, the search closes, and the editor shows the picked product's name and
        // reveals the product info view.
        assertEquals("晴空防晒喷雾 150ml", ((TextView) editor.findViewById(R.id.tv_product_content)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_product_info).getVisibility());
    }

    @Test
    public void noGoodsFoundLeavesNothingToConfirmAndKeepsTheWord() {
        RecyclerView list = searchFor("没有这种商品");
        StateView state = search.findViewById(R.id.common_msv_refresh);
        Backend.await(() -> state.getViewState() == StateView.STATE_EMPTY);
        assertEquals(View.GONE, search.findViewById(R.id.rela_seclect_confirm).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        // performClick runs the listener even on a GONE view, so this checks that confirm with
        // nothing picked does not close the screen.
        search.findViewById(R.id.rela_seclect_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!search.isFinishing());
        ViewGroup history = search.findViewById(R.id.tv_search_good_nearly);
        // The word is kept in the recent-search row even though it found nothing.
        assertEquals("没有这种商品", ((TextView) history.getChildAt(0)).getText().toString());
    }
}
