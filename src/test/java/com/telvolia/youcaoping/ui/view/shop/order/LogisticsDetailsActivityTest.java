/*
 * Opens the logistics screen with the RouterBus intent plus order ids as extras, waits for the
 * trace list, and compares a shipped order with an unshipped one. open returns the adapter's rows
 * and leaves the activity in a field, so the tests can also read the header views.
 */
package com.telvolia.youcaoping.ui.view.shop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravolia.entity.goods.WaybillVo;
import com.dravolia.router.RouterBus;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The route of an order, opened with the RouterBus intent the order list and detail use. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsDetailsActivityTest {
    static {
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    /**
     * Returns once the adapter holds at least rows items; callers pass the count they expect, so
     * the wait covers the traces loading. The activity is stored as a side effect, so the field is
     * set only after open has run.
     */
    @SuppressWarnings("unchecked")
    private List<WaybillVo.TracesBean> open(String orderId, String singleId, int rows) {
        Application app = RuntimeEnvironment.getApplication();
        Backend.signIn("seed-token-u1");
        Intent intent = RouterBus.getRouterIntent().getIntentLogisticsDetailsActivity();
        intent.putExtra("order_id", orderId);
        intent.putExtra("single_order_id", singleId);
        LogisticsDetailsActivity activity = Robolectric.buildActivity(LogisticsDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_logistics);
        Backend.await(() -> list.getAdapter().getItemCount() >= rows);
        this.activity = activity;
        return ((BaseQuickAdapter<WaybillVo.TracesBean, ?>) list.getAdapter()).getData();
    }

    private LogisticsDetailsActivity activity;

    @Test
    public void shippedOrderShowsCourierNumberAndTraces() {
        List<WaybillVo.TracesBean> rows = open("P8003", "S8003", 3);
        assertEquals("SF1000000003", ((TextView) activity.findViewById(R.id.tv_waybill_number)).getText().toString());
        assertEquals("顺丰速运", ((TextView) activity.findViewById(R.id.tv_deliver_company)).getText().toString());
        // The first row is the delivery address and the last is the pickup, so the list runs from
        // the address down to the earliest courier event.
        assertTrue(rows.get(0).context.startsWith("【收货地址】上海市"));
        assertTrue(rows.get(rows.size() - 1).context.contains("已揽收"));
    }

    @Test
    public void unshippedOrderShowsOnlyAddressAndConfirmation() {
        List<WaybillVo.TracesBean> rows = open("P8002", "S8002", 2);
        Backend.await(() -> true);
        // open only waited for at least two rows; this pins the count to exactly two, the address
        // and the confirmation, with no courier traces.
        assertEquals(2, rows.size());
        assertEquals("订单已确认", rows.get(1).context);
    }
}
