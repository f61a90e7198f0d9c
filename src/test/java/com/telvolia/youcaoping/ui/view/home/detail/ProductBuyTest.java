/*
 * Checks a content's product panel: picking a spec and an amount, adding to the cart, and buying
 * now. Each test signs in as u5. It opens a detail screen and waits for the product answer, then
 * works the SKU panel. It checks the server's cart and the intent that starts the order screen.
 * The first test builds the picture-set detail from the extras a feed would put; the second reuses
 * ContentDetailTest.open for a video with two product series.
 */
package com.telvolia.youcaoping.ui.view.home.detail;

import static com.telvolia.youcaoping.ui.view.home.detail.ContentDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravolia.entity.goods.ProductItemInfo;
import com.dravolia.entity.goods.ProductSkuVo;
import com.dravolia.entity.goods.ToOrderProduct;
import com.google.gson.JsonElement;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/** A content's product card (the picture-set detail, opened with the extras the feeds put): its spec sheet, add to cart and buy now. */
@RunWith(RobolectricTestRunner.class)
public class ProductBuyTest {
    /**
     * Shared stub server, read to check the user's cart.
     */
    private static final StubServer server = Backend.server();
    private Application app;

    @After
    public void tearDown() {
        Backend.drain();
    }

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        // u5 is the user whose cart amountInCart reads.
        Backend.signIn("seed-token-u5");
    }

    /**
     * Walks the whole subtree and clicks every TextView whose text equals the given text exactly;
     * it does not stop at the first match.
     */
    private static void tap(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tap(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /**
     * Returns the amount on u5's cart line for the product, or 0 when there is no such line.
     */
    private int amountInCart(String productId) {
        for (JsonElement e : server.peek("users", "u5").getAsJsonArray("cart"))
            if (e.getAsJsonObject().get("product_id").getAsString().equals(productId)) return e.getAsJsonObject().get("amount").getAsInt();
        return 0;
    }

    @Test
    public void picksASpecAndAmountAddsToCartAndBuysNow() throws Exception {
        // The same extra keys a feed puts: the content id and the starting picture index.
        Intent intent = new Intent(app, DetailImagesActivity.class).putExtra("contentID", "2003").putExtra("index", 0);
        Activity a = Robolectric.buildActivity(DetailImagesActivity.class, intent).setup().get();
        // The layout's own text is "购买"; the content's answer writes the series' price before it.
        Backend.await(() -> text(a.getWindow().getDecorView(), R.id.tv_buy_price).matches("¥[0-9.]+ 购买"));
        a.findViewById(R.id.sc_buy_price).performClick();
        View sku = a.findViewById(R.id.product_detail_sku);
        // The panel opens with 黑色 S chosen by default.
        Backend.await(() -> text(sku, R.id.tv_sku_info).startsWith("已选：黑色 S"));

        View specs = sku.findViewById(R.id.scroll_sku_list);
        tap(specs, "S");
        tap(specs, "米白");
        tap(specs, "M");
        // After the three taps, the chosen spec is 米白 M, which the cart check below ties to
        // product 4013.
        assertEquals("已选：米白 M", text(sku, R.id.tv_sku_info).trim());
        // One press of plus takes the amount from 1 to 2, which is the before + 2 the cart check
        // expects.
        sku.findViewById(R.id.plus).performClick();
        // Read just before adding, so any amount u5 already had for 4013 cancels out.
        int before = amountInCart("4013");
        Backend.tap(sku.findViewById(R.id.tv_addto_shopcar));
        Backend.await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 2, amountInCart("4013"));

        Backend.tap(a.findViewById(R.id.sc_buy_price));
        // Reopening the panel brings back the default spec, 黑色 S, which the order checks tie to
        // product 4011.
        Backend.await(() -> text(sku, R.id.tv_sku_info).startsWith("已选：黑色 S"));
        sku.findViewById(R.id.tv_buy_rightnow).performClick();
        Intent toOrder = shadowOf(app).getNextStartedActivity();
        // The order screen is resolved through the package manager and named by string rather than
        // taken from the intent's component.
        assertEquals("com.telvolia.youcaoping.ui.view.shop.order.OrderEditActivity",
                app.getPackageManager().resolveActivity(toOrder, 0).activityInfo.name);
        ProductSkuVo bought = ((ToOrderProduct) toOrder.getSerializableExtra("orderProductVo")).products.get(0).productSkuVos;
        assertEquals("4011", bought.product_id);
        // The ordered count must equal the amount the panel shows.
        assertEquals(text(sku, R.id.num_tv), bought.count);
    }

    @Test
    public void buyingTheFirstOfTwoSeriesOrdersItWithItsOwnPicture() throws Exception {
        Activity a = ContentDetailTest.open("VDO", "2002");
        Backend.tap(a.findViewById(R.id.sc_buy_price));
        RecyclerView series = a.findViewById(R.id.rv_product_seclect);
        // Waits until both series rows are laid out as children of the list.
        Backend.await(() -> series.getChildCount() == 2);
        series.getChildAt(0).findViewById(R.id.adp_tv_product_buying).performClick();
        View sku = a.findViewById(R.id.product_detail_sku);
        // A promotion series is bought at once: its panel's button is the confirm one.
        View confirm = sku.findViewById(R.id.confirm_btn);
        Backend.await(() -> confirm.getVisibility() == View.VISIBLE);
        confirm.performClick();
        Intent toOrder = shadowOf(app).getNextStartedActivity();
        ProductItemInfo bought = ((ToOrderProduct) toOrder.getSerializableExtra("orderProductVo")).products.get(0);
        assertEquals("3001", bought.productSkuVos.series_id);
        // The message argument prints the actual picture URL if the check fails; the picture must
        // be the series' own, not the content's.
        assertTrue(bought.first_pic, bought.first_pic.endsWith("img/s3001.png"));
    }
}
