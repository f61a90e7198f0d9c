/*
 * Checks the coupon screen for u1: usable coupons appear first. The footer link then opens the
 * history screen, which lists a used or expired coupon and none of the usable ones.
 */
package com.telvolia.youcaoping.ui.view.setting.coupon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.ui.view.setting.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Usable coupons, then the history (expired and used) from the footer. */
@RunWith(RobolectricTestRunner.class)
public class GetCouponsActivityTest {
    static {
        // Runs at class load, ahead of every @Before.
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    @Test
    public void usableCouponsThenHistory() throws Exception {
        Screens.signIn("seed-token-u1", "小草莓");
        GetCouponsActivity a = Robolectric.buildActivity(GetCouponsActivity.class).setup().get();
        // The footer text appears once the list has loaded, so it is the signal to go on.
        Backend.await(() -> Screens.texts(a).contains("查看历史优惠券"));
        assertTrue(Screens.texts(a).contains("全场9折"));
        Screens.clearStarted();
        // withText returns only a visible view; if the footer is hidden this throws a
        // NullPointerException.
        Screens.withText(a.getWindow().getDecorView(), "查看历史优惠券").performClick();
        HistoryCouponsActivity history = Screens.startNext();
        Backend.await(() -> Screens.texts(history).contains("满100减15"));
        // A usable coupon must not also appear in the history.
        assertFalse(Screens.texts(history).contains("全场9折"));
    }
}
