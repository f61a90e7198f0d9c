/*
 * Checks the home feed of the main screen with its header: loading more, pull-to-refresh, the
 * refresh marker row, opening the detail, author and banner screens, collecting, following and
 * blocking an author, the assets area and the timed discount strip. openHome signs in, builds
 * MainActivity and stores the list and the refresh layout in fields. tap and drag then work on
 * those fields, so each test calls openHome first. Rows are found by content id and turned into
 * adapter positions past the header rows.
 */
package com.telvolia.youcaoping.ui.view.home.lable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravolia.utils.StringUtils;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo;
import com.telvolia.youcaoping.ui.adapter.RecommendItemAdapter;
import com.telvolia.youcaoping.ui.view.MainActivity;
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity;
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity;
import com.telvolia.youcaoping.ui.view.setting.asset.AssetDetailActivity;
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home feed of the main screen's home tab, with its header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RecommendFragmentTest {
    static {
        // Creates the stub server once for the class.
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private RecyclerView list;
    private SmartRefreshLayout pull;

    private RecommendItemAdapter openHome() {
        Backend.signIn("seed-token-u1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecommendFragment home = (RecommendFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        list = home.getView().findViewById(R.id.common_recycle_refresh);
        pull = home.getView().findViewById(R.id.common_mrl_refresh);
        RecommendItemAdapter adapter = (RecommendItemAdapter) list.getAdapter();
        // Waits for more than one row, so the first page's answer has arrived.
        Backend.await(() -> adapter.getData().size() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the new-customer gift opens after 1 s
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return adapter;
    }

    /**
     * Returns the data index, not the adapter position, or -1 when absent. A null id finds the
     * refresh marker row by its content type instead.
     */
    private int indexOf(RecommendItemAdapter adapter, String contentId) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            RecommendItemInfo item = adapter.getData().get(i);
            if (contentId == null ? "refresh".equals(item.content_type) : contentId.equals(item.content_id)) return i;
        }
        return -1;
    }

    private void tap(RecommendItemAdapter adapter, String contentId, int viewId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Adds the header rows: with one header, data index 3 is adapter position 4. An id that is
        // not found gives the header count minus one.
        int pos = indexOf(adapter, contentId) + adapter.getHeaderLayoutCount();
        list.scrollToPosition(pos);
        // Scrolling alone does not bind rows here; a forced measure and layout at a fixed large
        // size makes the target's view holder exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 12000);
        Backend.tap(list.findViewHolderForAdapterPosition(pos).itemView.findViewById(viewId));
    }

    /**
     * Consumes the next recorded start and throws a NullPointerException if nothing was started.
     */
    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** The user's finger drags the list by dy pixels (down > 0 pulls to refresh, up < 0 pulls to load more). */
    private void drag(float dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts near the top and an upward drag near the bottom. For dy = -1200
        // the finger goes down at 1400, moves in ten steps of 120 to 200 over 100 ms, and lifts at
        // 200 ms.
        float y = dy > 0 ? 100 : 1400;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void feedLoadsMoreRefreshesAndOpensDetailAuthorAndBanner() {
        RecommendItemAdapter adapter = openHome();
        // 2016 lies beyond the first page and appears only after the upward drag loads more.
        assertEquals(-1, indexOf(adapter, "2016"));
        drag(-1200);
        idle(2);
        Backend.await(() -> indexOf(adapter, "2016") >= 0);
        tap(adapter, "2001", R.id.ll_root_title);
        assertEquals(DetailArticleActivity.class.getName(), started());
        tap(adapter, "2001", R.id.civ_user_head_icon);
        assertEquals(AuthorActivity.class.getName(), started());
        tap(adapter, "9001", R.id.container_ad);
        assertEquals(WebCenterActivity.class.getName(), started());

        // the row that marks where the last refresh ended refreshes the feed when tapped
        tap(adapter, null, R.id.rela_refresh);
        // Each poll advances the clock a second, so the delayed tip can show while the test waits.
        Backend.await(() -> { // the tip shows 1 s after the answer (the first page has 9 contents and the banner)
            idle(1);
            return ShadowToast.showedToast("新增 9 条今日推荐");
        });
    }

    /** A content collected from its feed row, then uncollected in the detail the row opens; the row shows each. */
    @Test
    public void collectingFromTheRowAndInItsDetailShowsOnTheRow() {
        RecommendItemAdapter adapter = openHome();
        RecommendItemInfo row = adapter.getData().get(indexOf(adapter, "2001"));
        boolean before = row.is_collected;
        int count = row.collected_num;
        tap(adapter, "2001", R.id.icon_follow);
        Backend.await(() -> row.is_collected != before);
        // The count moves by one in the direction of the flip: down if it was collected before, up
        // if not.
        assertEquals(count + (before ? -1 : 1), row.collected_num);

        tap(adapter, "2001", R.id.ll_root_title);
        // The detail is built from the intent the row's tap recorded, so it works on the same
        // content.
        DetailArticleActivity detail = Robolectric.buildActivity(DetailArticleActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Backend.await(() -> detail.getMContent() != null);
        Backend.tap(detail.findViewById(R.id.icon_follow));
        Backend.await(() -> row.is_collected == before);
        assertEquals(count, row.collected_num);
        // The detail shows the restored count too, so the feed row and the detail agree.
        assertEquals(String.valueOf(count), ((TextView) detail.findViewById(R.id.follow_num)).getText().toString());
        Backend.drain();
    }

    @Test
    public void pullingAgainWithinTenSecondsIsRefused() {
        openHome();
        // This pull comes seconds after the feed's first load, and the latest toast after 3 s must
        // be the refusal.
        drag(1200);
        idle(3);
        assertEquals("刷新太频繁了，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps an item in the most recent popup and returns the popup's content view.
     */
    private View popup(int id) {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        Backend.tap(window.getContentView().findViewById(id));
        return window.getContentView();
    }

    private JsonArray u1(String field) {
        return Backend.server().peek("users", "u1").getAsJsonArray(field);
    }

    @Test
    public void followThenBlockAnAuthor() {
        RecommendItemAdapter adapter = openHome();
        boolean before = adapter.getData().get(indexOf(adapter, "2004")).is_attention;
        tap(adapter, "2004", R.id.iv_attention);
        popup(R.id.tv_attention);
        Backend.await(() -> adapter.getData().get(indexOf(adapter, "2004")).is_attention != before);
        // Author 1003 wrote 2004; the user's follows list contains it exactly when the flag
        // flipped to followed.
        assertEquals(!before, u1("follows").toString().contains("1003"));
        tap(adapter, "2005", R.id.iv_attention);
        popup(R.id.tv_not_lookat_he);
        // Blocking 2005's author 1004 removes that row from the feed and adds the author to the
        // blacklist.
        Backend.await(() -> indexOf(adapter, "2005") < 0);
        assertTrue(u1("blacklist").toString().contains("1004"));
    }

    @Test
    public void headerShowsAssetsAndDiscountsThatOpenTheirScreens() {
        openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.await(() -> main.findViewById(R.id.linear_new_customer).getVisibility() == View.VISIBLE);
        // The header must show the user's coins in the same format StringUtils produces.
        String total = StringUtils.assetsFormatStr(Backend.server().peek("users", "u1").get("coins").getAsInt());
        assertEquals(total, ((TextView) main.findViewById(R.id.tv_recommend_asset_random)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_recommend_asset_tips).getVisibility());
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.scrollView)).getChildAt(0);
        // The seeded discounts produce two cards in the strip.
        assertEquals(2, strip.getChildCount());
        Backend.tap(strip.getChildAt(0).findViewById(R.id.card_layout));
        // Only the package is checked, because a card can open any of the detail classes.
        assertTrue(started().startsWith(DetailArticleActivity.class.getPackage().getName()));
        // Lets the first screen's start settle before the asset area is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.tap(main.findViewById(R.id.rl_recommend_asset));
        assertEquals(AssetDetailActivity.class.getName(), started());
    }

    @Test
    public void discountStripGoesWhenItsTimeIsOver() {
        // Makes the countdown follow the looper clock, so idling below runs it out; the finally
        // block clears the property for later tests.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        try {
            openHome();
            Backend.await(() -> main.findViewById(R.id.linear_new_customer).getVisibility() == View.VISIBLE);
            String[] left = ((TextView) main.findViewById(R.id.count_down_timer)).getText().toString().split(":");
            // Idles for the time shown plus 2 s: for 00:01:30 that is 0 × 3600 + 1 × 60 + 30 + 2 =
            // 92 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.parseInt(left[0]) * 3600 + Integer.parseInt(left[1]) * 60 + Integer.parseInt(left[2]) + 2));
            assertEquals("00:00:00", ((TextView) main.findViewById(R.id.count_down_timer)).getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.linear_new_customer).getVisibility());
        } finally {
            System.clearProperty("robolectric.useRealCountDownTimer");
        }
    }
}
