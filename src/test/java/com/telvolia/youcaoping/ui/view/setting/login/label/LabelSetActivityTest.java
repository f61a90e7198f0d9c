/*
 * Walks a newly signed-in user through LabelSetActivity's two pages, first sex and birthday and
 * then interests, and checks the local store and the next screen. sexAndBirthday must run before
 * interests, because the interest list is on the page that the first next button reaches.
 * interests waits for the list to fill and then clicks its first picks rows.
 */
package com.telvolia.youcaoping.ui.view.setting.login.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dravolia.utils.DataStoreUtil;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.TestApp;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A new user's sex, birthday and interests, saved on the server, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LabelSetActivityTest {
    static {
        // Runs once when the class loads, before any setUp.
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private LabelSetActivity activity;

    @Before
    public void setUp() {
        Backend.reset();
        TestApp.signInNewUser(app);
        activity = Robolectric.buildActivity(LabelSetActivity.class).setup().get();
    }

    /** Picks "我是男生" and types the birthday into the eight boxes, then taps next. */
    private void sexAndBirthday(String birthday) {
        ((RecyclerView) activity.findViewById(R.id.recycler_sex_age_seclect)).getChildAt(1).performClick();
        ViewGroup boxes = activity.findViewById(R.id.change_verify_sexage);
        // Every EditText child gets the whole eight-digit string, and children of other types are
        // skipped.
        for (int i = 0; i < boxes.getChildCount(); i++)
            if (boxes.getChildAt(i) instanceof EditText) ((EditText) boxes.getChildAt(i)).setText(birthday);
        activity.findViewById(R.id.btn_sex_age_next).performClick();
    }

    private RecyclerView interests(int picks) {
        RecyclerView list = activity.findViewById(R.id.recycler_interest_seclect);
        Backend.await(() -> list.getChildCount() > 0);
        // Clicks children 0 through picks-1, so picks must not exceed the number of rows shown.
        for (int i = 0; i < picks; i++) list.getChildAt(i).performClick();
        activity.findViewById(R.id.btn_interest_next).performClick();
        return list;
    }

    @Test
    public void profileIsSavedThenMainScreen() {
        sexAndBirthday("19900101");
        interests(2);
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        DataStoreUtil store = DataStoreUtil.getInstance(app);
        assertEquals("MALE", store.getKeyStringValue("gender", null));
        // The typed "19900101" is stored with dashes as "1990-01-01".
        assertEquals("1990-01-01", store.getKeyStringValue("birth", null));
    }

    @Test
    public void impossibleBirthdayIsRefused() {
        // Month 13 and day 45 make "19901345" an impossible date, so the date error toast shows
        // and the pager stays on page 0.
        sexAndBirthday("19901345");
        assertEquals(app.getString(R.string.txt_error_date), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_lable_setting)).getCurrentItem());
    }

    @Test
    public void oneInterestIsNotEnough() {
        sexAndBirthday("19900101");
        interests(1);
        // Lets pending work run once, so a start that did happen would be caught by the null check
        // below.
        Backend.await(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.refunding_loading).getVisibility());
    }
}
