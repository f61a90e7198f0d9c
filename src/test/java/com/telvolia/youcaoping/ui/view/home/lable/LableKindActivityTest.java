/*
 * Checks that tapping a label in the main screen's drawer opens that label's feed, titled by the
 * label. The feed holds only that label's contents, and a row's collect icon toggles its content
 * both ways. MainActivity is built first and the activities its startup launched are discarded, so
 * the next recorded start is the label screen. That screen is then built from the recorded intent.
 */
package com.telvolia.youcaoping.ui.view.home.lable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo;
import com.telvolia.youcaoping.ui.adapter.RecommendItemAdapter;
import com.telvolia.youcaoping.ui.view.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A label of the main screen's drawer opens that label's feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LableKindActivityTest {
    static {
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    @Test
    public void drawerLabelOpensItsFeed() {
        Application app = RuntimeEnvironment.getApplication();
        Backend.signIn("seed-token-u1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView labels = main.findViewById(R.id.recycle_lable);
        Backend.await(() -> labels.getAdapter().getItemCount() > 0 && labels.findViewHolderForAdapterPosition(0) != null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Position 1 is the 穿搭 label, as the title check below confirms.
        Backend.tap(labels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_lable_title));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LableKindActivity.class.getName(), intent.getComponent().getClassName());

        LableKindActivity activity = Robolectric.buildActivity(LableKindActivity.class, intent).setup().get();
        assertEquals("穿搭", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.common_recycle_refresh);
        RecommendItemAdapter adapter = (RecommendItemAdapter) list.getAdapter();
        Backend.await(() -> adapter.getData().size() > 0);
        List<String> ids = new ArrayList<>();
        for (RecommendItemInfo item : adapter.getData()) ids.add(item.content_id);
        assertTrue(ids.contains("2003"));
        // Content 2001 is seeded under 美妆, so it must not appear here.
        assertFalse("a 美妆 content in the 穿搭 feed", ids.contains("2001"));

        // a row's collect icon collects its content and, tapped again, uncollects it
        RecommendItemInfo row = adapter.getData().get(0);
        boolean collected = row.is_collected;
        // Two taps: the first must flip the flag to !collected, the second back to collected. The
        // adapter updates the same row object in place, so awaiting its field works.
        for (boolean now : new boolean[] {!collected, collected}) {
            // The first data row sits after the header rows, so its adapter position equals the
            // header count.
            Backend.await(() -> list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()) != null);
            Backend.tap(list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.icon_follow));
            Backend.await(() -> row.is_collected == now);
        }
    }
}
