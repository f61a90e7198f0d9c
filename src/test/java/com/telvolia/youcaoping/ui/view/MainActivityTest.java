/*
 * Drives MainActivity, and the screens it starts, under Robolectric against the shared stub
 * server. Each test resets the app's statics and signs in a seeded user. Screens are opened
 * through open() or added to opened so that tearDown destroys them. Tests wait with Backend.await
 * while requests are answered, and read the shadow application's queue of started intents to see
 * which screen came next. Tests that need a first-time user sign one in through TestApp first.
 */
package com.telvolia.youcaoping.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravolia.entity.eb.EBSetTabIndex;
import com.google.gson.JsonElement;
import com.dravolia.entity.user.LocalUserInfo;
import com.dravolia.router.OpenPageUtils;
import com.dravolia.widget.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.TestApp;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate;
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent;
import com.telvolia.youcaoping.mode.data.setting.set.LabelInfo;
import com.telvolia.youcaoping.mode.vm.mode.setting.AttentionViewModel;
import com.telvolia.youcaoping.ui.presenter.set.ChangePresenter;
import com.telvolia.youcaoping.ui.view.editing.EdittingMainActivity;
import com.telvolia.youcaoping.ui.view.editing.TabEdittingFragment;
import com.telvolia.youcaoping.ui.view.home.TabHomeFragment;
import com.telvolia.youcaoping.ui.view.home.lable.LableKindActivity;
import com.telvolia.youcaoping.ui.view.setting.TabSetFragment;
import com.telvolia.youcaoping.ui.view.setting.badge.BadgeDialogActivity;
import com.telvolia.youcaoping.ui.view.setting.badge.NewCustomerDialog;
import com.telvolia.youcaoping.ui.view.setting.badge.WearBadgeActivity;
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The main screen's tabs, label drawer and publish button, its events, the gift and badge dialogs, tracking. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by all tests. The tracking test reads its records counter and its per-content data.
     */
    private static final StubServer server = Backend.server();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order they were opened. Tests read opened.get(1) as the screen opened
     * after the main screen, so that order matters.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn("seed-token-u1");
    }

    /** Screens left alive would stay subscribed to EventBus (a static) and answer the next tests' events. */
    @After
    public void tearDown() {
        // Runs pause, stop and destroy in lifecycle order for every screen this test opened.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private MainActivity open() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    private String started() {
        // Waits up to Backend.await's 10 s limit, then pops the intent so the next call sees the
        // one after it.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private void idle(long ms) {
        // Advances the fake clock and runs the posts due within ms. Unlike await, it does not wait
        // for real network answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void drawerLabelOpensItsFeed() {
        MainActivity main = open();
        RecyclerView labels = main.findViewById(R.id.recycle_lable);
        // At least two rows are needed because the second label is the one clicked.
        Backend.await(() -> labels.getChildCount() > 1);
        TextView second = labels.getChildAt(1).findViewById(R.id.tv_lable_title);
        second.performClick();
        // Read without waiting, so the label click must start the feed before performClick
        // returns.
        Intent feed = shadowOf(app).getNextStartedActivity();
        assertEquals(LableKindActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(second.getText().toString(), feed.getStringExtra("name"));
        opened.add(Robolectric.buildActivity(LableKindActivity.class, feed).setup());
        RecyclerView items = opened.get(1).get().findViewById(R.id.common_recycle_refresh);
        Backend.await(() -> items.getAdapter().getItemCount() > 0);
    }

    @Test
    public void tabsSwitchAndPublishOpensTheEditor() {
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.cvp_main);
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) pager.getAdapter();
        assertTrue(pages.getPage(0) instanceof TabHomeFragment);
        assertTrue(pages.getPage(1) instanceof TabEdittingFragment);
        assertTrue(pages.getPage(2) instanceof TabSetFragment);
        ViewGroup tabs = main.findViewById(R.id.stl_main);
        // The middle tab opens the editor instead of switching pages, so the pager stays on page
        // 0.
        tabs.getChildAt(1).performClick();
        assertEquals(EdittingMainActivity.class.getName(), started());
        assertEquals(0, pager.getCurrentItem());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        // tap clears both click guards, so this second editor launch is not dropped as a repeat
        // tap.
        Backend.tap(main.findViewById(R.id.tab_iv_edit));
        assertEquals(EdittingMainActivity.class.getName(), started());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tabIndexEventSwitchesTab() {
        MainActivity main = open();
        EventBus.getDefault().post(new EBSetTabIndex(2));
        // Asserted right after post with no looper run, so the tab switch must happen inside post.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.cvp_main)).getCurrentItem());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = open();
        main.onBackPressed();
        // The first back press only shows the exit toast; the second one finishes.
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** As the order screens do on code 4: log out, back to the main screen by its route, which sends to login. */
    @Test
    public void lostTokenGoesBackToLogin() {
        LocalUserInfo.logout();
        OpenPageUtils.openMainPage();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        opened.add(Robolectric.buildActivity(MainActivity.class, main).setup());
        // every refused request posts EBTokenMiss from an OkHttp thread, whose startActivity waits for
        // this main looper: take them all, else they hold OkHttp's slots for this host in later tests
        List<Intent> starts = new ArrayList<>();
        // The deadline is kept in an array so the lambda can move it. Each intent taken pushes it
        // 2 s later.
        long[] quiet = {System.currentTimeMillis() + 2000};
        Backend.await(() -> {
            // Pops every started intent. The wait ends only once at least one has come and 2 s
            // have passed with no new one.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; quiet[0] = System.currentTimeMillis() + 2000) starts.add(i);
            return !starts.isEmpty() && System.currentTimeMillis() > quiet[0];
        });
        for (Intent login : starts) {
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // Each login start must clear the task.
            assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
    }

    @Test
    public void firstLoginShowsTheGiftAndClosingItPaysIt() {
        TestApp.signInNewUser(app);
        MainActivity main = open();
        // Advances fake time by 1.1 s so the main screen's delayed posts run before the gift
        // screen is checked.
        idle(1100);
        assertEquals(NewCustomerDialog.class.getName(), started());
        opened.add(Robolectric.buildActivity(NewCustomerDialog.class).setup());
        View gift = opened.get(1).get().getWindow().getDecorView();
        // Tapping the gift should show the asset tip on the main screen once the server answers.
        gift.findViewById(R.id.iv_input_asset).performClick();
        View tip = main.findViewById(R.id.tv_recommend_asset_view);
        Backend.await(() -> tip.getVisibility() == View.VISIBLE);
        // the server now says the gift is taken: a new main screen shows no dialog
        open();
        idle(1100);
        // await with a true condition still idles the looper once, so any start the second screen
        // posted is queued before the null check.
        Backend.await(() -> true);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void newBadgeShowsItsDialog() {
        TestApp.signInNewUser(app);
        open();
        AttentionViewModel follow = new AttentionViewModel(app);
        // Called once before following so the LiveData exists when the follow is answered.
        follow.getAttentionData();
        follow.addAttention("1002", "ADD_ATTENTION");
        Backend.await(() -> follow.getAttentionData().getValue() != null);
        EventBus.getDefault().post(new EBBadgeUpdate(BadgeEvent.Attention));
        // Passes the main screen's delay before it starts the badge dialog.
        idle(600);
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(BadgeDialogActivity.class.getName(), shown.getComponent().getClassName());
        opened.add(Robolectric.buildActivity(BadgeDialogActivity.class, shown).setup());
        View dialog = opened.get(1).get().getWindow().getDecorView();
        assertEquals("社交新人", ((TextView) dialog.findViewById(R.id.badge_name)).getText().toString());
        // the user reads the dialog first
        Backend.tap(dialog.findViewById(R.id.btn_to_look_mybadge));
        assertEquals(WearBadgeActivity.class.getName(), started());
        // announced once: the same event again shows no badge
        EventBus.getDefault().post(new EBBadgeUpdate(BadgeEvent.Attention));
        idle(1100);
        Backend.await(() -> true);
        // Pops every start that followed. None of them may be the badge dialog.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            assertNotEquals(BadgeDialogActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void changedInterestsReloadTheDrawer() {
        TestApp.signInNewUser(app);
        RecyclerView labels = open().findViewById(R.id.recycle_lable);
        // The first drawer label must change after the interest change is saved.
        Backend.await(() -> "美妆".equals(firstLabel(labels)));
        ChangePresenter change = new ChangePresenter(app);
        change.setPersonSex("MALE");
        change.setPersonAge("1990-01-01");
        LabelInfo home = new LabelInfo();
        home.alias_id = "51";
        change.changeInterest(Collections.singletonList(home));
        Backend.await(() -> "家居".equals(firstLabel(labels)));
    }

    private static String firstLabel(RecyclerView labels) {
        // Null while the list is empty, so await keeps polling.
        return labels.getChildCount() == 0 ? null
                : ((TextView) labels.getChildAt(0).findViewById(R.id.tv_lable_title)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // a tall screen shows a whole feed card at once
    public void trackingAndExposureReachTheServer() {
        // Baselines are taken first because the shared server keeps counts from earlier tests.
        int records = server.records, seen = exposures();
        open();
        Backend.await(() -> server.records > records);
        // the feed reports what it shows 1 s after it is loaded
        Backend.await(() -> {
            // Each poll advances fake time by 200 ms, so about five polls pass the feed's 1 s
            // delay.
            idle(200);
            return exposures() > seen;
        });
    }

    private static int exposures() {
        int n = 0;
        for (String id : new String[]{"2001", "2002", "2003", "2004", "2005"}) {
            JsonElement e = server.peek("contents", id).get("exposure");
            // A content with no exposure value counts as 0.
            n += e == null ? 0 : e.getAsInt();
        }
        return n;
    }
}
