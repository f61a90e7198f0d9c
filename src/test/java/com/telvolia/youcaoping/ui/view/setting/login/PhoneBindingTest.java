/*
 * Binds a phone number from the profile screen against the stub server. Setup signs in a new user,
 * opens the profile and taps its phone row, then builds the number screen from that launch. Each
 * test enters a number, reaches the code screen and reads the sent code from the server. Covered
 * are the correct code, a wrong code, a resend after the countdown and a number the server
 * refuses. Both screens are destroyed after every test.
 */
package com.telvolia.youcaoping.ui.view.setting.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.TestApp;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.login.info.ChangeInfoActivity;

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

import stubserver.StubServer;

/** From the profile's phone row, the number, the SMS code the server sent, and the bound phone shown. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {
    /**
     * Static, so it is set up when the class loads and shared by every test; it also gives access
     * to the sent codes and their send times.
     */
    private static final StubServer server = Backend.server();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * "139" plus the last eight digits of nanoTime, zero-padded; a remainder of 12345 gives
     * "13900012345". JUnit builds a new instance per test, so each test normally gets its own
     * number.
     */
    private final String phone = "139" + String.format("%08d", System.nanoTime() % 100_000_000L);
    private ActivityController<ChangeInfoActivity> profile;
    private ActivityController<InputPhoneNumActivity> number;
    private InputPhoneNumActivity input;

    /**
     * A newly signed-in user, so the profile has no phone bound yet.
     */
    @Before
    public void setUp() {
        Backend.reset();
        TestApp.signInNewUser(app);
        profile = Robolectric.buildActivity(ChangeInfoActivity.class).setup();
        View row = profile.get().findViewById(R.id.linear_info_phone);
        // The arrow becomes visible once the profile has loaded; the row is tapped only after
        // that.
        Backend.await(() -> profile.get().findViewById(R.id.iv_phone_arrow).getVisibility() == View.VISIBLE);
        row.performClick();
        number = Robolectric.buildActivity(InputPhoneNumActivity.class, next(InputPhoneNumActivity.class)).setup();
        input = number.get();
    }

    /** Screens left alive would stay subscribed to EventBus (a static) and answer the next tests' events. */
    @After
    public void tearDown() {
        // The number screen is destroyed before the profile that started it.
        number.pause().stop().destroy();
        profile.pause().stop().destroy();
    }

    /**
     * Waits until something is started, consumes it and fails unless it targets the expected
     * screen; the intent is returned to build that screen.
     */
    private Intent next(Class<?> screen) {
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private VerificationActivity codeScreen() {
        ((EditText) input.findViewById(R.id.ed_input_phonenum)).setText(phone);
        // typing the number takes longer than FastClickUtil's 500 ms
        Backend.tap(input.findViewById(R.id.iv_to_codeview));
        // The code screen is built from the intent the number screen started.
        return Robolectric.buildActivity(VerificationActivity.class, next(VerificationActivity.class)).setup().get();
    }

    /**
     * Writes the whole code into every EditText child, not one digit per box.
     */
    private static void type(ViewGroup boxes, String code) {
        for (int i = 0; i < boxes.getChildCount(); i++)
            if (boxes.getChildAt(i) instanceof EditText) ((EditText) boxes.getChildAt(i)).setText(code);
    }

    @Test
    public void sentCodeBindsThePhone() {
        VerificationActivity verify = codeScreen();
        // The code the server recorded for this number; a null here means no SMS was sent.
        String code = server.smsCode(phone);
        assertNotNull(code);
        type(verify.findViewById(R.id.view_input_code), code);
        verify.findViewById(R.id.iv_input_over).performClick();
        // Finishing the code screen is the sign that binding went through.
        Backend.await(verify::isFinishing);
        assertTrue("the number screen closes too", input.isFinishing());
        // Cycles the profile through pause and resume, as returning to it would, before the bound
        // number is checked.
        profile.pause().resume();
        TextView shown = profile.get().findViewById(R.id.tv_info_phone);
        Backend.await(() -> phone.equals(shown.getText().toString()));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        VerificationActivity verify = codeScreen();
        // Picks "1111" when the real code is "0000" and "0000" otherwise, so the entered code
        // never matches.
        String wrong = server.smsCode(phone).equals("0000") ? "1111" : "0000";
        type(verify.findViewById(R.id.view_input_code), wrong);
        verify.findViewById(R.id.iv_input_over).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong code the screen stays open for another try.
        assertFalse(verify.isFinishing());
    }

    @Test
    public void resendAfterTheCountdownSendsANewCode() {
        VerificationActivity verify = codeScreen();
        // The first send time, used to tell when a new code has been sent.
        long firstSent = server.smsSentAt(phone);
        server.advance(1);
        // Lets 61 seconds of main-looper time pass, past the countdown, so the resend link becomes
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        View resend = verify.findViewById(R.id.tv_resend_code);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // Waits until the server records a send later than the first.
        Backend.await(() -> server.smsSentAt(phone) > firstSent);
        Backend.drain();
        assertFalse(verify.isFinishing());
        // Only the newly sent code is entered; it must finish the screen.
        type(verify.findViewById(R.id.view_input_code), server.smsCode(phone));
        verify.findViewById(R.id.iv_input_over).performClick();
        Backend.await(verify::isFinishing);
    }

    @Test
    public void numberBoundElsewhereIsRefused() {
        ((EditText) input.findViewById(R.id.ed_input_phonenum)).setText("13800000002");
        input.findViewById(R.id.iv_to_codeview).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发送验证码失败,请重试", ShadowToast.getTextOfLatestToast());
        // The refusal starts no code screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
