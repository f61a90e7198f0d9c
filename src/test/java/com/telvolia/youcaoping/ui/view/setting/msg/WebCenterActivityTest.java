/*
 * Exercises WebCenterActivity, the in-app web container, both as other screens open it and through
 * its script bridge. open builds the activity from an intent or a URL. pageCalls invokes the
 * "_dsbridge" JavaScript interface that the WebView registered, as page script would, and returns
 * the script evaluated in reply. lastStarted and target report which screen a call or tap started.
 * Every test starts signed in on a reset backend, and tests empty the started queue with
 * lastStarted before a tap, so the next read sees only that tap's screen.
 */
package com.telvolia.youcaoping.ui.view.setting.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.dravolia.config.AppConstant;
import com.dravolia.network.ApiURL;
import com.dravolia.utils.DataStoreUtil;
import com.dravolia.widget.ZYWebView;
import com.dravolia.widget.smarttablayout.SmartTabLayout;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.MainActivity;
import com.telvolia.youcaoping.ui.view.editing.EdittingMainActivity;
import com.telvolia.youcaoping.ui.view.editing.comments.CommentArticleActivity;
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity;
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity;
import com.telvolia.youcaoping.ui.view.setting.asset.AssetDetailActivity;
import com.telvolia.youcaoping.ui.view.setting.badge.WearBadgeActivity;
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity;
import com.telvolia.youcaoping.ui.view.setting.set.SettingActivity;
import com.telvolia.youcaoping.ui.view.shop.ShopCarActivity;
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSaleDetailActivity;
import com.telvolia.youcaoping.ui.view.shop.comment.MyCommentActivity;
import com.telvolia.youcaoping.ui.view.shop.order.LogisticsDetailsActivity;
import com.telvolia.youcaoping.ui.view.shop.order.OrderDetailedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import wendu.dsbridge.DWebView;

