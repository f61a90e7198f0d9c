/*
 * Exercises the review screen on the stub backend, with user u1 signed in before every test. Each
 * test reaches CommitActivity either from an order-list row or through openFor, enters text with
 * send, and reads the outcome back from the server's reviews table through review, or from a
 * toast. Success shows as the screen finishing; a refusal leaves it open with a toast.
 */
package com.telvolia.youcaoping.ui.view.shop.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.shop.order.OrderListActivity;
import com.telvolia.youcaoping.ui.view.shop.order.OrderDetailedActivityTest;
import com.telvolia.youcaoping.ui.view.shop.order.OrderListActivityTest;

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

/** Writing a product review from the order list: stars, text, photos. */
@RunWith(RobolectricTestRunner.class)
public class CommitActivityTest {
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
     * Finds the review by its single order id rather than by its own id, so the test need not know
     * what id the server gave the new review; returns null when none matches.
     */
    private static JsonObject review(String singleOrderId) throws Exception {
        return OrderDetailedActivityTest.serverRow("reviews", "single_order_id", singleOrderId);
    }

    /**
     * Builds the extras by hand with a fixed series id, so a review can be started for any seeded
     * item without going through the order list.
     */
    private CommitActivity openFor(String singleOrderId) {
        Intent intent = new Intent(app, CommitActivity.class).putExtra("single_order_id", singleOrderId)
                .putExtra("series_id", "3003").putExtra("content_id", "");
        return Robolectric.buildActivity(CommitActivity.class, intent).setup().get();
    }

    /**
     * Text first, then the confirm tap, which reads the field at that moment.
     */
    private static void send(CommitActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.ed_commit_comment)).setText(text);
        activity.findViewById(R.id.tv_commit_sure).performClick();
    }

    @Test
    public void starsAndTextAreSentAndTheReviewShown() throws Exception {
        OrderListActivity orders = OrderListActivityTest.open(app, "seed-token-u1");
        View row = OrderListActivityTest.row(orders, "S8014");
        // The button reads "评价" for an item not yet reviewed; on S8004, which already has a
        // review, the same view opens MyCommentActivity instead.
        assertEquals("评价", ((TextView) row.findViewById(R.id.confirmation_comment)).getText().toString());
        row.findViewById(R.id.confirmation_comment).performClick();
        CommitActivity activity = Robolectric.buildActivity(CommitActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        View stars = activity.findViewById(R.id.ratingbar_commit);
        // Converts 28 dp to pixels with the screen density. Taking each star as that wide, x = 2 *
        // star + 1 lies one pixel into the third star, for example 57 px at density 1, so
        // ACTION_UP there rates 3, the score checked below.
        float star = 28 * activity.getResources().getDisplayMetrics().density;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2 * star + 1, 1, 0));
        send(activity, "版型很好，显瘦");
        Backend.await(activity::isFinishing);
        assertEquals(3, review("S8014").get("score").getAsInt());
        // After a successful send the screen opens MyCommentActivity, whose buyer text loads
        // later, hence the await on the text instead of an assertEquals.
        Intent mine = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCommentActivity.class.getName(), mine.getComponent().getClassName());
        MyCommentActivity shown = Robolectric.buildActivity(MyCommentActivity.class, mine).setup().get();
        TextView text = shown.findViewById(R.id.tv_buyer_comment);
        Backend.await(() -> "版型很好，显瘦".equals(text.getText().toString()));
    }

    @Test
    public void photosAreUploadedWithTheReview() throws Exception {
        CommitActivity activity = openFor("S8008");
        // Granted before the tap on grid item 0, so the photo-picking path that tap starts runs
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((GridView) activity.findViewById(R.id.recycle_commit_comment)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_pics).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File photo = new File(app.getCacheDir(), "review.png");
        // Writes a real 8 by 8 PNG into the cache so the returned file URI points at a readable
        // image. The picker's RESULT_OK answer then adds it as the one picture that must reach the
        // server.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        send(activity, "米粉很细腻");
        Backend.await(activity::isFinishing);
        assertEquals(1, review("S8008").getAsJsonArray("pics").size());
    }

    @Test
    public void emptyTextIsRefused() {
        CommitActivity activity = openFor("S8004");
        send(activity, "");
        // Checked at once, with no await: the empty text is refused on the screen before any
        // request.
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReviewedItemCannotBeReviewedAgain() {
        // S8004 already has a review in the seeded data, the one MyCommentActivityTest reads, so
        // the server refuses this second one. Its toast comes after the request, hence the await,
        // and the screen stays open.
        CommitActivity activity = openFor("S8004");
        send(activity, "再评一次");
        Backend.await(() -> "该商品已评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
