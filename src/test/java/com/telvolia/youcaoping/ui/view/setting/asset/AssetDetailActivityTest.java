/*
 * Opens the asset detail screen for a seeded user and follows its data. The opening intent carries
 * the asset key. One test claims the day's task for a new user and checks the toast, the server's
 * coin count and the refreshed amount. The other pages through the income tabs and follows each
 * tab's more link: one to the invite screen, one to the full income list.
 */
package com.telvolia.youcaoping.ui.view.setting.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.Screens;
import com.telvolia.youcaoping.ui.view.setting.asset.fragment.DividendFragment;
import com.telvolia.youcaoping.ui.view.setting.asset.fragment.ProductInComeFragment;
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Assets and the new-user task of the day with its claim; the income lists, the invited friends and the full list screens. */
@RunWith(RobolectricTestRunner.class)
public class AssetDetailActivityTest {
    static {
        // Runs at class load, ahead of every @Before.
        Backend.server();
    }

    /**
     * A fresh backend per test, so claims made in one test do not carry into another.
     */
    @Before
    public void reset() {
        Backend.reset();
    }

    /**
     * Each call builds a new screen from an explicit intent carrying the asset key with value 7.
     */
    private static AssetDetailActivity open() {
        Intent intent = new Intent(Screens.app(), AssetDetailActivity.class).putExtra(AssetDetailActivity.Companion.getKeyAsset(), 7);
        return Robolectric.buildActivity(AssetDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text; a missing id or another view type throws.
     */
    private static String text(AssetDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the more link of the tab of that kind, having forgotten what was started before. */
    private static void tapMore(AssetDetailActivity a, Class<? extends Fragment> tab) {
        // Clearing first means the next started activity is the one the more link launched.
        Screens.clearStarted();
        // Every attached fragment of the given class gets its more link tapped, not just the
        // first.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) Backend.tap(f.getView().findViewById(R.id.tv_more));
        }
    }

    @Test
    public void secondDayTaskIsClaimed() throws Exception {
        // u6 is the seeded user the claim test depends on.
        Screens.signIn("seed-token-u6", "新芽");
        AssetDetailActivity a = open();
        // Before the claim, the task button reads "领取" and the asset reads "0.500".
        Backend.await(() -> "领取".equals(text(a, R.id.asset_task_getting)) && "0.500".equals(text(a, R.id.tv_my_asset_detail)));
        a.findViewById(R.id.asset_task_getting_rela).performClick();
        Backend.await(() -> "今日已领取".equals(text(a, R.id.asset_task_getting)));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The server row now holds 15000 coins for u6.
        assertEquals("15000", Screens.field("users", "u6", "coins"));
        // The shown asset then refreshes from 0.500 to 1.500.
        Backend.await(() -> "1.500".equals(text(a, R.id.tv_my_asset_detail)));
    }

    @Test
    public void incomeListsAndTheFullList() throws Exception {
        Screens.signIn("seed-token-u1", "小草莓");
        AssetDetailActivity a = open();
        Backend.await(() -> Screens.texts(a).contains("阅读奖励"));
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The second tab is loaded once it lists the invited friend and the view-all link.
        Backend.await(() -> Screens.texts(a).contains("奶爸老周") && Screens.texts(a).contains("查看全部"));
        tapMore(a, DividendFragment.class);
        // The dividend tab's more link opens the invite screen rather than a list screen.
        assertEquals(InviteFriendActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        Backend.await(() -> Screens.texts(a).contains("作品收益"));
        tapMore(a, ProductInComeFragment.class);
        // startNext builds the full income list from the intent the link started.
        InComesActivity more = Screens.startNext();
        Backend.await(() -> Screens.texts(more).contains("作品收益"));
        assertTrue(Screens.texts(more).contains("小个子夏季穿搭九宫格"));
    }
}
