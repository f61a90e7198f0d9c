/*
 * Checks a forced update end to end. The main screen gets a download URL and shows the update
 * dialog, its button downloads the package to the external cache, and another screen shows a new
 * dialog of its own. Before each test the stub server is switched to its 2.2.0 release settings,
 * and after each test the 2.1.0 settings are put back.
 */
package com.telvolia.youcaoping.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dravolia.ZYApp;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.Screens;
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

/** A release the installed version may no longer run forces the update: the dialog downloads it with its progress, on every screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    static {
        // Starts the server when the class loads, so ycp.server is set before the app reads its
        // base URLs.
        Backend.server();
    }

    private final StubServer server = Backend.server();

    @Before
    public void forceUpdate() {
        Backend.reset();
        server.release("2.2.0", "2.0.0");
    }

    @After
    public void back() {
        server.release("2.1.0", "1.0.0");
    }

    @Test
    public void forcedUpdateDownloadsFromEveryScreen() throws Exception {
        Screens.signIn("seed-token-u1", "小草莓");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update check is answered on a network thread, so the test waits until the app has
        // stored the URL.
        Backend.await(() -> ZYApp.mInstance.mDownLoadUrl != null);
        assertTrue(ZYApp.mInstance.mDownLoadUrl.endsWith("files/app-2.2.0.apk"));
        Dialog first = ShadowDialog.getLatestDialog();
        TextView button = first.findViewById(R.id.tv_updata);
        button.performClick();
        // Waits until the button reads that the download is complete.
        Backend.await(() -> "下载完成".equals(button.getText().toString()));
        // The saved package must be exactly 64 × 1024 = 65536 bytes.
        assertEquals(64 * 1024, new File(main.getExternalCacheDir(), "app-2.2.0.apk").length());

        Robolectric.buildActivity(InviteFriendActivity.class).setup();
        Dialog next = ShadowDialog.getLatestDialog();
        // The second screen must open its own dialog, not reuse the first one.
        assertNotSame(first, next);
        assertTrue(next.isShowing() && next.findViewById(R.id.tv_updata) != null);
    }
}
