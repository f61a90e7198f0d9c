package com.telvolia.youcaoping.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dravolia.event.LoginEvent;
import com.dravolia.utils.DataStoreUtil;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.mode.data.setting.LoginParamsVo;
import com.telvolia.youcaoping.mode.vm.mode.LoginViewModel;
import com.telvolia.youcaoping.utils.WXUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubwechat.WeChatApp;

/** LoginActivity's request, WeChat's answer, and WXEntryActivity storing the session. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private static final StubServer server = Backend.server();
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        WeChatApp.install(app);
    }

    /** Runs the login as LoginActivity does, up to the request that goes to WeChat. */
    private Intent requestToWeChat() {
        LoginViewModel model = new LoginViewModel(app);
        model.getLoginData();
        model.loadLogin();
        Backend.await(() -> model.getLoginData().getValue() != null);
        LoginParamsVo params = model.getLoginData().getValue();
        assertTrue(params.status);
        WXUtil.sendWXLogin(params);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertTrue("the SDK sends the request to WeChat", WeChatApp.isFor(toWeChat));
        return toWeChat;
    }

    private LoginEvent answer(Intent toWeChat, String code) {
        Intent answer = WeChatApp.answerLogin(app, toWeChat, code);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        Backend.await(() -> EventBus.getDefault().getStickyEvent(LoginEvent.class) != null);
        return EventBus.getDefault().getStickyEvent(LoginEvent.class);
    }

    @Test
    public void knownUserGetsTokenAndInfo() {
        LoginEvent event = answer(requestToWeChat(), "wx-code-demo");
        DataStoreUtil store = DataStoreUtil.getInstance(app);
        assertTrue("complete profile goes on to the main screen", event.isBindInfo);
        assertNotNull(store.getKeyStringValue("token", null));
        assertNotNull(store.getKeyStringValue("user_name", null));
        assertNotNull(store.getKeyStringValue("user_id", null));
    }

    @Test
    public void newUserIsSentToProfileSetup() {
        LoginEvent event = answer(requestToWeChat(), "wx-code-new-" + System.nanoTime());
        assertFalse(event.isBindInfo);
        assertNotNull(event.token);
        assertEquals("UNKNOWN", DataStoreUtil.getInstance(app).getKeyStringValue("gender", null));
    }

    @Test
    public void noWeChatNoRequest() {
        shadowOf(app.getPackageManager()).removePackage(WeChatApp.PACKAGE);
        LoginViewModel model = new LoginViewModel(app);
        model.getLoginData();
        model.loadLogin();
        Backend.await(() -> model.getLoginData().getValue() != null);
        WXUtil.sendWXLogin(model.getLoginData().getValue());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
