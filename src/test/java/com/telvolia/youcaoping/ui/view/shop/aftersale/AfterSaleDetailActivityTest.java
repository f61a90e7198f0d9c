/*
 * Tests the after-sale detail screen, and offers static helpers that other after-sale tests reuse.
 * open signs in as u1, builds the screen with an after_sale_id extra, and waits until state can
 * read a status. row lays out the detail list and returns its first row once the adapter holds at
 * least two items. state reads tv_return_state from that row. The test cancels the pending refund
 * R9003 and checks the new status on the open screen and on a freshly opened one.
 */
package com.telvolia.youcaoping.ui.view.shop.aftersale;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An after-sale's status and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleDetailActivityTest {
    static {
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    /** Opens the detail as the order and after-sale lists do, and waits for its status row. */
    static AfterSaleDetailActivity open(String id) {
        Application app = RuntimeEnvironment.getApplication();
        // Signing in inside open lets callers in other test classes use it directly.
        Backend.signIn("seed-token-u1");
        Intent intent = new Intent(app, AfterSaleDetailActivity.class).putExtra("after_sale_id", id);
        AfterSaleDetailActivity activity = Robolectric.buildActivity(AfterSaleDetailActivity.class, intent).setup().get();
        Backend.await(() -> state(activity) != null);
        return activity;
    }

    /** The status row (the list's first row), laid out; null until the detail has come. */
    static View row(AfterSaleDetailActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_detail);
        // With fewer than two items the detail has not arrived yet, and returning null keeps the
        // caller's await polling.
        if (list.getAdapter().getItemCount() < 2) return null;
        // Exact 1080x20000 measure specs force a layout, so the holder at position 0 exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    static String state(AfterSaleDetailActivity activity) {
        View row = row(activity);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_return_state)).getText().toString();
    }

    @Test
    public void cancellingAPendingRefundClosesIt() {
        AfterSaleDetailActivity activity = open("R9003");
        assertEquals("请等待商家处理", state(activity));
        row(activity).findViewById(R.id.tv_return_cancle).performClick();
        Backend.await(() -> "退款关闭".equals(state(activity)));
        // A second screen loads again from the server, so this shows that the cancel was stored.
        assertEquals("退款关闭", state(open("R9003")));
    }
}
