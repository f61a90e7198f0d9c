package com.telvolia.youcaoping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubwechat.WeChatApp;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's Application, then
 * its launcher activity, then each activity that the one before starts while the main looper runs.
 * Prints each activity with the texts on its screen and writes a PNG of the last one to
 * target/screen.png. The replacement server answers the app. With -Dlogin.code=CODE, the WeChat
 * stand-in is installed, the login button is tapped and WeChat answers with that auth code.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    static {
        Backend.server();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String code = System.getProperty("login.code");
        if (code != null) {
            WeChatApp.install(app);
        }
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (code != null && activity instanceof LoginActivity) {
                activity.findViewById(R.id.rela_login).performClick();
                Backend.await(() -> WeChatApp.isFor(shadowOf(app).peekNextStartedActivity()));
                start(WeChatApp.answerLogin(app, shadowOf(app).getNextStartedActivity(), code));
                Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
                code = null;
            }
            next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            }
        } while (next != null);
        screenshot(activity, new File("target/screen.png"));
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
