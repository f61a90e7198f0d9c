/*
 * Checks the invite screen for u1: the invited friends, the invite count and the ticker text.
 * Tapping a friend's claim control must move the pending amount to zero and add 30000 coins on the
 * server. Tapping the share button must mark u1 as invited on the server.
 */
package com.telvolia.youcaoping.ui.view.setting.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Invited friends with their totals and the ticker; claiming a step; sharing the invite. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
    static {
        // Runs at class load, ahead of every @Before.
        Backend.server();
    }

    /**
     * A fresh backend per test, so a claimed step and the invited flag start unset.
     */
    @Before
    public void reset() {
        Backend.reset();
    }

    private static String text(InviteFriendActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void friendsTotalsClaimAndShare() throws Exception {
        Screens.signIn("seed-token-u1", "小草莓");
        InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // The count of 3 and the friend's row both come from the server, so the test waits for
        // them together.
        Backend.await(() -> Screens.texts(a).contains("奶爸老周") && "3".equals(text(a, R.id.tv_invite_num)));
        assertTrue(Screens.texts(a).contains("美妆研究所 邀请好友获得15元"));
        // The pending amount and coin count are read before the claim so the changes can be
        // measured.
        String waiting = text(a, R.id.tv_invite_wait);
        int coins = Integer.parseInt(Screens.field("users", "u1", "coins"));

        Screens.clickInRow(a.findViewById(R.id.invite_fragment), "奶爸老周", R.id.adp_linear_invite_read_isget);
        // Waits until the pending amount differs from its earlier value, which marks the claim as
        // done.
        Backend.await(() -> !waiting.equals(text(a, R.id.tv_invite_wait)));
        // The claim adds exactly 30000 to the coins read before it.
        assertEquals(coins + 30000, Integer.parseInt(Screens.field("users", "u1", "coins")));
        assertEquals("0", text(a, R.id.tv_invite_wait));

        a.findViewById(R.id.invite_friend).performClick();
        // The server row's invited field becomes "1" once sharing goes through.
        Backend.await(() -> "1".equals(Screens.field("users", "u1", "invited")));
    }
}
