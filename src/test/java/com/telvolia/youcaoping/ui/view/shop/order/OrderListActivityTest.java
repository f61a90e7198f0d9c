/*
 * Drives the order list screen against the replacement server. open stores a token, opens the page
 * through the router and builds the started OrderListActivity. row finds an entry by id, loading
 * further pages as needed, and lays the list out so that entry's row view exists. The tests read
 * row labels and tap row buttons to check which screen each action starts. The second test checks
 * that an unknown token clears the stored token and leads to MainActivity, then to LoginActivity.
 */
package com.telvolia.youcaoping.ui.view.shop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravolia.entity.order.OrderInfoVo;
import com.dravolia.router.OpenPageUtils;
import com.dravolia.utils.DataStoreUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.adapter.OrderListAdapter;
import com.telvolia.youcaoping.ui.view.MainActivity;
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity;
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSaleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The order list, opened as the Me tab's "全部订单" opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    static {
        // Started in the static block so ycp.server is set before Robolectric builds the
        // Application for the first test.
        Backend.server();
    }

    private Application app;

    @Before
    public void setUp() {
        // Must run before anything else in a test, so statics left by earlier tests in this JVM
        // point at this test's Application.
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    public static OrderListActivity open(Application app, String token) {
        Backend.signIn(token);
        OpenPageUtils.openOrderListPage();
        // The router's start may only show once the main looper has run, so the looper is run
        // until a started activity is queued.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    /** The laid-out row of the entry whose order (or, once paid, product) id is given, loading more pages until it shows. */
    public static View row(OrderListActivity activity, String id) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        Backend.await(() -> list.getAdapter().getItemCount() > 0);
        List<OrderInfoVo> data = ((OrderListAdapter) list.getAdapter()).getData();
        int pos = 0;
        // Stops at the first entry matching either id. At the end of the loaded data it loads
        // another page and waits for more entries; pos-- then the loop's pos++ retries the same
        // index on the new data. For example, with 10 entries and the id at index 12, pos reaches
        // 10, a page arrives, pos goes back to 9, then steps through 10 and 11 to 12. If no page
        // adds entries, await fails after 10 s.
        for (; pos == data.size() || !id.equals(data.get(pos).preprocess_order_id) && !id.equals(data.get(pos).single_order_id); pos++) {
            if (pos == data.size()) {
                int had = data.size();
                activity.onLoadMore((RefreshLayout) activity.findViewById(R.id.smartRefreshLayout));
                Backend.await(() -> data.size() > had);
                pos--;
            }
        }
        // A RecyclerView binds only the rows that fit in its laid-out size, so a tall exact size
        // keeps row pos bound and findViewHolderForAdapterPosition able to return it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachStateWithItsActions() {
        OrderListActivity activity = open(app, "seed-token-u1");
        assertEquals("待付款 去付款", text(row(activity, "P8001"), R.id.name) + " " + text(row(activity, "P8001"), R.id.confirmation_payment));
        assertEquals("待发货 查看订单", text(row(activity, "S8002"), R.id.name) + " " + text(row(activity, "S8002"), R.id.confirmation_payment));
        assertEquals("已取消", text(row(activity, "P8005"), R.id.name));
        assertEquals("已评价", text(row(activity, "S8004"), R.id.confirmation_comment));
        assertEquals("去退商品", text(row(activity, "S8006"), R.id.confirmation_comment));

        View shipped = row(activity, "S8003");
        assertEquals("已发货 查看物流", text(shipped, R.id.name) + " " + text(shipped, R.id.confirmation_payment));
        shipped.findViewById(R.id.confirmation_payment).performClick();
        // The activity is resolved through the package manager rather than read from the intent's
        // component, so the check holds however the intent names its target.
        Intent logistics = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogisticsDetailsActivity.class.getName(),
                app.getPackageManager().resolveActivity(logistics, 0).activityInfo.name);
        assertEquals("P8003", logistics.getStringExtra("order_id"));

        // A pending order's payment button opens the order detail, not a payment screen.
        row(activity, "P8001").findViewById(R.id.confirmation_payment).performClick();
        assertEquals(OrderDetailedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(activity, "S8006").findViewById(R.id.confirmation_comment).performClick();
        Intent afterSale = shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterSaleDetailActivity.class.getName(), afterSale.getComponent().getClassName());
        assertEquals("R9001", afterSale.getStringExtra(AfterSaleDetailActivity.Companion.getKeyID()));
    }

    @Test
    public void lostTokenLogsOutToTheMainScreen() {
        // A token the server does not know makes the order request fail.
        open(app, "token-nobody-has");
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(DataStoreUtil.getInstance(app).getKeyStringValue("token", null));
        // the main screen's own calls then meet the missing token and go on to login
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Each poll takes the next started intent off the queue, so screens started before login
        // are skipped until LoginActivity comes up.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null
                && LoginActivity.class.getName().equals(shadowOf(app).getNextStartedActivity().getComponent().getClassName()));
    }
}
