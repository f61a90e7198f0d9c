/*
 * Builds the order-confirmation screen from a RouterBus intent carrying one product, with u5
 * signed in and the stub WeChat app installed, and checks the ways an order is placed or refused.
 * With coins on, the ¥68.00 item less a ¥5.00 coupon is paid in full by coins through the server,
 * and the detail opens. With coins off, payment goes to WeChat Pay, whose answer is simulated as
 * cancelled or failed, so the order stays unpaid. Other tests pick an address, drop the coupon,
 * exceed the stock and lack an address, all sharing the open, started and resolve helpers.
 */
package com.telvolia.youcaoping.ui.view.shop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravolia.entity.goods.ProductItemInfo;
import com.dravolia.entity.goods.ProductSkuVo;
import com.dravolia.entity.goods.ToOrderProduct;
import com.dravolia.router.RouterBus;
import com.google.gson.JsonObject;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.set.adress.AddressListActivity;
import com.telvolia.youcaoping.wxapi.WXPayEntryActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;
import stubwechat.WeChatApp;

/** Confirming an order, paying it with coins through the server, or by WeChat Pay (not here: unpaid). */
@RunWith(RobolectricTestRunner.class)
public class OrderEditActivityTest {
    /**
     * Kept for peek, which reads users' coins and orders straight from the server.
     */
    private static final StubServer server = Backend.server();
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        Backend.signIn("seed-token-u5");
        WeChatApp.install(app);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Buy-now of bags of rice flour (¥68.00 each) from a content's card, through the RouterBus intent. */
    private OrderEditActivity open(String count) {
        // The count is a string, as the sku holds it, and the price is in fen: 6800 is the ¥68.00
        // each. The helper returns once the payment text is filled, which may be before the
        // address or coupon has arrived.
        ProductSkuVo sku = new ProductSkuVo();
        sku.product_id = "4021";
        sku.price = 6800;
        sku.count = count;
        sku.series_id = "3003";
        sku.series_name = "有机高铁米粉";
        sku.tag = "原味";
        ProductItemInfo item = new ProductItemInfo();
        item.productSkuVos = sku;
        item.series_name = sku.series_name;
        item.tags = new ArrayList<>();
        item.content_id = "2004";
        item.author_id = "1003";
        item.title = "宝宝第一口辅食怎么选";
        ArrayList<ProductItemInfo> items = new ArrayList<>();
        items.add(item);
        // The whole product list travels as one ToOrderProduct extra under "orderProductVo".
        Intent intent = RouterBus.getRouterIntent().getIntentOrderEditActivity().putExtra("orderProductVo", new ToOrderProduct(items));
        OrderEditActivity a = Robolectric.buildActivity(OrderEditActivity.class, intent).setup().get();
        Backend.await(() -> text(a, R.id.real_payment_tv).length() > 0);
        return a;
    }

    /**
     * The usual starting state is one bag with the default address loaded, and a payment of ¥0.00
     * because coins cover it.
     */
    private OrderEditActivity open() {
        OrderEditActivity a = open("1");
        Backend.await(() -> text(a, R.id.tv_address).contains("文三路5号") && text(a, R.id.real_payment_tv).equals("支付 ¥0.00元"));
        return a;
    }

