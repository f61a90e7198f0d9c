package com.telvolia.youcaoping.ui.view.home.detail;

import static com.telvolia.youcaoping.ui.view.home.detail.ContentDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        Backend.signIn("seed-token-u5");
    }

    private static void tap(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tap(((ViewGroup) root).getChildAt(i), text);
        }
    }

    private int amountInCart(String productId) {
        for (JsonElement e : server.peek("users", "u5").getAsJsonArray("cart"))
            if (e.getAsJsonObject().get("product_id").getAsString().equals(productId)) return e.getAsJsonObject().get("amount").getAsInt();
        return 0;
    }

    @Test
    public void picksASpecAndAmountAddsToCartAndBuysNow() throws Exception {
        Intent intent = new Intent(app, DetailImagesActivity.class).putExtra("contentID", "2003").putExtra("index", 0);
        Activity a = Robolectric.buildActivity(DetailImagesActivity.class, intent).setup().get();
        // The layout's own text is "购买"; the content's answer writes the series' price before it.
        Backend.await(() -> text(a.getWindow().getDecorView(), R.id.tv_buy_price).matches("¥[0-9.]+ 购买"));
        a.findViewById(R.id.sc_buy_price).performClick();
        View sku = a.findViewById(R.id.product_detail_sku);
        Backend.await(() -> text(sku, R.id.tv_sku_info).startsWith("已选：黑色 S"));

        View specs = sku.findViewById(R.id.scroll_sku_list);
        tap(specs, "S");
        tap(specs, "米白");
        tap(specs, "M");
        assertEquals("已选：米白 M", text(sku, R.id.tv_sku_info).trim());
        sku.findViewById(R.id.plus).performClick();
        int before = amountInCart("4013");
        Backend.tap(sku.findViewById(R.id.tv_addto_shopcar));
        Backend.await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 2, amountInCart("4013"));

        Backend.tap(a.findViewById(R.id.sc_buy_price));
        Backend.await(() -> text(sku, R.id.tv_sku_info).startsWith("已选：黑色 S"));
        sku.findViewById(R.id.tv_buy_rightnow).performClick();
        Intent toOrder = shadowOf(app).getNextStartedActivity();
        assertEquals("com.telvolia.youcaoping.ui.view.shop.order.OrderEditActivity",
                app.getPackageManager().resolveActivity(toOrder, 0).activityInfo.name);
        ProductSkuVo bought = ((ToOrderProduct) toOrder.getSerializableExtra("orderProductVo")).products.get(0).productSkuVos;
        assertEquals("4011", bought.product_id);
        assertEquals(text(sku, R.id.num_tv), bought.count);
    }
}
