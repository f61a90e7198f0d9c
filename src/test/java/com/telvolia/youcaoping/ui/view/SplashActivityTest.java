/*
 * Drives the app's launcher entry under Robolectric and checks where the splash screen routes,
 * based on what is stored locally. Each test seeds DataStoreUtil keys. routeFromLauncher then
 * resolves the package's launch intent, starts SplashActivity with it and advances the main looper
 * clock past the delay to read the first started activity. Backend.server runs once when the class
 * loads, and Backend.reset runs before every test.
 */
package com.telvolia.youcaoping.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dravolia.utils.DataStoreUtil;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash screen, started from the manifest's launcher entry, routes after 1.5 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static {
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the class name of the activity the splash screen starts. The clock moves 1400 ms and
     * nothing may have started yet, then 200 ms more, so the route must fire after 1.4 s and by
     * 1.6 s. getNextStartedActivity also removes the start from the queue.
     */
    private String routeFromLauncher() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull("nothing before the delay", shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noTokenGoesToLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), routeFromLauncher());
    }

    @Test
    public void incompleteProfileDropsTheTokenAndGoesToLogin() throws Exception {
        DataStoreUtil store = DataStoreUtil.getInstance(app);
        // A token with a gender but no birth value: the splash must remove the token from the
        // store and still route to login.
        store.saveKey("token", "seed-token-u1");
        store.saveKey("gender", "FEMALE");
        assertEquals(LoginActivity.class.getName(), routeFromLauncher());
        assertNull(store.getKeyStringValue("token", null));
    }

    @Test
    public void completeProfileGoesToMain() throws Exception {
        DataStoreUtil store = DataStoreUtil.getInstance(app);
        store.saveKey("token", "seed-token-u1");
        store.saveKey("gender", "FEMALE");
        // With birth added to the same two keys, the route is MainActivity instead of login.
        store.saveKey("birth", "1995-05-01");
        assertEquals(MainActivity.class.getName(), routeFromLauncher());
    }
}