/** The message centre, the page bridge, static pages: WebCenterActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebCenterActivityTest {
    static {
        // Runs once when the class loads, before any setUp.
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn("seed-token-u1");
    }

    /** FastClickUtil reads the real clock: the 500 ms the app waits pass here in no time. */
    static WebCenterActivity open(Intent intent) {
        return Robolectric.buildActivity(WebCenterActivity.class, intent).setup().get();
    }

    static WebCenterActivity open(String url) {
        return open(new Intent(RuntimeEnvironment.getApplication(), WebCenterActivity.class).putExtra(AppConstant.WEB_URL, url));
    }

    static ZYWebView webView(WebCenterActivity page) {
        return page.findViewById(R.id.web_center_webview);
    }

    /** What the page's script does: _dsbridge.call("bridgeCallAsync", msg, callback). Returns the last script run. */
    static String pageCalls(WebCenterActivity page, String msg, String callback) {
        ((DWebView.JsBridge) shadowOf(webView(page)).getJavascriptInterface("_dsbridge")).call("bridgeCallAsync", msg, callback);
        // The reply is the last script the WebView evaluated, so a call that answers nothing
        // returns whatever script ran before it.
        return shadowOf(webView(page)).getLastEvaluatedJavascript();
    }

    /** The last activity started (the newest comes first); drops the older ones. */
    private Intent lastStarted() {
        // Keeps the first intent the queue yields and discards the rest, which leaves the queue
        // empty for the next check.
        Intent last = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return last;
    }

    /**
     * Bridge calls may start implicit intents with no component; those are named by the activity
     * the package manager resolves.
     */
    private String target(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void meTabShowsUnreadCountAndOpensMessageCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = ((SmartTabLayout) main.findViewById(R.id.stl_main)).getTabAt(2).findViewById(R.id.iv_tips_msg);
        // Reads the third tab's badge once the unread count of one has arrived.
        Backend.await(() -> "1".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Empties the queue so the next lastStarted returns the intent from the message-centre
        // tap.
        lastStarted();
        main.findViewById(R.id.iv_menu_msg).performClick();
        WebCenterActivity page = open(lastStarted());
        assertEquals("消息中心", ((TextView) page.findViewById(R.id.web_center_title)).getText().toString());
        // The loaded URL adds a platform=android query after the "message" path.
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(ApiURL.getURL() + "message?platform=android"));
    }

    @Test
    public void openPageOpensEachTargetWithItsExtras() {
        WebCenterActivity page = open(ApiURL.getURL() + "message");
        // Each row holds the pageType, the args object, the expected screen class, and an extra
        // name and value to check, or nulls where no extra is checked.
        Object[][] pages = {
                // pageType, args, screen, one extra it gets
                {0, "{paramenter_id:'2001',comment_id:'5001',auto_show:true}", DetailArticleActivity.class, "commentId", "5001"},
                {1, "{}", ShopCarActivity.class, null, null},
                {2, "{id:'P8001',subId:'S8001'}", OrderDetailedActivity.class, "single_order_id", "S8001"},
                {3, "{id:'P8001',subId:'S8001'}", LogisticsDetailsActivity.class, "order_id", "P8001"},
                {4, "{}", AssetDetailActivity.class, "wherefrom", "24"},
                {6, "{id:'2001',auto_show:true}", CommentArticleActivity.class, "commentishow", "true"},
                {7, "{id:'5001'}", MyCommentActivity.class, "commentId", "5001"},
                {8, "{id:'R9001'}", AfterSaleDetailActivity.class, "after_sale_id", "R9001"},
                {9, "{}", MainActivity.class, null, null},
                {10, "{}", EdittingMainActivity.class, null, null},
                {11, "{id:'1002'}", AuthorActivity.class, "author_id", "1002"},
                {12, "{}", InviteFriendActivity.class, null, null},
                {13, "{}", WearBadgeActivity.class, AppConstant.WEB_URL, ApiURL.getMyBadge()},
        };
        for (Object[] p : pages) {
            Backend.nextTap();
            String reply = pageCalls(page, "{actionType:0,options:{pageType:" + p[0] + ",args:" + p[1] + "}}", "done");
            // The screen can start after the bridge call returns, so each row waits until one is
            // queued.
            Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent started = lastStarted();
            assertEquals("pageType " + p[0], ((Class<?>) p[2]).getName(), target(started));
            if (p[3] != null) {
                // String.valueOf lets non-string extras match, so pageType 4's "wherefrom" is
                // compared as "24" and pageType 6's "commentishow" as "true".
                assertEquals("pageType " + p[0], p[4], String.valueOf(started.getExtras().get((String) p[3])));
            }
            // The reply is script text with the JSON result embedded as a string, so its quotes
            // appear backslash-escaped in the match.
            assertTrue(reply, reply.contains("status\\\":true"));
        }
    }

    @Test
    public void openUrlSetTitleAndClose() {
        WebCenterActivity page = open(ApiURL.getExpertURL());
        // actionType 2 retitles the page, 1 starts a screen that carries URL and title as extras,
        // and 3 closes this page.
        pageCalls(page, "{actionType:2,options:{title:'什么是种草家'}}", "done");
        assertEquals("什么是种草家", ((TextView) page.findViewById(R.id.web_center_title)).getText().toString());

        pageCalls(page, "{actionType:1,options:{URL:'" + ApiURL.getRuleLink() + "',title:'规则'}}", "done");
        Intent next = lastStarted();
        assertEquals(ApiURL.getRuleLink(), next.getStringExtra(AppConstant.WEB_URL));
        assertEquals("规则", next.getStringExtra(AppConstant.WEB_TITLE));

        pageCalls(page, "{actionType:3}", "done");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pushSwitchAnswersThePageAndCloseIsRemembered() {
        // With system notifications turned off, the first switch query answers [false] in
        // checkPushSwitchResp.
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        WebCenterActivity page = open(ApiURL.getURL() + "message");
        String answer = pageCalls(page, "{actionType:5}", "");
        assertTrue(answer, answer.contains("checkPushSwitchResp") && answer.contains("[false]"));
        // actionType 8 stores is_mute as true, and after that the same query answers [true].
        pageCalls(page, "{actionType:8}", "");
        assertTrue(DataStoreUtil.getInstance(app).getKeyBooleanValue("is_mute", false));
        assertTrue(pageCalls(page, "{actionType:5}", "").contains("[true]"));
    }

    @Test
    public void userAgreementFromSettingsOpensItsPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Empties the starts that creating SettingActivity made, so the intent read next comes
        // from the tap.
        lastStarted();
        settings.findViewById(R.id.user_protocol).performClick();
        WebCenterActivity page = open(lastStarted());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.web_center_title)).getText().toString());
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(ApiURL.getURL() + "statics/agreement/index.html?platform=android"));
    }

    @Test
    public void releaseLinkFromThePublishScreenOpensItsPage() {
        EdittingMainActivity publish = Robolectric.buildActivity(EdittingMainActivity.class).setup().get();
        Intent[] opened = new Intent[1];
        // Repeats the tap inside the wait until a started intent carries a non-empty WEB_URL; the
        // one-element array carries that intent out of the lambda, which cannot assign a local
        // variable.
        Backend.await(() -> {
            Backend.tap(publish.findViewById(R.id.iv_edit_top_thumb));
            opened[0] = lastStarted();
            return opened[0] != null && !android.text.TextUtils.isEmpty(opened[0].getStringExtra(AppConstant.WEB_URL));
        });
        assertTrue(shadowOf(webView(open(opened[0]))).getLastLoadedUrl().startsWith(ApiURL.getExpertURL() + "?platform=android"));
    }

    @Test
    public void badCallsFailOrOpenNothing() {
        WebCenterActivity page = open(ApiURL.getURL() + "message");
        // An author id of "0" opens nothing, and the assertNull at the end covers all three calls.
        pageCalls(page, "{actionType:0,options:{pageType:11,args:{id:'0'}}}", "done");
        // Without an actionType the bridge answers with status false.
        assertTrue(pageCalls(page, "{options:{pageType:1}}", "done").contains("status\\\":false"));
        // An unknown pageType still answers status true but starts no screen.
        assertTrue(pageCalls(page, "{actionType:0,options:{pageType:99}}", "done").contains("status\\\":true"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A phone link on the page comes to the page's WebViewClient, which loads it in the view. */
    @Test
    public void phoneLinkIsLoadedAsItIsAndSecurePagesTakeNoPlainResources() {
        WebCenterActivity page = open(ApiURL.getURL() + "message");
        ZYWebView web = webView(page);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234");
        assertEquals("tel:4008001234", shadowOf(web).getLastLoadedUrl());
        // The view's mixed-content mode is MIXED_CONTENT_NEVER_ALLOW, so an https page loads no
        // plain http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
