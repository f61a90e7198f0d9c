/*
 * Runs the login screen's button through a stub of the WeChat app and its login answer, then reads
 * which screen the app opened. The helper taps login and waits for the request to the stub. It
 * lets one second pass, builds the callback activity from the stub's answer and returns the class
 * of the next started screen. Other tests cover a missing app and the agreement switched off.
 */
package com.telvolia.youcaoping.ui.view.setting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.MainActivity;
import com.telvolia.youcaoping.ui.view.setting.login.label.LabelSetActivity;
import com.telvolia.youcaoping.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubwechat.WeChatApp;

/** The login screen's button, through WeChat's answer, to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static {
        // Runs at class load, ahead of every @Before.
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so tearDown can drive the same screen through its lifecycle.
     */
    private ActivityController<LoginActivity> screen;
    private LoginActivity activity;

    /**
     * A fresh backend and a new login screen per test; the screen is torn down after each one.
     */
    @Before
    public void setUp() {
        Backend.reset();
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = screen.get();
    }

    /** A login screen left alive stays subscribed to LoginEvent and would take the next test's FastClickUtil slot. */
    @After
    public void tearDown() {
        // Pause, stop and destroy in that order, the normal lifecycle for ending an activity.
        screen.pause().stop().destroy();
    }

    private String loginWith(String code) throws Exception {
        // Installing the stub is what makes the login button start the chat-app request.
        WeChatApp.install(app);
        activity.findViewById(R.id.rela_login).performClick();
        // Peeks without consuming, so the same intent is still there for getNextStartedActivity
        // below.
        Backend.await(() -> WeChatApp.isFor(shadowOf(app).peekNextStartedActivity()));
        // the user takes a moment to agree in WeChat (the login screen ignores events within 500 ms of a tap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The stub builds the answer for the login code from the request it received.
        Intent answer = WeChatApp.answerLogin(app, shadowOf(app).getNextStartedActivity(), code);
        // Building the callback activity with the answer hands the code back to the app.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The class of the screen the app opened after login is the helper's result.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserGoesToProfileSetup() throws Exception {
        // A code made unique with nanoTime, so the server meets this user for the first time on
        // each run.
        assertEquals(LabelSetActivity.class.getName(), loginWith("wx-code-login-" + System.nanoTime()));
    }

    @Test
    public void knownUserGoesToMain() throws Exception {
        // A fixed code the tests treat as an already-known user.
        assertEquals(MainActivity.class.getName(), loginWith("wx-code-demo"));
    }

    @Test
    public void withoutWeChatAsksToInstallIt() {
        activity.findViewById(R.id.rela_login).performClick();
        // Without the stub installed, the tap only shows the install toast.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementTurnedOffSendsNothing() throws Exception {
        WeChatApp.install(app);
        // Switches the agreement off before tapping login.
        activity.findViewById(R.id.iv_binding_agree).performClick();
        activity.findViewById(R.id.rela_login).performClick();
        Backend.await(() -> true);
        // Nothing may have been started, so no request went out.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
