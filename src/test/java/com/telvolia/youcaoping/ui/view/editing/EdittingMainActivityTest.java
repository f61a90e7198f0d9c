/*
 * Checks the gate the publish hub puts in front of the editors, for four kinds of user: the seeded
 * author, a brand-new WeChat user with no phone, a user with a phone who is not an author, and an
 * author at the work limit. open signs a user in, starts EdittingMainActivity and waits until the
 * presenter's release state reaches the expected value; only then are the article and video
 * buttons tapped. nextStarted waits for and consumes the next started activity, so each check sees
 * one start.
 */
package com.telvolia.youcaoping.ui.view.editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dravolia.config.AppConstant;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.editting.EditRelaseState;
import com.telvolia.youcaoping.ui.view.editing.video.VideoChooseActivity;
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity;
import com.telvolia.youcaoping.utils.dialog.LookAtMacDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The publish hub (MainActivity's centre tab) and its gates: phone, author statement, count limit. */
@RunWith(RobolectricTestRunner.class)
public class EdittingMainActivityTest {
    static {
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private EdittingMainActivity open(String token, EditRelaseState expected) {
        Backend.signIn(token);
        EdittingMainActivity activity = Robolectric.buildActivity(EdittingMainActivity.class, new Intent(app, EdittingMainActivity.class)).setup().get();
        // The release state arrives asynchronously, so tapping before it is set would meet the
        // wrong gate.
        Backend.await(() -> activity.presenter.isCanRelaseContent() == expected);
        return activity;
    }

    private String nextStarted() {
        // Waits because a start can follow a server answer. peek leaves the start queued, and
        // getNextStartedActivity then removes it.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void authorChoosesArticleOrVideoAndOpensTheBanner() {
        EdittingMainActivity activity = open("seed-token-u1", EditRelaseState.RelaseStateOk);
        activity.findViewById(R.id.linear_edit_article).performClick();
        assertEquals(EditArticleActivity.class.getName(), nextStarted());
        Backend.tap(activity.findViewById(R.id.linear_edit_video));
        assertEquals(VideoChooseActivity.class.getName(), nextStarted());
        Backend.nextTap();
        // The banner link is loaded from the server, so the thumb is tapped only once releaseLink
        // is non-empty; it must open the web screen on the expert page.
        Backend.await(() -> !ReflectionHelpers.<String>getField(activity, "releaseLink").isEmpty());
        activity.findViewById(R.id.iv_edit_top_thumb).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebCenterActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(AppConstant.WEB_URL).endsWith("statics/expert/index.html"));
    }

    @Test
    public void newUserBindsPhoneAgreesAndGoesOn() {
        // A new WeChat user has no phone, so the hub reports UnBinDingPhone, and a tap on article
        // shows the inline binding view instead of starting anything.
        EdittingMainActivity activity = open(Api.newUser(), EditRelaseState.UnBinDingPhone);
        activity.findViewById(R.id.linear_edit_article).performClick();
        View binding = activity.findViewById(R.id.view_bingding_codeview);
        assertEquals(View.VISIBLE, binding.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A 137 number with eight digits taken from the clock, so each run binds a different
        // number.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000L);
        ((EditText) binding.findViewById(R.id.iv_binding_input_phone)).setText(phone);
        binding.findViewById(R.id.tv_resend_code).performClick();
        // Waits until the server has issued a code for this phone, then types that code.
        Backend.await(() -> Backend.server().smsCode(phone) != null);
        ((EditText) binding.findViewById(R.id.ed_binding_code_code)).setText(Backend.server().smsCode(phone));
        binding.findViewById(R.id.iv_binding_confirm).performClick();
        assertEquals(EditArticleActivity.class.getName(), nextStarted());
        // the app sends becoming author and the phone binding at once: the editor opens on the binding's answer
        Backend.await(() -> activity.presenter.isCanRelaseContent() == EditRelaseState.RelaseStateOk);
    }

    @Test
    public void boundUserReadsTheStatementAndBecomesAuthor() {
        String token = Api.newUser();
        Api.bindPhone(token);
        // A bound phone but not yet an author: the hub shows the statement view, and confirming it
        // opens the editor and records on the server that the agreement was read.
        EdittingMainActivity activity = open(token, EditRelaseState.UnBeComeAuthor);
        activity.findViewById(R.id.linear_edit_article).performClick();
        View statement = activity.findViewById(R.id.view_bingding_stateview);
        assertEquals(View.VISIBLE, statement.getVisibility());
        statement.findViewById(R.id.iv_binding_confirm).performClick();
        assertEquals(EditArticleActivity.class.getName(), nextStarted());
        assertTrue(Api.post("api/java/cms/have/read/agreement", token).get("read").getAsBoolean());
    }

    @Test
    public void userAtTheLimitIsShownTheLimitDialog() {
        String token = Api.newUser();
        Api.bindPhone(token);
        // Made an author directly through the server, so the only gate left is the work count.
        Api.post("api/java/cms/user/become/author", token);
        // Ten published works bring the user to RelaseMaxNum, which the open call below waits for.
        String[] works = new String[10];
        for (int i = 0; i < works.length; i++) {
            works[i] = Api.publish(token, "限额测试" + i);
        }
        try {
            EdittingMainActivity activity = open(token, EditRelaseState.RelaseMaxNum);
            activity.findViewById(R.id.linear_edit_video).performClick();
            // A tap on video shows LookAtMacDialog and starts no activity.
            assertTrue(ShadowDialog.getLatestDialog() instanceof LookAtMacDialog);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Each of the ten works is deleted even if an assertion failed.
            for (String id : works) {
                Api.post("api/java/cms/delete/ugc/content", token, "ugc_content_id", id);
            }
        }
    }
}
