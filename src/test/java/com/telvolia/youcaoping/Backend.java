package com.telvolia.youcaoping;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dravolia.utils.DataStoreUtil;

import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

/**
 * The replacement server for the tests, started once for each test sandbox, with the app's base
 * URLs pointed at it through ycp.server before the app first reads them.
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer();
                System.setProperty("ycp.server", server.start());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /**
     * Gives a test the app's statics as a fresh start would (call it first in each test's @Before):
     * all tests share one JVM while Robolectric makes a new Application for each. Clears the click
     * guards (see nextTap; ButterKnife's is switched on again by a post that an ended test's looper
     * drops), ARouter's context (kept from its first init: an earlier test's Application, where
     * routed screens would start) and the default EventBus (screens earlier tests left open stay
     * registered and would answer this test's events; sticky events stay).
     */
    public static void reset() {
        nextTap();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Backend.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Lets the next tap count as the user's next one: FastClickUtil drops a tap that comes within
     * 500 ms of wall time (not the fake clock) after the one before, as two taps in a test may, and
     * ButterKnife drops taps until a post it made after the last one has run.
     */
    public static void nextTap() {
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", -1_000_000L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Call after a test whose screens still have requests under way (the detail screens load
     * comments, recommendations and marks): their answers reach those screens while this test's
     * application stands, not during the next test's set-up, when Robolectric has none to lay them out with.
     */
    public static void drain() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Signs in a seeded user as login leaves one: the token in the app's store. */
    public static void signIn(String token) {
        DataStoreUtil.getInstance(RuntimeEnvironment.getApplication()).saveKey("token", token);
    }

    /** A user's tap, apart in time from the one before (see nextTap). */
    public static void tap(View view) {
        nextTap();
        view.performClick();
    }

    /** Runs the main looper until the condition holds, while the app's requests are answered. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
