/*
 * Drives the cart screen as u5 and checks each change against the server's copy of the cart, read
 * through peek. open builds the screen and waits until row c501 is bound. row finds a cart item's
 * row by id and scrolls to it when it is not bound, so awaits that call row repeatedly bring the
 * row into view. Tests raise an amount and check out, pick a different spec to swap a row's
 * product, and delete a selected row in manage mode.
 */
package com.telvolia.youcaoping.ui.view.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravolia.adapter.QuickAdapter;
import com.dravolia.entity.goods.ProductItemInfo;
import com.dravolia.entity.goods.ToOrderProduct;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.shop.ShopCarItemInfo;
import com.telvolia.youcaoping.ui.view.shop.order.OrderEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubserver.StubServer;

/** The cart, opened from the Me tab's cart row. */
@RunWith(RobolectricTestRunner.class)
public class ShopCarActivityTest {
    /**
     * Kept so that cartItem can peek at u5's cart on the server.
     */
    private static final StubServer server = Backend.server();
    private Application app;
    /**
     * Set by open(), so row() must not be called before it.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        Backend.signIn("seed-token-u5");
    }

    private ShopCarActivity open() {
        ShopCarActivity a = Robolectric.buildActivity(ShopCarActivity.class, new Intent(app, ShopCarActivity.class)).setup().get();
        list = a.findViewById(R.id.recycler_shops);
        // Relies on row() scrolling on a miss, so repeated polling ends once c501 is bound.
        Backend.await(() -> row("c501") != null);
        return a;
    }

    /**
     * Scans u5's cart for the item id. Returns null when no item has it, which the delete test
     * waits for.
     */
    private JsonObject cartItem(String id) {
        for (JsonElement e : server.peek("users", "u5").getAsJsonArray("cart"))
            if (e.getAsJsonObject().get("buycart_item_id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The row that shows a cart item, or null (then the list scrolls to it). */
    private View row(String cartId) {
        QuickAdapter<?, ?> adapter = (QuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Skips rows until the id matches. Only the first match is used.
            if (!((ShopCarItemInfo) adapter.getItem(i)).buycart_item_id.equals(cartId)) continue;
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // When the row is not bound, scrolls to it and returns null, so a later call inside
            // Backend.await finds the holder after layout.
            if (h == null) list.scrollToPosition(i);
            return h == null ? null : h.itemView;
        }
        return null;
    }

    /**
     * Recursive, and does not stop at a match: it clicks every TextView in the tree whose text
     * equals the given text.
     */
    static void tap(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tap(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void changesAnAmountAndChecksOut() {
        ShopCarActivity a = open();
        row("c501").findViewById(R.id.iv_shop_add_sign).performClick();
        // One tap of the add sign must bring the server amount for c501 to 2.
        Backend.await(() -> cartItem("c501").get("amount").getAsInt() == 2);
        // Selects all rows so that checkout carries every cart item, including c501.
        a.findViewById(R.id.iv_check_all).performClick();
        a.findViewById(R.id.tv_bill_order).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderEditActivity.class.getName(), intent.getComponent().getClassName());
        ToOrderProduct order = (ToOrderProduct) intent.getSerializableExtra("orderProductVo");
        ProductItemInfo sunscreen = null;
        // Picks the order line for product 4001. Its count travels as a string, hence "2".
        for (ProductItemInfo p : order.products) if (p.productSkuVos.product_id.equals("4001")) sunscreen = p;
        assertEquals("2", sunscreen.productSkuVos.count);
        assertEquals("清透水感防晒乳", sunscreen.series_name);
    }

    @Test
    public void rePickingASpecChangesTheRowsProduct() {
        ShopCarActivity a = open();
        row("c502").findViewById(R.id.linear_sku).performClick();
        View sku = a.findViewById(R.id.product_detail_sku);
        // The spec picker is ready once tv_sku_info shows the row's current spec, which contains
        // "南瓜".
        Backend.await(() -> ((TextView) sku.findViewById(R.id.tv_sku_info)).getText().toString().contains("南瓜"));
        // Choosing "原味" and confirming must change the cart item's product on the server to 4021.
        tap(sku.findViewById(R.id.scroll_sku_list), "原味");
        sku.findViewById(R.id.confirm_btn_shopcar).performClick();
        Backend.await(() -> cartItem("c502").get("product_id").getAsString().equals("4021"));
    }

    @Test
    public void managingDeletesTheSelectedRow() {
        ShopCarActivity a = open();
        Backend.await(() -> row("c503") != null);
        // In manage mode, selecting a row and pressing the bill button deletes that row instead of
        // checking out.
        a.findViewById(R.id.tv_shop_manager).performClick();
        row("c503").findViewById(R.id.iv_shop_seclet).performClick();
        a.findViewById(R.id.tv_bill_order).performClick();
        // Waits first for the server to drop the item, then for the row to leave the list.
        Backend.await(() -> cartItem("c503") == null);
        Backend.await(() -> row("c503") == null);
    }
}
