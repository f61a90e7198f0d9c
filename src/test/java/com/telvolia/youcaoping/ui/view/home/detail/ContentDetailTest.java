/*
 * Checks the content detail screens under Robolectric against the stub backend. Each test resets
 * the backend, signs in as a seeded user and opens a content the way a feed row does. It then taps
 * views and checks both the screen and the records the stub server keeps. The static helpers open,
 * await, settle and text are shared by the tests here; open and text are also called from
 * ProductBuyTest. setUp must run before any activity is built, because the sign-in decides whose
 * server records change, and tearDown drains the backend after every test, including failed ones.
 */
package com.telvolia.youcaoping.ui.view.home.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.extension.ActivityExtendKt;
import com.telvolia.youcaoping.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubwechat.WeChatApp;

/** Detail screens (article, video, images), report, share and zoom, opened as the feeds open them. */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {
    /**
     * One stub server per class, read through peek to check what the app wrote. Because it is
     * static, its records carry over between tests unless Backend.reset clears them in setUp.
     */
    private static final StubServer server = Backend.server();
    private Application app;

    @After
    public void tearDown() {
        // Runs after each test, even one that failed, because JUnit always runs @After methods.
        Backend.drain();
    }

    @Before
    public void setUp() throws Exception {
        // The reset comes first so the sign-in below starts from the seed data; this token's user
        // is the u1 whose records the tests peek at.
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        Backend.signIn("seed-token-u1");
    }

    /** Backend.await with up to three times its patience: the machine may be busy. */
    public static void await(BooleanSupplier done) {
        // i counts failed attempts. If the first two attempts fail, the third (i == 2) either
        // returns or rethrows its AssertionError, so the longest wait is three of Backend.await's
        // timeouts. Only AssertionError is retried; any other exception escapes at once.
        for (int i = 0; ; i++) {
            try {
                Backend.await(done);
                return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }

    /** Lets animations and delayed posts run. */
    public static void settle() {
        // Advances the paused main-looper clock by one second and runs every task that falls due
        // in that time, including posted delays and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Opens a content as a feed item does (toDetail from a screen), once its content has arrived. */
    public static Activity open(String type, String contentId) throws Exception {
        // A bare Activity stands in for the feed; Robolectric records the intent that toDetail
        // starts instead of launching it.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityExtendKt.toDetail(feed, type, contentId, 0, false, "");
        // Consumes the recorded intent. The detail class is then loaded by name because toDetail
        // picks it from the type, for example IMG gives DetailArticleActivity and VDO gives
        // DetailVideoActivity.
        Intent intent = shadowOf(feed).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        // Assumes every detail class extends BaseDetailActivity, and returns only once the
        // content's answer has been stored. Unknown ids never get there, which is why the
        // removed-state test builds its activity by hand.
        await(() -> ((BaseDetailActivity) a).getMContent() != null);
        return a;
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) throws Exception {
        // Settling after the tap lets any panel or dialog opened by the click finish animating
        // before the caller inspects it.
        Backend.tap(root.findViewById(id));
        settle();
    }

    @Test
    public void articleShowsCountsRecommendationsAndCollects() throws Exception {
        Activity a = open("IMG", "2001");
        assertTrue(a instanceof DetailArticleActivity);
        View root = a.getWindow().getDecorView();
        // 86 is the seeded collect count of content 2001; the two follow taps below move it to 87
        // and back.
        assertEquals("86", text(root, R.id.follow_num));
        assertFalse(text(root, R.id.comment_num).isEmpty());
        assertTrue(text(root, R.id.tv_buy_price).endsWith("购买"));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.detail_vp_product)).getAdapter().getCount());
        RecyclerView recommends = a.findViewById(R.id.recy_recommend_goods);
        await(() -> recommends.getAdapter().getItemCount() > 0);
        // Opening the detail alone records content 2001 under the user's viewing entry on the
        // server.
        assertTrue(server.peek("users", "u1").getAsJsonObject("viewing").has("2001"));
        settle();
        // The first recommended row opens content 2002 as a video detail, so the row's type
        // chooses the detail class.
        Backend.tap(recommends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.collection_layout));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2002", next.getStringExtra(BaseDetailActivity.Companion.getKeyContentId()));

        click(root, R.id.icon_follow);
        await(() -> text(root, R.id.follow_num).equals("87"));
        assertTrue(server.peek("users", "u1").getAsJsonArray("collections").toString().contains("\"2001\""));
        click(root, R.id.icon_follow);
        await(() -> text(root, R.id.follow_num).equals("86"));

        // The count is read after the collect round trip, so only the view reported after 15 s of
        // screen time should raise it, from watched to watched + 1.
        int watched = server.peek("contents", "2001").get("watch_num").getAsInt();
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        await(() -> server.peek("contents", "2001").get("watch_num").getAsInt() == watched + 1);
    }

    @Test
    public void videoAndImagesScreensShowTheirContent() throws Exception {
        Activity video = open("VDO", "2002");
        assertTrue(video instanceof DetailVideoActivity);
        assertEquals("一分钟学会日常通勤妆", text(video.getWindow().getDecorView(), R.id.tv_goods_dec));
        assertEquals("240", text(video.getWindow().getDecorView(), R.id.follow_num));
        Backend.nextTap();
        Activity images = open("MULTI_IMG", "2003");
        assertTrue(images instanceof DetailImagesActivity);
        assertEquals("1/3", text(images.getWindow().getDecorView(), R.id.tv_select_page));
    }

    @Test
    public void unknownContentShowsTheRemovedState() throws Exception {
        // Built by hand rather than through open, because open would wait forever for content that
        // the server does not have.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityExtendKt.toDetail(feed, "IMG", "424242", 0, false, "");
        Activity a = Robolectric.buildActivity(DetailArticleActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        await(() -> a.findViewById(R.id.iv_empty_state_back).getVisibility() == View.VISIBLE);
        // the bottom bar's comment icon still opens the comment panel there, and back closes it
        Backend.tap(a.findViewById(R.id.icon_comment));
        settle();
        View panel = a.findViewById(R.id.comment_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Back closes the open panel first and leaves the activity running, as the isFinishing
        // check confirms.
        a.onBackPressed();
        settle();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(a.isFinishing());
    }

    /** With a bound phone: more → report → a reason. */
    @Test
    public void reportingAContent() throws Exception {
        Activity a = open("IMG", "2001");
        View root = a.getWindow().getDecorView();
        // The more menu leads to the report sheet; confirming it opens the reasons view, since
        // this user already has a phone bound.
        click(root, R.id.icon_more);
        click(root.findViewById(R.id.view_bingding_tipoff), R.id.tv_tipoff_sure);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_bingding_tipoff_detail).getVisibility());
        click(root.findViewById(R.id.view_bingding_tipoff_detail), R.id.tv_tipoff_yellow);
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Without a phone: the code entry comes first; a wrong code is refused, the right one binds and goes on. */
    @Test
    public void reportingWithoutPhoneBindsItFirst() throws Exception {
        // Signing in again replaces setUp's u1 with a user whose phone is empty, so the report
        // flow must ask for a code first.
        Backend.signIn("seed-token-u3");
        Activity a = open("IMG", "2001");
        View root = a.getWindow().getDecorView();
        click(root, R.id.icon_more);
        click(root.findViewById(R.id.view_bingding_tipoff), R.id.tv_tipoff_sure);
        View code = a.findViewById(R.id.view_bingding_codeview);
        assertEquals(View.VISIBLE, code.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_bingding_tipoff_detail).getVisibility());
        ((EditText) code.findViewById(R.id.iv_binding_input_phone)).setText("13900000003");
        click(code, R.id.tv_resend_code);
        await(() -> server.smsCode("13900000003") != null);
        String sent = server.smsCode("13900000003");
        ((EditText) code.findViewById(R.id.ed_binding_code_code)).setText(sent.equals("0000") ? "1111" : "0000");
        click(code, R.id.iv_binding_confirm);
        // Waits for a toast other than the code-sent notice, that is the refusal, then checks that
        // the server left the phone unbound.
        await(() -> ShadowToast.shownToastCount() > 0 && !"验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.peek("users", "u3").get("phone").getAsString());

        ((EditText) code.findViewById(R.id.ed_binding_code_code)).setText(sent);
        click(code, R.id.iv_binding_confirm);
        await(() -> {
            // Each poll advances the clock by 100 ms, so delayed UI steps after the binding can
            // run while the test waits for the reasons view.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return a.findViewById(R.id.view_bingding_tipoff_detail).getVisibility() == View.VISIBLE;
        });
        assertEquals("13900000003", server.peek("users", "u3").get("phone").getAsString());
        click(root.findViewById(R.id.view_bingding_tipoff_detail), R.id.tv_tipoff_other);
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The share sheet hands WeChat the content's share page and notifies the share task. */
    @Test
    public void sharingToWeChat() throws Exception {
        // Registers the stub WeChat app so the SDK's share request reaches it as a started
        // activity.
        WeChatApp.install(app);
        Activity a = open("IMG", "2001");
        View root = a.getWindow().getDecorView();
        click(root, R.id.icon_share);
        click(root, R.id.sharemore_friends);
        // peek leaves the intent in place; the next line consumes it.
        await(() -> WeChatApp.isFor(shadowOf(app).peekNextStartedActivity()));
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Rebuilds the SDK request from the intent's extras to read its scene and page. The
        // friends button maps to the timeline scene.
        req.fromBundle(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("sid=2001"));
        // The share task is recorded on the user as a share entry, apart from WeChat's reply.
        await(() -> server.peek("users", "u1").toString().contains("\"share\""));
        // WeChat's answer delivered to WXEntryActivity ends that activity at once.
        Activity back = Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answerShare(app, toWeChat)).setup().get();
        assertTrue(back.isFinishing());
    }

    /** A picture of the images detail opens the zoom viewer on that picture. */
    @Test
    public void imagesDetailOpensTheZoomViewer() throws Exception {
        Activity a = open("MULTI_IMG", "2003");
        ViewGroup banner = a.findViewById(R.id.banner);
        // The banner's pictures load asynchronously, so the test waits until a clickable image
        // exists.
        await(() -> firstImage(banner) != null);
        firstImage(banner).performClick();
        Intent zoom = shadowOf(a).getNextStartedActivity();
        assertEquals(ZoomImagesActivity.class.getName(), zoom.getComponent().getClassName());
        Activity z = Robolectric.buildActivity(ZoomImagesActivity.class, zoom).setup().get();
        // The viewer starts on the picture that was tapped, the first of three.
        assertEquals("1/3", text(z.getWindow().getDecorView(), R.id.tv_select_page));
    }

    /** From the SKU view: the chosen sku's picture opens the zoom viewer through its router address. */
    @Test
    public void skuPictureOpensTheZoomViewer() throws Exception {
        Activity a = open("IMG", "2001");
        click(a.getWindow().getDecorView(), R.id.sc_buy_price);
        View sku = a.findViewById(R.id.product_detail_sku);
        await(() -> sku.getVisibility() == View.VISIBLE);
        settle();
        sku.findViewById(R.id.product_icon).performClick();
        Intent zoom = shadowOf(a).getNextStartedActivity();
        // The router's intent is matched through the package manager, because it may name no
        // component directly.
        ResolveInfo target = app.getPackageManager().resolveActivity(zoom, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(ZoomImagesActivity.class.getName(), target.activityInfo.name);
        Activity z = Robolectric.buildActivity(ZoomImagesActivity.class, zoom).setup().get();
        assertEquals(1, ((ViewPager) z.findViewById(R.id.zoom_view_pager)).getAdapter().getCount());
    }

    /**
     * Depth-first search in child order that returns the first ImageView with a click listener, or
     * null when the subtree has none.
     */
    private static View firstImage(View v) {
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = firstImage(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
