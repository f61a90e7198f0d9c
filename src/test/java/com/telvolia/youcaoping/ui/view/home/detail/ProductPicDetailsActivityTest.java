/*
 * Checks that the product pictures screen, opened through its ARouter route with a series id,
 * fills its list for a known series and shows the empty view for an unknown one. open routes from
 * the application context, waits for the recorded start and rebuilds the activity from that
 * intent.
 */
package com.telvolia.youcaoping.ui.view.home.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product pictures screen, reached through its ARouter route. */
@RunWith(RobolectricTestRunner.class)
public class ProductPicDetailsActivityTest {
    static {
        // Creates the stub server once, before any test of the class runs.
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    private ProductPicDetailsActivity open(long seriesId) {
        Application app = RuntimeEnvironment.getApplication();
        Backend.signIn("seed-token-u1");
        // The route carries series_id as a long; the activity reads it from the intent that
        // Robolectric records.
        ARouter.getInstance().build("/goods/ProductPicDetailsActivity").withLong("series_id", seriesId).navigation(app);
        // Waits because ARouter navigation may complete after this call returns.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductPicDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProductPicDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSeriesPictures() {
        ProductPicDetailsActivity activity = open(3001);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Backend.await(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void unknownSeriesShowsTheEmptyView() {
        // 99999 is not among the seeded series, so the answer is empty: the empty view shows and
        // the list is gone.
        ProductPicDetailsActivity activity = open(99999);
        View empty = activity.findViewById(R.id.rl_empty);
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }
}
