/*
 * Tests the address list and the editor it opens, as u1, with the list built and loaded before
 * each test. addAddress drives the editor end to end: it opens the editor from the new-address
 * button, confirms the region picker through three dialogs, fills the receiver, phone and detail,
 * saves, and hands RESULT_OK back so the list reloads. Receiver names carry a nanoTime suffix, so
 * only the row just added matches. The tests then read the server through Screens.field to confirm
 * each save, edit, default and delete.
 */
package com.telvolia.youcaoping.ui.view.setting.set.adress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravolia.entity.order.AddressInfoVo;
import com.telvolia.youcaoping.Backend;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.adapter.AddressListAdapter;
import com.telvolia.youcaoping.ui.view.setting.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The address list (default, delete, pick) and the add / edit screen it opens through address://. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
    static {
        Backend.server();
    }

    private AddressListActivity list;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Screens.signIn("seed-token-u1", "小草莓");
        list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        // rowOf and click index into adapter data that loads asynchronously, so the wait needs u1
        // to have at least one seeded address.
        Backend.await(() -> rows().size() > 0);
    }

    private List<AddressInfoVo> rows() {
        return ((AddressListAdapter) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    /**
     * Returns the index of the first row whose receiver equals the name, or -1 when none does.
     * Tests wait on -1 to detect a deletion.
     */
    private int rowOf(String receiver) {
        for (int n = 0; n < rows().size(); n++) if (receiver.equals(rows().get(n).receiver)) return n;
        return -1;
    }

    private void click(int row, int id) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Measures and lays out in a fixed 1080x5000 box so the requested row has a bound view
        // holder before its child view is clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    /** The editor the "new address" button opens, as the system resolves address://address_edit_activity. */
    private AddressEditActivity openEditor(Intent[] request) {
        list.findViewById(R.id.address_new).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddressEditActivity.class.getName(),
                list.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // request is a one-slot out parameter, so the caller can later pass this same intent to
        // receiveResult.
        request[0] = intent;
        // The editor is built from a copy of the started intent, and request[0] keeps the
        // original.
        return Robolectric.buildActivity(AddressEditActivity.class, new Intent(intent)).setup().get();
    }

    private String addAddress() {
        Intent[] request = new Intent[1];
        AddressEditActivity edit = openEditor(request);
        // The click is inside the await, so it is repeated until a dialog appears.
        Backend.await(() -> {
            edit.findViewById(R.id.tv_region).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        // Confirms one picker level per dialog. With the default picks, province, city and
        // district join into "北京市北京市东城区".
        for (int level = 0; level < 3; level++) {
            Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }
        assertEquals("北京市北京市东城区", ((TextView) edit.findViewById(R.id.tv_region)).getText().toString());
        // nanoTime % 100000 keeps the suffix to at most five digits, for example a nanoTime ending
        // in 12345 gives "收12345".
        String name = "收" + System.nanoTime() % 100000;
        ((TextView) edit.findViewById(R.id.et_receiver)).setText(name);
        ((TextView) edit.findViewById(R.id.et_phone)).setText("13900000009");
        ((TextView) edit.findViewById(R.id.et_detail)).setText("长安街1号");
        edit.findViewById(R.id.tv_save).performClick();
        // Waiting for isFinishing also waits until the save request has completed.
        Backend.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not pass the editor's result back to the list. The test delivers
        // RESULT_OK against the original request so the list refreshes.
        shadowOf(list).receiveResult(request[0], Activity.RESULT_OK, null);
        Backend.await(() -> rowOf(name) >= 0);
        return name;
    }

    @Test
    public void addedAddressIsSavedAndListed() {
        String name = addAddress();
        // addr_id from the reloaded row is the key that Screens.field uses to look up the server
        // record.
        String id = rows().get(rowOf(name)).addr_id;
        assertEquals("北京市", Screens.field("addresses", id, "province"));
        assertEquals("长安街1号", Screens.field("addresses", id, "detail"));
    }

    @Test
    public void editorOpensFilledAndSavesTheChange() {
        String name = addAddress();
        String id = rows().get(rowOf(name)).addr_id;
        // The edit control starts the editor for a result, carrying the chosen address. The editor
        // is built straight from that intent.
        click(rowOf(name), R.id.address_edit);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) edit.findViewById(R.id.et_receiver)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_detail)).setText("长安街2号");
        edit.findViewById(R.id.tv_save).performClick();
        Backend.await(edit::isFinishing);
        // No wait on the server here, because the change must already be stored when the editor
        // finishes.
        assertEquals("长安街2号", Screens.field("addresses", id, "detail"));
    }

    @Test
    public void rowsSetDefaultDeleteAndPick() {
        String name = addAddress();
        String id = rows().get(rowOf(name)).addr_id;
        // ll_man_rb marks this row as the default. Screens.field renders the server's is_default
        // as the string "true".
        click(rowOf(name), R.id.ll_man_rb);
        Backend.await(() -> "true".equals(Screens.field("addresses", id, "is_default")));
        click(rowOf(name), R.id.address_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs after the positive button of the delete AlertDialog is pressed. The row must leave
        // the list.
        Backend.await(() -> rowOf(name) < 0);
        // For an address the server no longer holds, Screens.field gives "" for addr_id.
        assertEquals("", Screens.field("addresses", id, "addr_id"));
        // Tapping a row's root picks that address: the list sets result code 1 (RESULT_FIRST_USER)
        // and returns the AddressInfoVo under "address".
        click(0, R.id.ll_root_view);
        assertEquals(1, shadowOf(list).getResultCode());
        assertTrue(shadowOf(list).getResultIntent().getSerializableExtra("address") instanceof AddressInfoVo);
    }

    @Test
    public void missingFieldIsRefused() {
        // Uses a throwaway array, because no result is fed back in this test.
        AddressEditActivity edit = openEditor(new Intent[1]);
        ((TextView) edit.findViewById(R.id.et_receiver)).setText("王五");
        edit.findViewById(R.id.tv_save).performClick();
        // Only the receiver is filled, so the phone check is the one that fails, and the editor
        // must stay open.
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
