/*
 * Feeds MipushActivity a vendor message body and checks which screens it opens. message() first
 * lets the activity handle its own launch, then passes the JSON to onMessage under the "body"
 * extra and collects what it starts with PushActivityTest.started. When signed in, MainActivity
 * comes first and the target second; without a token, only LoginActivity opens.
 */
package com.telvolia.youcaoping.ui.view.setting.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.ui.view.MainActivity;
import com.telvolia.youcaoping.ui.view.home.detail.DetailImagesActivity;
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A vendor-channel push click; the vendor SDK hands MipushActivity.onMessage the message body. */
@RunWith(RobolectricTestRunner.class)
public class MipushActivityTest {
    static {
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
    }


    private List<Intent> message(String body) {
        MipushActivity activity = Robolectric.buildActivity(MipushActivity.class, new Intent(app, MipushActivity.class)).setup().get();
        // The SDK first reads the launch on its own thread; with no vendor payload here it reports none (main page).
        Backend.await(() -> shadowOf(app).getNextStartedActivity() != null);
        Backend.nextTap();
        activity.onMessage(new Intent().putExtra("body", body));
        Backend.nextTap();
        return PushActivityTest.started(app);
    }

    @Test
    public void contentPushOpensTheDetailOverMain() {
        Backend.signIn("seed-token-u1");
        List<Intent> started = message("{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"t\"},"
                + "\"extra\":{\"type\":\"PUSH_MESSAGE_TYPE_CONTENT\",\"content_id\":\"2003\",\"content_type\":\"MULTI_IMG\"}}");
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        Intent detail = started.get(1);
        assertEquals(DetailImagesActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2003", detail.getStringExtra("contentID"));
        assertEquals(0, detail.getIntExtra("index", -1));
    }

    @Test
    public void withoutTokenGoesToLoginOnly() {
        List<Intent> started = message("{\"msg_id\":\"m2\",\"extra\":{\"type\":\"PUSH_MESSAGE_TYPE_INVITE_FRIENDS\"}}");
        assertEquals(1, started.size());
        assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void bodyWithoutExtraOpensMainOnly() {
        Backend.signIn("seed-token-u1");
        // A body with no "extra" object opens the main screen and nothing more.
        List<Intent> started = message("{\"msg_id\":\"m1\",\"display_type\":\"notification\"}");
        assertEquals(1, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
    }
}
