/*
 * Opens the collections and footprints screen as u6 and checks that both pages show seeded titles.
 * The collections fragment is found among the fragment manager's fragments and a known row is
 * clicked. The started activity's name must contain "Detail". The view pager then moves to its
 * second page to show footprints.
 */
package com.telvolia.youcaoping.ui.view.setting.set.foot;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Collections (tap opens the content) and footprints. */
@RunWith(RobolectricTestRunner.class)
public class FootAndCollectionActivityTest {
    static {
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    @Test
    public void collectionsAndFootprints() throws Exception {
        Screens.signIn("seed-token-u6", "新芽");
        FootAndCollectionActivity a = Robolectric.buildActivity(FootAndCollectionActivity.class).setup().get();
        Backend.await(() -> Screens.texts(a).contains("宝宝第一口辅食怎么选"));
        // Clears earlier started-activity records so that startedName reports only the row click
        // below.
        Screens.clearStarted();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionsFragment) Screens.clickRow(f.getView(), "宝宝第一口辅食怎么选");
        }
        assertTrue(Screens.startedName().contains("Detail"));
        ((ViewPager) a.findViewById(R.id.indicator_viewPager)).setCurrentItem(1);
        // Page index 1 holds footprints, which load after the switch, so the test waits for their
        // seeded title.
        Backend.await(() -> Screens.texts(a).contains("三款平价防晒实测"));
    }
}
