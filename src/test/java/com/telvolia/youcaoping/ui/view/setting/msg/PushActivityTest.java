/*
 * Launches PushActivity with a notification's extras and checks the screens it starts. click packs
 * alternating key and value strings into the launch intent. started, which the Mipush and
 * OpenInstall tests share, advances the main looper and then drains Robolectric's started-activity
 * queue into launch order. A signed-in click yields MainActivity and then the target; without a
 * token, only LoginActivity opens.
 */
package com.telvolia.youcaoping.ui.view.setting.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dravolia.config.AppConstant;
import com.dravolia.network.ApiURL;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.ui.view.MainActivity;
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity;
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSaleDetailActivity;
import com.telvolia.youcaoping.ui.view.shop.order.LogisticsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A notification click (PushActivity with the push's extras) routes by PushMessage type. */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
    static {
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
    }


    /** The screens the click starts, in order. */
    private List<Intent> click(String... extras) {
        Intent push = new Intent(app, PushActivity.class);
        // Extras come as key, value pairs, so an odd count would read past the end of the array.
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildActivity(PushActivity.class, push).setup();
        return started(app);
    }

    /** The screens started once the main looper has run past the taps' guard, newest first. */
    static List<Intent> started(Application app) {
        // 600 ms of looper time covers the 500 ms tap guard, so delayed starts are queued before
        // the drain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        List<Intent> started = new ArrayList<>();
        // The queue yields the newest start first, and inserting each at index 0 reverses that:
        // starting Main and then AfterSale gives [Main, AfterSale].
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.add(0, i);
        }
        return started;
    }

    @Test
    public void refundPushOpensTheAfterSaleOverMain() {
        Backend.signIn("seed-token-u1");
        List<Intent> started = click("type", "PUSH_MESSAGE_TYPE_REFUND_ORDER", "refund_order_id", "R9001");
        assertEquals(2, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(AfterSaleDetailActivity.class.getName(), started.get(1).getComponent().getClassName());
        // The push's refund_order_id reaches the after-sale screen under the extra name
        // "after_sale_id".
        assertEquals("R9001", started.get(1).getStringExtra("after_sale_id"));
    }

    @Test
    public void withoutTokenGoesToLoginOnly() {
        List<Intent> started = click("type", "PUSH_MESSAGE_TYPE_REFUND_ORDER", "refund_order_id", "R9001");
        assertEquals(1, started.size());
        assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void logisticsPushHandsSidAndPidOnAsOrderIds() {
        Backend.signIn("seed-token-u1");
        Intent logistics = click("type", "PUSH_MESSAGE_TYPE_LOGISTICS", "sid", "S8001", "pid", "P8001").get(1);
        assertEquals(LogisticsDetailsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("S8001", logistics.getStringExtra("single_order_id"));
        // order_id is read with getSerializableExtra and compared with the string "P8001".
        assertEquals("P8001", logistics.getSerializableExtra("order_id"));
    }

    @Test
    public void messageNoticePushOpensTheNoticePage() {
        Backend.signIn("seed-token-u1");
        Intent page = click("type", "PUSH_MESSAGE_TYPE_MESSAGE_NOTICE").get(1);
        assertEquals(WebCenterActivity.class.getName(), page.getComponent().getClassName());
        // The notice page opens as WebCenterActivity with ApiURL.getNoticeComment() as its URL.
        assertEquals(ApiURL.getNoticeComment(), page.getStringExtra(AppConstant.WEB_URL));
    }
}
