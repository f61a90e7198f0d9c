/*
 * Drives the return-waybill screen the way a user reaches it: from the after-sale detail of an
 * agreed return, against the stub backend that the static block starts and that is reset before
 * each test. The first test follows the whole path. The detail row's waybill tap starts the
 * screen, submit fills both fields and taps commit, and then both the same detail and a freshly
 * opened one must show the result. The second test builds the intent by hand and checks that an
 * empty number is stopped on the screen itself.
 */
package com.telvolia.youcaoping.ui.view.shop.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolia.entity.order.ProductInfoVo;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The return waybill of an agreed return, sent from the after-sale detail. */
@RunWith(RobolectricTestRunner.class)
public class ReturnLogisticsActivityTest {
    static {
        Backend.server();
    }

    @Before
    public void setUp() {
        Backend.reset();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Both fields are set before the click, since the commit reads them when it is tapped.
     */
    private static void submit(ReturnLogisticsActivity activity, String company, String number) {
        ((EditText) activity.findViewById(R.id.et_input_logistics_company)).setText(company);
        ((EditText) activity.findViewById(R.id.et_input_logistics_num)).setText(number);
        activity.findViewById(R.id.commit_return_detail).performClick();
    }

    @Test
    public void waybillOfAnAgreedReturnIsSent() {
        AfterSaleDetailActivity detail = AfterSaleDetailActivityTest.open("R9002");
        View row = AfterSaleDetailActivityTest.row(detail);
        assertEquals("收货人：售后仓 02155550100", text(row, R.id.tv_return_agree_name));
        // The waybill tap must start exactly ReturnLogisticsActivity, and the screen is built from
        // that intent, so it gets whatever the detail passes along rather than hand-made extras.
        row.findViewById(R.id.tv_return_agree_logistics_num).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReturnLogisticsActivity.class.getName(), intent.getComponent().getClassName());
        ReturnLogisticsActivity activity = Robolectric.buildActivity(ReturnLogisticsActivity.class, intent).setup().get();

        submit(activity, "顺丰速运", "SF998877");
        // Finishing marks a successful submit. The row is then re-read from the same detail, so
        // its copy-number field must update without reopening, while the state is checked on a new
        // detail loaded from the server.
        Backend.await(activity::isFinishing);
        assertEquals("SF998877", text(AfterSaleDetailActivityTest.row(detail), R.id.tv_return_copy_num));
        assertEquals("请等待商家确认收货", AfterSaleDetailActivityTest.state(AfterSaleDetailActivityTest.open("R9002")));
    }

    @Test
    public void emptyNumberIsRefused() {
        ProductInfoVo info = new ProductInfoVo();
        info.single_order_id = "R9001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnLogisticsActivity.class)
                .putExtra(ReturnLogisticsActivity.Companion.getKeyInfo(), info);
        ReturnLogisticsActivity activity = Robolectric.buildActivity(ReturnLogisticsActivity.class, intent).setup().get();
        // The company is filled and only the number is empty, so the refusal is for the number
        // alone. No await is needed because the toast and the still-open screen are checked at
        // once.
        submit(activity, "顺丰速运", "");
        assertEquals(activity.getString(R.string.txt_input_expnum), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
