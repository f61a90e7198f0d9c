/*
 * Opens content details through ContentDetailTest's open, await and settle helpers, shows the
 * comments panel and drives it: loading more replies, writing a comment, replying to one, refused
 * input, and a long press that copies or reports. panel() returns the panel view once its first
 * row is bound; adapter, item and row read the list inside it, and send types text and taps the
 * send control. Results are checked both in the list and in the server's stored comments through
 * peek. Every test signs in after Backend.reset and drains Backend afterwards.
 */
package com.telvolia.youcaoping.ui.view.editing.comments;

import static com.telvolia.youcaoping.ui.view.home.detail.ContentDetailTest.await;
import static com.telvolia.youcaoping.ui.view.home.detail.ContentDetailTest.open;
import static com.telvolia.youcaoping.ui.view.home.detail.ContentDetailTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.home.CommentItemInfo;
import com.telvolia.youcaoping.ui.adapter.editting.ContentItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The comments panel of a content detail (CommentsFragment in CommentView). */
@RunWith(RobolectricTestRunner.class)
public class CommentsPanelTest {
    /**
     * Kept as a field so tests can read stored comment records with peek.
     */
    private static final StubServer server = Backend.server();
    private Application app;

    @After
    public void tearDown() {
        Backend.drain();
    }

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        Backend.signIn("seed-token-u1");
    }

    /** Opens the detail and its comments panel; returns the panel. */
    private View panel(String type, String contentId) throws Exception {
        // The comment icon reveals the panel, and settle lets that run before its visibility is
        // checked.
        Activity a = open(type, contentId);
        a.findViewById(R.id.icon_comment).performClick();
        settle();
        View panel = a.findViewById(R.id.comment_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = panel.findViewById(R.id.common_recycle_refresh);
        // Returns only once the list has an adapter, at least one item and a bound holder at
        // position 0, so callers can read item 0 and row 0 at once.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null);
        return panel;
    }

    private static ContentItemAdapter adapter(View panel) {
        return (ContentItemAdapter) ((RecyclerView) panel.findViewById(R.id.common_recycle_refresh)).getAdapter();
    }

    private static CommentItemInfo item(View panel, int i) {
        return (CommentItemInfo) adapter(panel).getItem(i);
    }

    private static View row(View panel, int i, int id) {
        RecyclerView list = panel.findViewById(R.id.common_recycle_refresh);
        // settle runs before the lookup so a changed list has bound its rows; the result is the
        // child with the given id inside the row at adapter position i.
        settle();
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    /**
     * The text goes into comment_edtxt and the control with id sobot_btn_emoticon_view sends it;
     * nothing is checked here, callers await the outcome.
     */
    private static void send(View panel, String text) throws Exception {
        ((EditText) panel.findViewById(R.id.comment_edtxt)).setText(text);
        Backend.tap(panel.findViewById(R.id.sobot_btn_emoticon_view));
    }

    @Test
    public void readMoreRepliesWriteAndReply() throws Exception {
        View panel = panel("IMG", "2001");
        // Comment 0 of content 2001 shows two replies at first; tapping its reply count loads one
        // more, making three.
        assertEquals(2, item(panel, 0).comment_list.size());
        Backend.tap(row(panel, 0, R.id.comment_user_nums));
        await(() -> item(panel, 0).comment_list.size() == 3);

        // The count is taken before sending so the new comment shows as one extra item; it lands
        // at position 0, and the server record under its id holds the sent text.
        int before = adapter(panel).getItemCount();
        send(panel, "油皮也能用吗");
        await(() -> adapter(panel).getItemCount() == before + 1);
        CommentItemInfo mine = item(panel, 0);
        assertEquals("油皮也能用吗", server.peek("comments", mine.comment_id).get("comment").getAsString());

        // Tapping the root of row 1 makes the next send a reply to that comment; the reply appears
        // first in its comment_list and is stored with root_comment_id 5001, the comment pushed
        // down to row 1 by the new one.
        Backend.tap(row(panel, 1, R.id.comment_header_item_root));
        send(panel, "谢谢解答");
        await(() -> item(panel, 1).comment_list.get(0).comment.equals("谢谢解答"));
        CommentItemInfo reply = item(panel, 1).comment_list.get(0);
        assertEquals("5001", server.peek("comments", reply.comment_id).get("root_comment_id").getAsString());
    }

    @Test
    public void emptyAndForbiddenCommentsAreRefused() throws Exception {
        View panel = panel("VDO", "2002");
        int before = adapter(panel).getItemCount();
        // A blank text is refused at once, so settle is enough before its toast check; the second
        // text is refused only after a request, so its toast is awaited, and neither adds an item.
        send(panel, "   ");
        settle();
        assertEquals(app.getString(R.string.txt_empty_comment), ShadowToast.getTextOfLatestToast());
        send(panel, "代开发票找我");
        await(() -> "评论含有敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, adapter(panel).getItemCount());
    }

    @Test
    public void longPressCopiesAndReports() throws Exception {
        View panel = panel("VDO", "2002");
        // The first comment is kept so its text and id can be compared after the dialog actions.
        CommentItemInfo first = item(panel, 0);
        row(panel, 0, R.id.comment_header_item_root).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // In this dialog dialog_select_takepic copies the comment text to the clipboard.
        dialog.findViewById(R.id.dialog_select_takepic).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first.comment, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // A fresh long press opens the dialog again; dialog_select_pics reports the comment, after
        // which the stored record's reports name u1, the signed-in user.
        row(panel, 0, R.id.comment_header_item_root).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_pics).performClick();
        await(() -> app.getString(R.string.txt_report_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.peek("comments", first.comment_id).getAsJsonArray("reports").toString().contains("u1"));
    }
}
