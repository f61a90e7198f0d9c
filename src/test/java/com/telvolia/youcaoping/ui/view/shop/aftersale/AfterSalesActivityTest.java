/*
 * Reaches the after-sale list the way a user does. OrderListActivityTest.open shows u1's order
 * list, and its top-right control must start AfterSalesActivity, whose intent then builds the
 * screen. setUp waits for the list, finds the row of R9001 by id, lays out the list so that row's
 * holder exists, and keeps it. Tests check the row's status and button texts and that its two
 * buttons open the after-sale detail and the order detail.
 */
package com.telvolia.youcaoping.ui.view.shop.aftersale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravolia.entity.order.ProductInfoVo;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.adapter.shop.AfterSaleAdapter;
import com.telvolia.youcaoping.ui.view.shop.order.OrderDetailedActivity;
import com.telvolia.youcaoping.ui.view.shop.order.OrderListActivity;
import com.telvolia.youcaoping.ui.view.shop.order.OrderListActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The after-sale list, opened from the top right of the order list. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesActivityTest {
    static {
        Backend.server();
    }

    private AfterSalesActivity activity;
    /**
     * R9001's row, set in setUp and used by both tests.
     */
    private View row;

    @Before
    public void setUp() {
        Backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        OrderListActivity orders = OrderListActivityTest.open(app, "seed-token-u1");
        orders.findViewById(com.dravolia.R.id.tv_top_right).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(AfterSalesActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(AfterSalesActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.common_recycle_refresh);
        Backend.await(() -> list.getAdapter().getItemCount() > 0);
        List<ProductInfoVo> data = ((AfterSaleAdapter) list.getAdapter()).getData();
        int pos = 0;
        while (!"R9001".equals(data.get(pos).id)) pos++;
        // Exact 1080x20000 measure specs force a layout, so the holder at pos is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        row = list.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void listsTheRefundsAndOpensOne() {
        // A refund waiting for the goods to be returned shows this status and the "去退商品" action.
        assertEquals("退款中-待退回商品", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("去退商品", ((TextView) row.findViewById(R.id.confirmation_comment)).getText().toString());
        row.findViewById(R.id.confirmation_comment).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterSaleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R9001", detail.getStringExtra("after_sale_id"));
    }

    @Test
    public void viewOrderOpensTheOrderDetail() {
        // confirmation_payment opens the order detail for S8006, the order behind R9001.
        row.findViewById(R.id.confirmation_payment).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S8006", detail.getStringExtra("single_order_id"));
    }
}
