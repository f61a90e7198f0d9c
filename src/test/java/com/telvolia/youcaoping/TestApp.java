package com.telvolia.youcaoping;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dravolia.event.LoginEvent;
import com.telvolia.youcaoping.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import stubwechat.WeChatApp;

/** Test set-up: a first-time WeChat user signed in. */
public final class TestApp {
    private TestApp() {
    }

    public static void signInNewUser(Application app) {
        // Old sticky events are cleared first, so the wait sees only this sign-in's LoginEvent.
        EventBus.getDefault().removeAllStickyEvents();
        Bundle request = new Bundle();
        new SendAuth.Req().toBundle(request);
        // nanoTime gives each call a distinct auth code.
        Intent answer = WeChatApp.answerLogin(app, new Intent().putExtras(request), "wx-code-new-" + System.nanoTime());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        Backend.await(() -> EventBus.getDefault().getStickyEvent(LoginEvent.class) != null);
        EventBus.getDefault().removeAllStickyEvents();
        // signing in took a FastClickUtil slot
        Backend.nextTap();
    }
}
