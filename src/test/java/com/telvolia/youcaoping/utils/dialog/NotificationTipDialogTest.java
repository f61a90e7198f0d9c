package com.telvolia.youcaoping.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.dravolia.config.AppConstant;
import com.dravolia.network.ApiURL;
import com.dravolia.widget.ZYWebView;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wendu.dsbridge.DWebView;

/** The prompt to turn notifications on, as a web page asks for it (bridge PushDialog). */
@RunWith(RobolectricTestRunner.class)
public class NotificationTipDialogTest {
    static {
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private Dialog pageAsksForThePrompt(boolean notificationsOn) {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(notificationsOn);
        Intent intent = new Intent(app, WebCenterActivity.class).putExtra(AppConstant.WEB_URL, ApiURL.getURL() + "message");
        WebCenterActivity page = Robolectric.buildActivity(WebCenterActivity.class, intent).setup().get();
        ZYWebView web = page.findViewById(R.id.web_center_webview);
        ((DWebView.JsBridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call("bridgeCallAsync", "{actionType:6}", "");
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof NotificationTipDialog && latest.isShowing() ? latest : null;
    }

    @Test
    public void allowOpensTheSystemNotificationSettings() {
        Dialog tip = pageAsksForThePrompt(false);
        tip.findViewById(R.id.dialog_notification_ok).performClick();
        assertFalse(tip.isShowing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void notShownWhenNotificationsAreOn() {
        assertNull(pageAsksForThePrompt(true));
    }

    @Test
    public void declinedOnceIsNotShownAgain() {
        pageAsksForThePrompt(false).findViewById(R.id.dialog_notification_cancle).performClick();
        assertNull(pageAsksForThePrompt(false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
