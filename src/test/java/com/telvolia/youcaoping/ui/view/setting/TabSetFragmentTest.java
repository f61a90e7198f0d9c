/*
 * Checks the main screen's third tab, the Me tab, once the signed-in user's server data has
 * arrived. Setup waits for three signs of that data: the assets row, the latest order and the shop
 * row. One test reads the name, assets and order status and follows the coupon entry. The other
 * taps customer service and checks what the chat launch logs.
 */
package com.telvolia.youcaoping.ui.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dravolia.widget.smarttablayout.SmartTabLayout;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.MainActivity;
import com.telvolia.youcaoping.ui.view.setting.coupon.GetCouponsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The Me tab of the main screen with the server's data (name, assets, latest order, the cart row the server allows); its entries; customer service. */
@RunWith(RobolectricTestRunner.class)
public class TabSetFragmentTest {
    static {
        // Runs at class load, ahead of every @Before.
        Backend.server();
    }

    private MainActivity main;
    private View me;

    /**
     * Resets the backend and signs in u1 with its display name before building the main screen, so
     * the tab loads that user's rows.
     */
    @Before
    public void openMeTab() throws Exception {
        Backend.reset();
        Screens.signIn("seed-token-u1", "小草莓");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SmartTabLayout) main.findViewById(R.id.stl_main)).getTabAt(2).performClick();
        // Keeps the view of the attached TabSetFragment; if none is attached, me stays null and
        // every later lookup fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabSetFragment) me = f.getView();
        }
        // All tests wait here until the assets show a currency sign and the order and shop rows
        // are visible.
        Backend.await(() -> Screens.texts(me.findViewById(R.id.msiv_my_asset)).contains("¥")
                && me.findViewById(R.id.linear_container_order).getVisibility() == View.VISIBLE
                && me.findViewById(R.id.msiv_my_shop).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsUserAssetsAndLatestOrder() {
        assertEquals("小草莓", ((TextView) me.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(Screens.texts(me.findViewById(R.id.msiv_my_asset)).contains("¥"));
        assertTrue(((TextView) me.findViewById(R.id.tv_goods_status)).getText().length() > 0);
        // Drops earlier launches so startedName reports only what the coupon row starts.
        Screens.clearStarted();
        me.findViewById(R.id.msiv_my_coupon).performClick();
        assertEquals(GetCouponsActivity.class.getName(), Screens.startedName());
    }

    @Test
    public void customerServiceOpensTheChat() {
        // Clears the log so index 0 below is the first entry written after the tap.
        ShadowLog.clear();
        me.findViewById(R.id.msiv_my_custom_service).performClick();
        // The first entry logged under that tag must report the app key as set.
        assertTrue(ShadowLog.getLogsForTag("SobotApi").get(0).msg.contains("appkey set: true"));
    }
}