    /**
     * Takes the next activity started anywhere in the app, waiting for it because it is started
     * only after a server answer.
     */
    private Intent started() {
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Names the activity class the intent resolves to, whether or not it names a component.
     */
    private String resolve(Intent intent) {
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void coinsThatCoverTheOrderPayItThroughTheServer() {
        int coins = server.peek("users", "u5").get("coins").getAsInt();
        OrderEditActivity a = open();
        // The ¥5.00 coupon must be applied before paying, because it sets the amount the coins
        // have to cover.
        Backend.await(() -> text(a, R.id.tv_use_coupon).equals("- ¥5.00"));
        a.findViewById(R.id.confirmation_payment_fragment).performClick();

        Intent detail = started();
        assertEquals(OrderDetailedActivity.class.getName(), resolve(detail));
        assertEquals("ONLY_COIN", detail.getStringExtra("pay_type"));
        JsonObject order = server.peek("orders", detail.getStringExtra("order_id"));
        assertTrue(order.get("pay_time").getAsString().length() > 0);
        // 630000 is 100 times 6300 fen, the ¥68.00 price less the ¥5.00 coupon, so the coins fall
        // by 100 per fen still owed.
        assertEquals(coins - 630000, server.peek("users", "u5").get("coins").getAsInt());
    }

    @Test
    public void anAddressPickedFromTheListReplacesTheDefault() {
        OrderEditActivity a = open();
        a.findViewById(R.id.rl_select_address).performClick();
        // The address list is started for a result, and its second row is tapped, which finishes
        // it. The list's result is then handed to the confirm screen by hand, because the two
        // activities are driven separately.
        Intent toList = shadowOf(a).getNextStartedActivityForResult().intent;
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, toList).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Backend.await(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(list.isFinishing());
        shadowOf(a).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("上海市上海市静安区南京西路1号", text(a, R.id.tv_address));
        assertEquals("13800000006", text(a, R.id.tv_phone_num));
    }

    @Test
    public void withoutCoinsTheCouponIsTakenOffAndCanBeDropped() {
        OrderEditActivity a = open();
        a.findViewById(R.id.switch_btn).performClick();
        // Switching coins off leaves ¥63.00: ¥68.00 less the ¥5.00 coupon.
        Backend.await(() -> text(a, R.id.real_payment_tv).equals("支付 ¥63.00元"));
        a.findViewById(R.id.tv_use_coupon).performClick();
        View panel = a.findViewById(R.id.view_select_coupon);
        Backend.await(() -> panel.findViewById(R.id.iv_not_use_cp) != null && panel.findViewById(R.id.iv_not_use_cp).isShown());
        // Choosing no coupon brings the payment back to the full ¥68.00.
        panel.findViewById(R.id.iv_not_use_cp).performClick();
        Backend.await(() -> text(a, R.id.real_payment_tv).equals("支付 ¥68.00元"));
    }

    /** WeChat's answer: the intent the SDK sent to WeChat, answered unpaid, opens WXPayEntryActivity. */
    private OrderEditActivity payByWeChat(boolean cancelled) {
        // Coins are switched off first, so the amount is not zero and confirming goes to WeChat
        // Pay. cancelled picks the answer: true gives a cancelled payment, false a failed one.
        // WXPayEntryActivity is set up with the answer so its handling has run before the caller
        // checks.
        OrderEditActivity a = open();
        a.findViewById(R.id.switch_btn).performClick();
        Backend.await(() -> !text(a, R.id.real_payment_tv).equals("支付 ¥0.00元"));
        a.findViewById(R.id.confirmation_payment_fragment).performClick();
        Intent toWeChat = started();
        assertTrue(WeChatApp.isFor(toWeChat));
        Intent answer = WeChatApp.answerPayUnpaid(app, toWeChat, cancelled);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        return a;
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaidAndItsDetailSaysSo() throws Exception {
        OrderEditActivity a = payByWeChat(true);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        Intent toDetail = started();
        assertEquals(OrderDetailedActivity.class.getName(), resolve(toDetail));
        String orderId = toDetail.getStringExtra("order_id");
        // A cancel leads to the detail of a new order that has no pay_time.
        assertFalse(server.peek("orders", orderId).has("pay_time"));

        OrderDetailedActivity detail = Robolectric.buildActivity(OrderDetailedActivity.class, toDetail).setup().get();
        Backend.await(() -> text(detail, R.id.tv_pay_type).equals("等待付款"));

        // Paying again from the detail goes back to WeChat; a second cancelled answer must leave
        // both the status and pay_time unchanged.
        Backend.tap(detail.findViewById(R.id.tv_ok));
        Intent again = started();
        assertTrue(WeChatApp.isFor(again));
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answerPayUnpaid(app, again, true)).setup();
        assertEquals("等待付款", text(detail, R.id.tv_pay_type));
        assertFalse(server.peek("orders", orderId).has("pay_time"));
    }

    @Test
    public void failedWeChatPaymentClosesTheScreenWithoutOpeningTheOrder() {
        OrderEditActivity a = payByWeChat(false);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // Unlike a cancel, a failed payment finishes the screen and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOrderBeyondTheStockShowsTheServersRefusal() {
        // 500 bags are more than the stock, so the server refuses on confirm with a message that
        // starts with the stock text. The button stays enabled and no detail opens.
        OrderEditActivity a = open("500");
        Backend.await(() -> text(a, R.id.tv_address).contains("文三路5号"));
        a.findViewById(R.id.confirmation_payment_fragment).performClick();
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("库存不足"));
        assertTrue(a.findViewById(R.id.confirmation_payment_fragment).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutAnAddressNoOrderIsCreated() {
        // u3 is signed in after setUp's u5 and has no address, so the pick row is hidden and the
        // placeholder row shown. Confirming is then stopped on the screen with a toast, and no
        // activity is started.
        Backend.signIn("seed-token-u3");
        OrderEditActivity a = open("1");
        Backend.await(() -> a.findViewById(R.id.rl_select_address).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_select_address_def).getVisibility());
        a.findViewById(R.id.confirmation_payment_fragment).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
