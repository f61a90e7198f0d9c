package com.telvolia.youcaoping.ui.view.setting.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dravolia.utils.DataStoreUtil;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.ui.view.MainActivity;
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity;
import com.telvolia.youcaoping.ui.view.home.detail.DetailVideoActivity;
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity;
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** An OpenInstall link (the manifest's ycp: scheme) routes the wake-up to its screen. */
@RunWith(RobolectricTestRunner.class)
public class OpenInstallActivityTest {
    static {
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataStoreUtil store = DataStoreUtil.getInstance(app);

    @Before
    public void setUp() {
        Backend.reset();
    }


    private void signIn() {
        // All three keys together count as a complete sign-in; a token alone is the case tested in
        // incompleteProfileDropsTheTokenAndGoesToLogin.
        store.saveKey("token", "seed-token-u1");
        store.saveKey("gender", "FEMALE");
        store.saveKey("birth", "1995-05-20");
    }

    /** Opens the link as the system does (the VIEW intent resolved through the manifest); the screens started. */
    private List<Intent> wakeUp(String query) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ycp://wakeup?" + query));
        String cls = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(OpenInstallActivity.class.getName(), cls);
        Backend.nextTap();
        // setClassName makes the link an explicit intent for the class just resolved, and it keeps
        // the link's action and data.
        Robolectric.buildActivity(OpenInstallActivity.class, link.setClassName(app, cls)).setup();
        Backend.nextTap();
        return PushActivityTest.started(app);
    }

    private String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void wakeUpsOpenContentInviteAndAuthor() {
        signIn();
        // The query gives the route: content_type VDO leads to the video detail, with content_id
        // passed on as "contentID".
        List<Intent> content = wakeUp("type=PUSH_MESSAGE_TYPE_CONTENT&content_id=2002&content_type=VDO");
        assertEquals(MainActivity.class.getName(), screen(content.get(0)));
        assertEquals(DetailVideoActivity.class.getName(), screen(content.get(1)));
        assertEquals("2002", content.get(1).getStringExtra("contentID"));

        // Each wakeUp drains the started queue, so index 1 is this link's target and not a screen
        // left over from the call above.
        assertEquals(InviteFriendActivity.class.getName(), screen(wakeUp("type=PUSH_MESSAGE_TYPE_INVITE_FRIENDS").get(1)));

        Intent author = wakeUp("type=PUSH_MESSAGE_TYPE_AUTHOR&author_id=1002").get(1);
        assertEquals(AuthorActivity.class.getName(), screen(author));
        assertEquals("1002", author.getStringExtra("author_id"));
    }

    @Test
    public void withoutTokenGoesToLoginOnly() {
        List<Intent> started = wakeUp("type=PUSH_MESSAGE_TYPE_AUTHOR&author_id=1002");
        assertEquals(1, started.size());
        assertEquals(LoginActivity.class.getName(), screen(started.get(0)));
    }

    @Test
    public void incompleteProfileDropsTheTokenAndGoesToLogin() {
        store.saveKey("token", "seed-token-u1");
        List<Intent> started = wakeUp("type=PUSH_MESSAGE_TYPE_INVITE_FRIENDS");
        assertEquals(1, started.size());
        assertEquals(LoginActivity.class.getName(), screen(started.get(0)));
        // The token is removed from the store, not merely ignored.
        assertNull(store.getKeyStringValue("token", null));
    }
}
