/*
 * Drives the profile-editing screen through taps and checks what is stored on the server, read
 * back with Screens.field from the "users" record "u6". Each test starts from openProfile, which
 * resets the backend, signs in, opens ChangeInfoActivity, waits for the sex field to fill and then
 * clears the record of started screens, so Screens.startNext returns only the editor the test
 * opens. The nickname tests share typeNick, which opens the editor, types and taps save, and
 * leaves the waiting and asserting to its caller.
 */
package com.telvolia.youcaoping.ui.view.setting.login.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Profile (sex), nickname (2-8 characters), birthday, introduction, each saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChangeInfoActivityTest {
    static {
        // Runs once when the class loads, before any @Before method.
        Backend.server();
    }

    private ChangeInfoActivity info;

    @Before
    public void openProfile() throws Exception {
        Backend.reset();
        Screens.signIn("seed-token-u6", "新芽");
        info = Robolectric.buildActivity(ChangeInfoActivity.class).setup().get();
        // A one-character sex label shows the profile has loaded, so later taps do not race the
        // load.
        Backend.await(() -> ((TextView) info.findViewById(R.id.tv_info_sex)).getText().length() == 1);
        // Drops screens started while loading, so the next Screens.startNext returns the editor
        // this test opens.
        Screens.clearStarted();
    }

    /**
     * Returns the editor without waiting, so a caller can check an accepted save (the editor
     * finishing) or a refused one (the editor staying open).
     */
    private ChangeNickActivity typeNick(String nick) throws Exception {
        info.findViewById(R.id.tv_info_nickname).performClick();
        ChangeNickActivity edit = Screens.startNext();
        ((EditText) edit.findViewById(R.id.ed_input_nick)).setText(nick);
        edit.findViewById(R.id.tv_top_right).performClick();
        return edit;
    }

    @Test
    public void nicknameIsSaved() throws Exception {
        ChangeNickActivity edit = typeNick("嫩芽青青");
        Backend.await(edit::isFinishing);
        assertEquals("嫩芽青青", Screens.field("users", "u6", "nick"));
    }

    @Test
    public void oneCharacterNicknameIsRefused() throws Exception {
        String before = Screens.field("users", "u6", "nick");
        ChangeNickActivity edit = typeNick("芽");
        // An always-true condition lets pending work run once before the negative checks below.
        Backend.await(() -> true);
        assertFalse(edit.isFinishing());
        assertEquals(before, Screens.field("users", "u6", "nick"));
    }

    @Test
    public void nicknameTheServerRefusesKeepsTheScreen() throws Exception {
        ChangeNickActivity edit = typeNick("赌博高手");
        // Waits for the server's sensitive-word toast before checking that the editor is still
        // open.
        Backend.await(() -> "内容含有敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void introductionIsSaved() throws Exception {
        info.findViewById(R.id.tv_info_introduce).performClick();
        ChangeIntroduceActivity edit = Screens.startNext();
        ((EditText) edit.findViewById(R.id.ed_input_nick)).setText("爱种草的学生");
        edit.findViewById(R.id.tv_top_right).performClick();
        Backend.await(() -> "爱种草的学生".equals(Screens.field("users", "u6", "slogan")));
    }

    @Test
    public void birthdayIsSaved() throws Exception {
        info.findViewById(R.id.linear_info_age).performClick();
        ChangeAgeActivity edit = Screens.startNext();
        Screens.find(edit.findViewById(R.id.change_verify_age), EditText.class).setText("20010203");
        edit.findViewById(R.id.btn_change_age_over).performClick();
        // Passes once the stored birth holds digits and differs from "2000-01-01", the value
        // typing "20010203" is expected to replace.
        Backend.await(() -> Screens.field("users", "u6", "birth").replaceAll("\\D", "").length() > 0
                && !Screens.field("users", "u6", "birth").equals("2000-01-01"));
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.linear_change_user_img).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_pics).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File png = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns a real 8x8 PNG from the cache dir as the gallery's result, so the upload has a
        // decodable file.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Backend.await(() -> Screens.field("users", "u6", "avatar_url").contains("/files/up/"));
    }

    @Test
    public void sexIsPickedAndSaved() {
        // Picks the sex opposite the current one so that a save can be seen: a label of "男" gives
        // "FEMALE" and wheel item 1, and any other label gives "MALE" and item 0.
        String other = "男".contentEquals(((TextView) info.findViewById(R.id.tv_info_sex)).getText()) ? "FEMALE" : "MALE";
        info.findViewById(R.id.tv_info_sex).performClick();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class)
                .setCurrentItem("FEMALE".equals(other) ? 1 : 0);
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Backend.await(() -> other.equals(Screens.field("users", "u6", "gender")));
    }
}
