/*
 * Opens the badge web screen with the my-badge URL and title in its intent. It checks that the web
 * view loaded that page and that the right-hand button starts a screen carrying the wear-badge
 * URL.
 */
package com.telvolia.youcaoping.ui.view.setting.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dravolia.config.AppConstant;
import com.dravolia.network.ApiURL;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The my-badge page, and its right button to the wear-badge page. */
@RunWith(RobolectricTestRunner.class)
public class WearBadgeActivityTest {
    static {
        // Runs at class load, ahead of every @Before.
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    @Test
    public void myBadgesThenWearBadge() throws Exception {
        Screens.signIn("seed-token-u1", "小草莓");
        // The screen reads its URL and title from these two extras.
        Intent intent = new Intent(Screens.app(), WearBadgeActivity.class)
                .putExtra(AppConstant.WEB_URL, ApiURL.getMyBadge()).putExtra(AppConstant.WEB_TITLE, "我的徽章");
        WearBadgeActivity a = Robolectric.buildActivity(WearBadgeActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.web_center_webview);
        // The shadow records the last URL handed to the web view, so no page has to load.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("statics/my-badge/index.html"));
        // Drops earlier launches so the next intent read is the right button's.
        Screens.clearStarted();
        a.findViewById(R.id.web_center_right_txt).performClick();
        Intent next = shadowOf(Screens.app()).getNextStartedActivity();
        // Only the URL extra of the started intent is checked, not which activity it targets.
        assertEquals(ApiURL.getWearBadge(), next.getStringExtra(AppConstant.WEB_URL));
    }
}
