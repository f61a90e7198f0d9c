/*
 * Checks that a buyer's own review opens from an already reviewed order-list row and shows the
 * text, the shop's reply and the picture grid. It then checks that liking the reply raises the
 * like count by exactly one once the server answers. The intent must come from tapping the list
 * row, so the test signs in and opens the list itself.
 */
package com.telvolia.youcaoping.ui.view.shop.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.shop.order.OrderListActivity;
import com.telvolia.youcaoping.ui.view.shop.order.OrderListActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One's own review with the shop's reply, opened from "已评价" in the order list. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {
    static {
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    private static String text(MyCommentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheReviewAndItsReplyAndLikesThem() {
        Application app = RuntimeEnvironment.getApplication();
        Backend.signIn("seed-token-u1");
        OrderListActivity orders = OrderListActivityTest.open(app, "seed-token-u1");
        OrderListActivityTest.row(orders, "S8004").findViewById(R.id.confirmation_comment).performClick();
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The review loads after the screen is built; empty text means it has not arrived yet.
        Backend.await(() -> text(activity, R.id.tv_buyer_comment).length() > 0);
        assertEquals("质地很轻薄，通勤一天不闷。", text(activity, R.id.tv_buyer_comment));
        assertEquals("感谢支持，夏天记得及时补涂哦", text(activity, R.id.iv_author_reply_content));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gv_container_pic).getVisibility());

        // The count is saved before the tap, because the await compares against it and the final
        // check adds one to it, for example "3" must become "4".
        String likes = text(activity, R.id.tv_author_zannum);
        activity.findViewById(R.id.iv_author_zan).performClick();
        Backend.await(() -> !likes.equals(text(activity, R.id.tv_author_zannum)));
        assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(text(activity, R.id.tv_author_zannum)));
    }
}
