/*
 * Opens the review list of series 3001 as user u5, likes the first review and then the shop's
 * reply on it, and follows the first picture to the picture viewer. Likes are checked on the
 * stored row of review 6001 through peek on the server held in the static field, not only on
 * screen.
 */
package com.telvolia.youcaoping.ui.view.shop.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubserver.StubServer;

/** A series' buyer reviews, opened as the product card's "all reviews" opens them; liking; pictures. */
@RunWith(RobolectricTestRunner.class)
public class ShopCommentsActivityTest {
    /**
     * Held so the test can peek at stored rows; the call also starts the server before any test
     * runs.
     */
    private static final StubServer server = Backend.server();
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        Backend.signIn("seed-token-u5");
    }

    @Test
    public void likesAReviewAndTheShopReplyAndOpensItsPictures() {
        Intent intent = new Intent(app, ShopCommentsActivity.class).putExtra("key", "3001");
        ShopCommentsActivity activity = Robolectric.buildActivity(ShopCommentsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.common_recycle_refresh);
        // The first row exists only once the list's data has come back.
        Backend.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("质地很轻薄，通勤一天不闷。", ((TextView) row.findViewById(R.id.tv_buyer_comment)).getText().toString());

        row.findViewById(R.id.iv_buyer_zan).performClick();
        // u5 appears in the review's upvotes only once the like has reached the server.
        Backend.await(() -> server.peek("reviews", "6001").getAsJsonArray("upvotes").toString().contains("u5"));
        // the answer re-binds the row (a new holder while it changes): tap the reply's like on the row now shown
        Backend.await(() -> "2".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_buyer_zan)).getText().toString()));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_author_zan).performClick();
        // The reply keeps its own upvotes array under "reply", so this like must land there and
        // not on the review.
        Backend.await(() -> server.peek("reviews", "6001").getAsJsonObject("reply").getAsJsonArray("upvotes").toString().contains("u5"));

        GridView pics = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gv_buyer_comment_pic);
        pics.performItemClick(null, 0, 0);
        Intent toPictures = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopPicturesActivity.class.getName(), toPictures.getComponent().getClassName());
        ShopPicturesActivity pictures = Robolectric.buildActivity(ShopPicturesActivity.class, toPictures).setup().get();
        // "1/1" means the viewer opened on the first of the review's single picture.
        assertEquals("1/1", ((TextView) pictures.findViewById(R.id.tv_detail_shop_pic)).getText().toString());
    }
}
