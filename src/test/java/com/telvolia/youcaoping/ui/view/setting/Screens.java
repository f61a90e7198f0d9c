package com.telvolia.youcaoping.ui.view.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravolia.utils.DataStoreUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Small helpers for the Me-tab tests: signing in a seeded user, starting what the app started, reading a screen's texts. */
public final class Screens {
    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in a seeded user the way login leaves it: token and name in the store. */
    public static void signIn(String token, String name) throws Exception {
        com.telvolia.youcaoping.Backend.signIn(token);
        DataStoreUtil.getInstance(app()).saveKey("user_name", name);
    }

    /** Builds and shows the activity the app started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Forgets what was started so far. */
    public static void clearStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    public static String startedName() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** One field of what the server holds in a row (e.g. field("users", "u1", "nick")), or "" when there is none. */
    public static String field(String table, String id, String key) {
        com.google.gson.JsonObject row = com.telvolia.youcaoping.Backend.server().peek(table, id);
        com.google.gson.JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** All texts shown under a view, one a line. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The first shown view under root whose text is this. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int n = 0; n < g.getChildCount(); n++) {
                View v = withText(g.getChildAt(n), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The first shown view under root of this class. */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int n = 0; n < g.getChildCount(); n++) {
                T v = find(g.getChildAt(n), cls);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the row of a list that shows this text. */
    public static void clickRow(View list, String rowText) {
        android.support.v7.widget.RecyclerView rv = find(list, android.support.v7.widget.RecyclerView.class);
        for (int n = 0; n < rv.getChildCount(); n++) {
            if (texts(rv.getChildAt(n)).contains(rowText)) {
                rv.getChildAt(n).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + rowText);
    }

    /** Clicks the view of this id in the row of a list that shows this text. */
    public static void clickInRow(View list, String rowText, int id) {
        android.support.v7.widget.RecyclerView rv = find(list, android.support.v7.widget.RecyclerView.class);
        for (int n = 0; n < rv.getChildCount(); n++) {
            if (texts(rv.getChildAt(n)).contains(rowText)) {
                rv.getChildAt(n).findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + rowText);
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int n = 0; n < g.getChildCount(); n++) collect(g.getChildAt(n), b);
        }
    }
}
