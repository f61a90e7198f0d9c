package com.telvolia.youcaoping.ui.view.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dravolia.network.ApiURL;
import com.dravolia.widget.ZYWebView;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.MainActivity;
import com.telvolia.youcaoping.ui.view.editing.EdittingMainActivity;
import com.telvolia.youcaoping.ui.view.editing.comments.CommentArticleActivity;
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wendu.dsbridge.DWebView;

/** H5: the notice page in MainActivity's centre slot (its tab_notice icon), under the edit button. */
@RunWith(RobolectricTestRunner.class)
public class TabNoticeFragmentTest {
    static {
        Backend.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn("seed-token-u1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void noticePageOpensAWorkTheServerKnows() {
        ZYWebView web = main.findViewById(R.id.notice_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiURL.getURL() + "message?platform=android"));
        ((DWebView.JsBridge) shadowOf(web).getJavascriptInterface("_dsbridge"))
                .call("bridgeCallAsync", "{actionType:0,options:{pageType:6,args:{id:'2001',auto_show:true}}}", "done");
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent work = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentArticleActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("2001", work.getStringExtra("contentID"));
        assertTrue(work.getBooleanExtra("commentishow", false));
    }

    @Test
    public void centreTabStillOpensTheEditor() {
        ((com.dravolia.widget.smarttablayout.SmartTabLayout) main.findViewById(R.id.stl_main)).getTabAt(1).performClick();
        assertEquals(EdittingMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
