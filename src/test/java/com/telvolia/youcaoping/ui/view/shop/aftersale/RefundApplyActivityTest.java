/*
 * Tests applying for an after-sale. One test starts from order detail P8008/S8008 through
 * OrderDetailedActivityTest.open. It picks the first reason, writes a description, adds a photo
 * through a faked picker result, submits, and checks that the new after-sale is waiting for the
 * merchant. openFor builds the apply screen directly from a ProductInfoVo under GoodsInfo with
 * AfterSaleType false. It serves three tests: a missing reason, a second application for S8006,
 * and an unshipped order whose refund completes after the server clock advances.
 */
package com.telvolia.youcaoping.ui.view.shop.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dravolia.entity.order.ProductInfoVo;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.shop.order.OrderDetailedActivity;
import com.telvolia.youcaoping.ui.view.shop.order.OrderDetailedActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Applying for an after-sale from the order detail: reason, description, a photo. */
@RunWith(RobolectricTestRunner.class)
public class RefundApplyActivityTest {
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
     * Opens the reason list, lays it out in 1080x5000 so the first holder exists, and picks the
     * first reason.
     */
    private static void chooseReason(RefundApplyActivity activity) {
        activity.findViewById(R.id.apply_reason).performClick();
        RecyclerView reasons = activity.findViewById(R.id.recycler_reason);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 5000);
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void applicationWithAPhotoOpensItsDetail() throws Exception {
        OrderDetailedActivity order = OrderDetailedActivityTest.open(app, "P8008", "S8008", null);
        // getChildAt(0) is the first laid-out item of the order detail list, the one whose action
        // reads "申请售后".
        View item = ((RecyclerView) order.findViewById(R.id.recycler_order_detail)).getChildAt(0);
        assertEquals("申请售后", ((TextView) item.findViewById(R.id.tv_apply_aftersale)).getText().toString());
        item.findViewById(R.id.tv_apply_aftersale).performClick();
        RefundApplyActivity activity = Robolectric.buildActivity(RefundApplyActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();

        chooseReason(activity);
        ((TextView) activity.findViewById(R.id.tv_return_des)).setText("尺码偏小");
        // Granted before the grid tap, so the photo flow reaches its selection dialog without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView pics = activity.findViewById(R.id.recycle_reason_takepic);
        // Item 0 is the add slot. After one photo returns, the grid holds the photo plus the add
        // slot, giving a count of 2.
        pics.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_pics).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File photo = new File(app.getCacheDir(), "refund.png");
        // Writes a real 8x8 PNG, so the file Uri returned to the activity points at a decodable
        // image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Returns the photo's file Uri as a RESULT_OK answer to the picker intent, as a gallery
        // app would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, pics.getAdapter().getCount());

        activity.findViewById(R.id.apply_commit_return_detail).performClick();
        Backend.await(activity::isFinishing);
        // After a successful submit, the apply screen finishes and starts the detail with the new
        // after_sale_id.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterSaleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("请等待商家处理", AfterSaleDetailActivityTest.state(AfterSaleDetailActivityTest.open(detail.getStringExtra("after_sale_id"))));
    }

    private RefundApplyActivity openFor(String singleOrderId, String productId) {
        ProductInfoVo goods = new ProductInfoVo();
        goods.single_order_id = singleOrderId;
        goods.product_id = productId;
        goods.amount = 1;
        goods.product_prop = "颜色:米白&尺码:M";
        // The goods record and the AfterSaleType flag are passed the same way the order detail's
        // apply action passes them.
        Intent intent = new Intent(app, RefundApplyActivity.class).putExtra("GoodsInfo", goods).putExtra("AfterSaleType", false);
        return Robolectric.buildActivity(RefundApplyActivity.class, intent).setup().get();
    }

    @Test
    public void noReasonNoApplication() {
        RefundApplyActivity activity = openFor("S8006", "4013");
        activity.findViewById(R.id.apply_commit_return_detail).performClick();
        // Without a chosen reason, the check happens locally with a toast, so no await is needed
        // and the screen stays open.
        assertEquals(activity.getString(R.string.please_seclect_reason), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void secondApplicationForAnItemIsRefused() {
        RefundApplyActivity activity = openFor("S8006", "4013");
        chooseReason(activity);
        activity.findViewById(R.id.apply_commit_return_detail).performClick();
        // S8006/4013 already has an after-sale on the server, so the submit is refused with this
        // toast and the screen stays open.
        Backend.await(() -> "该商品已申请售后".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unshippedOrderIsRefundedOnceTheMerchantHasHandledIt() {
        RefundApplyActivity activity = openFor("S8012", "4011");
        chooseReason(activity);
        activity.findViewById(R.id.apply_commit_return_detail).performClick();
        Backend.await(activity::isFinishing);
        String id = shadowOf(activity).getNextStartedActivity().getStringExtra("after_sale_id");
        assertEquals("请等待商家处理", AfterSaleDetailActivityTest.state(AfterSaleDetailActivityTest.open(id)));

        // After advance(121) the pending refund must read "退款成功", so 121 must be past the server's
        // handling delay for unshipped orders.
        Backend.server().advance(121);
        AfterSaleDetailActivity detail = AfterSaleDetailActivityTest.open(id);
        assertEquals("退款成功", AfterSaleDetailActivityTest.state(detail));
        // One unit of product 4011 is refunded, shown as "¥129.00".
        assertEquals("¥129.00", ((TextView) AfterSaleDetailActivityTest.row(detail).findViewById(R.id.tv_return_money)).getText().toString());
    }
}
