/*
 * Creates a video work for the signed-in user straight through Api.post and opens
 * CommentVideoActivity with the extras a notice or push would carry, checking that the title, the
 * video player and the comment panel all show. The work is deleted in a finally block, so it
 * leaves the server even when an assertion fails.
 */
package com.telvolia.youcaoping.ui.view.editing.comments;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.editing.Api;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One's own video work, as the notice and push routes open it (extras contentID, commentishow). */
@RunWith(RobolectricTestRunner.class)
public class CommentVideoActivityTest {
    static {
        // Runs once when the class loads, ahead of the reset before each test.
        Backend.server();
    }

    @Before
    public void reset() {
        Backend.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheVideoWithItsCommentsOpen() {
        String token = "seed-token-u1";
        Backend.signIn(token);
        String title = "我的视频作品" + System.nanoTime();
        // The content JSON repeats the numbers Videos uses, 15 s and 720x1280, and video_duration
        // agrees with it; the response's id field is the new work's content id.
        String id = Api.post("api/java/cms/save/ugc/content", token, "title", title, "content_type", "VDO", "first_pic", "",
                "video_duration", "15", "content", "{\"cover\":\"\",\"duration\":15,\"width\":720,\"height\":1280,\"video_url\":\"v.mp4\"}")
                .get("id").getAsString();
        try {
            // The extras are given by their literal names, contentID and commentishow, not through
            // key constants.
            Intent intent = new Intent(app, CommentVideoActivity.class).putExtra("contentID", id).putExtra("commentishow", true);
            CommentVideoActivity work = Robolectric.buildActivity(CommentVideoActivity.class, intent).setup().get();
            TextView shownTitle = work.findViewById(R.id.tv_goods_dec);
            // Views are checked only after the title matches, which shows the detail has loaded.
            Backend.await(() -> title.contentEquals(shownTitle.getText()));
            assertEquals(View.VISIBLE, work.findViewById(R.id.content_video_player).getVisibility());
            assertEquals(View.VISIBLE, work.findViewById(R.id.view_content_comments).getVisibility());
        } finally {
            Api.post("api/java/cms/delete/ugc/content", token, "ugc_content_id", id);
        }
    }
}
