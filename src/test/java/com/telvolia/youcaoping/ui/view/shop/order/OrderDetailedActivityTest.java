/*
 * Opens the order detail through its ARouter route, as the order list does, and checks for each
 * seeded order what it shows and where its buttons lead: logistics, the product's content, the
 * after-sale record, cancelling and paying. Other tests reuse open, and serverRow reads the stub
 * server's tables directly; CommitActivityTest uses it for reviews. User u1 is signed in before
 * each test.
 */
package com.telvolia.youcaoping.ui.view.shop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity;
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSaleDetailActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import stubwechat.WeChatApp;

/** The order detail, opened through its ARouter route as the order list opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailedActivityTest {
    static {
        Backend.server();
    }

    private Application app;

    @Before
    public void setUp() {
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        Backend.signIn("seed-token-u1");
    }

    /**
     * ARouter's navigation only starts an intent, so the helper waits for it, builds the activity
     * from it, and waits for the goods list to fill. firstOrder is sent as "get_first_order" and
     * may be null; the pay type is always ONLY_COIN.
     */
    public static OrderDetailedActivity open(Application app, String orderId, String singleId, String firstOrder) {
        ARouter.getInstance().build("/order/OrderDetailActivity").withString("order_id", orderId)
                .withString("single_order_id", singleId).withString("get_first_order", firstOrder)
                .withString("pay_type", "ONLY_COIN").navigation(app);
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        OrderDetailedActivity activity = Robolectric.buildActivity(OrderDetailedActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView items = activity.findViewById(R.id.recycler_order_detail);
        Backend.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out to a 1080 by 20000 pixel box. Without this, getChildAt(0) in the tests would return
        // null.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 20000);
        return activity;
    }

    /** A row of the server's state (its tables live in the stub's Store), or null. */
    @SuppressWarnings("unchecked")
    public static JsonObject serverRow(String table, String key, String value) throws Exception {
        // Reads the private db field of stubserver.Store, by reflection, from the object
        // Backend.server() returns; it maps table name to id to row.
        Field db = Class.forName("stubserver.Store").getDeclaredField("db");
        db.setAccessible(true);
        // A linear scan that returns the first row whose key, read as a string, equals value. A
        // table name not in the map makes get return null, and the values call then throws.
        for (JsonObject row : ((Map<String, Map<String, JsonObject>>) db.get(Backend.server())).get(table).values())
            if (row.has(key) && value.equals(row.get(key).getAsString())) return row;
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void shippedOrderShowsItsGoodsAndOpensLogistics() {
        OrderDetailedActivity activity = open(app, "P8003", "S8003", null);
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_order_detail)).getChildAt(0);
        assertEquals("有机高铁米粉", text(row, R.id.tv_goods_title));
        // A shipped item's button reads the refund text; once an after-sale exists it reads the
        // refunding text instead, as for S8006 below.
        assertEquals(activity.getString(R.string.txt_refund), text(row, R.id.tv_apply_aftersale));
        row.findViewById(R.id.tv_orderdetail_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the single order id on the clipboard.
        assertEquals("S8003", clip.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.look_logistics).performClick();
        Intent logistics = shadowOf(activity).getNextStartedActivity();
        // The intent is checked by resolving it through the package manager, which works whether
        // it names the class directly or not.
        assertEquals(LogisticsDetailsActivity.class.getName(), app.getPackageManager().resolveActivity(logistics, 0).activityInfo.name);
        assertEquals("S8003", logistics.getStringExtra("single_order_id"));
    }

    @Test
    public void tappingAProductOpensItsContent() {
        OrderDetailedActivity activity = open(app, "P8001", "0", null);
        ((RecyclerView) activity.findViewById(R.id.recycler_order_detail)).getChildAt(0).performClick();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent content = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailArticleActivity.class.getName(), content.getComponent().getClassName());
        // Tapping the goods row opens the product's content, whose id travels as contentID.
        assertEquals("2001", content.getStringExtra("contentID"));
    }

    @Test
    public void itemUnderRefundOpensItsAfterSale() {
        OrderDetailedActivity activity = open(app, "P8006", "S8006", null);
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_order_detail)).getChildAt(0);
        assertEquals(activity.getString(R.string.txt_refunding), text(row, R.id.tv_apply_aftersale));
        row.findViewById(R.id.tv_apply_aftersale).performClick();
        Intent afterSale = shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterSaleDetailActivity.class.getName(), afterSale.getComponent().getClassName());
        assertEquals("R9001", afterSale.getStringExtra("after_sale_id"));
    }

    @Test
    public void cancellingAnUnpaidOrderShowsItCancelled() {
        OrderDetailedActivity activity = open(app, "P8011", "0", null);
        assertEquals("等待付款", text(activity.getWindow().getDecorView(), R.id.tv_pay_type));
        activity.findViewById(R.id.tv_can).performClick();
        // The status text changes only after the server confirms the cancel, hence the await.
        Backend.await(() -> "订单已取消".equals(text(activity.getWindow().getDecorView(), R.id.tv_pay_type)));
    }

    @Test
    public void payingGoesToWeChatPayAndTheOrderStaysUnpaid() throws Exception {
        // The stub WeChat app is installed before opening, so the pay tap has somewhere to hand
        // off to.
        WeChatApp.install(app);
        OrderDetailedActivity activity = open(app, "P8007", "0", null);
        activity.findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> WeChatApp.isFor(shadowOf(app).peekNextStartedActivity()));
        JsonObject order = serverRow("orders", "preprocess_order_id", "P8007");
        // Handing off to WeChat Pay does not pay the order: pay_time is either absent or empty.
        assertTrue(!order.has("pay_time") || order.get("pay_time").getAsString().isEmpty());
    }

    @Test
    public void firstPaidOrderShowsTheCoinGift() {
        OrderDetailedActivity activity = open(app, "P8002", "S8002", "get_first_order");
        // With get_first_order passed, a dialog shows the coin gift; its amount reads as the money
        // tag followed by 1.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.money_tag) + "1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_num));
    }
}
