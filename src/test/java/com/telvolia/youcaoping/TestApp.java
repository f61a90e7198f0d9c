package com.telvolia.youcaoping;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dravolia.event.LoginEvent;
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil;
import com.telvolia.youcaoping.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import stubwechat.WeChatApp;

/** Test set-up: a first-time WeChat user signed in, and the statics that outlive a test put right. */
public final class TestApp {
    private TestApp() {
    }

    public static void signInNewUser(Application app) {
        EventBus.getDefault().removeAllStickyEvents();
        Bundle request = new Bundle();
        new SendAuth.Req().toBundle(request);
        Intent answer = WeChatApp.answerLogin(app, new Intent().putExtras(request), "wx-code-new-" + System.nanoTime());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        Backend.await(() -> EventBus.getDefault().getStickyEvent(LoginEvent.class) != null);
        EventBus.getDefault().removeAllStickyEvents();
        // login screens of earlier tests, still subscribed, took the event and a FastClickUtil slot
        resetFastClick();
    }

    /**
     * ARouter keeps the context of its first init (a static), which in a later test is an earlier
     * test's application; screens started by a route without a context then go there.
     */
    public static void routeFrom(Application app) {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Screens that earlier tests built and left alive stay subscribed to EventBus (a static) and
     * would answer this test's events first (a badge is announced once, the gift is paid once).
     */
    @SuppressWarnings("unchecked")
    public static void dropLeftoverScreens() {
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object s : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet()))
                if (s instanceof Activity || s instanceof Fragment) EventBus.getDefault().unregister(s);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the last accepted tap of FastClickUtil (a static that outlives each test's fake clock). */
    public static void resetFastClick() {
        try {
            Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
