/*
 * Exercises the settings screen for u1, signed in through Screens.signIn with a nickname and built
 * fresh after a backend reset before each test. The version row shows an upgrade prompt filled
 * from the backend and, when tapped, downloads the package into the external cache dir. The cache
 * and address rows are checked by their toast and by the screen they start. Logout goes through a
 * confirmation dialog, clears the stored token and starts the login screen in a cleared task while
 * this screen finishes.
 */
package com.telvolia.youcaoping.ui.view.setting.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dravolia.utils.DataStoreUtil;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.Screens;
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity;
import com.telvolia.youcaoping.ui.view.setting.set.adress.AddressListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings rows, logout, the version row and its download. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    static {
        Backend.server();
    }

    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Screens.signIn("seed-token-u1", "小草莓");
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void versionRowDownloadsTheNewVersion() {
        TextView row = activity.findViewById(R.id.tv_new_version_name);
        // The row text is set only after the backend answers, so the test waits for the "去升级"
        // prefix before comparing the full text with version 2.1.0.
        Backend.await(() -> row.getText().toString().startsWith("去升级"));
        assertEquals("去升级到最新版本 2.1.0", row.getText().toString());
        activity.findViewById(R.id.current_version).performClick();
        // The file name follows the pattern app-<version>.apk inside getExternalCacheDir(). The
        // wait ends once the file holds exactly 64 * 1024 = 65536 bytes.
        File apk = new File(activity.getExternalCacheDir(), "app-2.1.0.apk");
        Backend.await(() -> apk.length() == 64 * 1024);
        // This is the latest toast, so no other toast may appear between the click and the end of
        // the download.
        assertEquals("开始后台下载...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsClearTheCacheAndOpenAddresses() {
        activity.findViewById(R.id.clean_caching).performClick();
        Backend.await(() -> "清理完毕".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.adress_manager).performClick();
        // Screens.startedName() gives the class name of the activity that the row click started.
        assertEquals(AddressListActivity.class.getName(), Screens.startedName());
    }

    @Test
    public void logoutClearsTheUserAndOpensLoginInANewTask() {
        activity.findViewById(R.id.exit_login).performClick();
        // Only the dialog's logout button does the work. Clicking the row alone just opens the
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();
        // With a null default, the read returns null only when the token key is gone.
        assertNull(DataStoreUtil.getInstance(activity).getKeyStringValue("token", null));
        Intent next = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Checked with a bit mask because the intent may also carry other flags.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
