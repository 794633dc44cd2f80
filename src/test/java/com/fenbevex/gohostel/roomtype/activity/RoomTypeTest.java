/*
 * Exercises AddRoomType and RoomTypeMgmt by adding, editing and deleting entries in room_types.
 * Each entry has a name and a kind, Room Type or Add On, chosen from a spinner. storeType seeds
 * rows through Seeds.row, listed opens a fresh list and waits until its adapter reaches the
 * expected count, and choose fills the form, lets the spinner settle and taps submit. The last
 * test checks the form's validation and that the list's add item depends on the owner's permission
 * string.
 */
package com.fenbevex.gohostel.roomtype.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.Taps.confirm;
import static com.fenbevex.gohostel.Taps.optionsMenu;
import static com.fenbevex.gohostel.Taps.row;
import static com.fenbevex.gohostel.Taps.tap;
import static com.fenbevex.gohostel.Taps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class RoomTypeTest {

    private Db db;
    private String hostelId;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        hostelId = HostelOwner.signIn(db, HostelOwner.ALL).get("id");
    }

    private void storeType(String name, String kind) {
        Seeds.row(db, "room_types", "hostel_id", hostelId, "gh_rtype_name", name, "gh_rtype_type", kind);
    }

    private RoomTypeMgmt listed(int count) throws Exception {
        RoomTypeMgmt list = Robolectric.buildActivity(RoomTypeMgmt.class).setup().get();
        // Waiting for an exact count also confirms that rows belonging to no other test leak into
        // the list.
        idleUntil(() -> list.adapter != null && list.adapter.getItemCount() == count);
        return list;
    }

    /**
     * As the tests show, kind 0 is refused with "Select Type", 1 stores "Room Type" and 2 stores
     * "Add On".
     */
    private static void choose(AddRoomType form, String name, int kind) {
        form.roomTypeField.setText(name);
        form.typeSpinner.setSelection(kind);
        // Idling delivers the spinner selection to the form before submit reads it.
        shadowOf(Looper.getMainLooper()).idle();
        tap(form.getWindow().getDecorView(), R.id.btn_submit);
    }

    @Test
    public void anAddOnIsAddedThenEditedIntoARoomType() throws Exception {
        AddRoomType add = Robolectric.buildActivity(AddRoomType.class).setup().get();
        choose(add, "Laundry", 2);
        // A successful save finishes the form and opens RoomTypeMgmt.
        idleUntil(add::isFinishing);
        assertEquals(RoomTypeMgmt.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Add On", db.table("room_types").get(0).get("gh_rtype_type"));

        RoomTypeMgmt list = listed(1);
        assertEquals("Laundry", text(row(list.recyclerView, 0), R.id.tv_name));
        assertEquals("Add On", text(row(list.recyclerView, 0), R.id.tv_type));
        tap(row(list.recyclerView, 0), R.id.btn_edit);
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit intent must prefill both the name and the kind spinner.
        AddRoomType form = Robolectric.buildActivity(AddRoomType.class, edit).setup().get();
        assertEquals("Laundry", form.roomTypeField.getText().toString());
        assertEquals("Add On", form.typeSpinner.getSelectedItem());
        choose(form, "Deluxe", 1);
        idleUntil(form::isFinishing);
        // The edit rewrites row 0 in place, changing both the name and the kind.
        assertEquals("Deluxe", db.table("room_types").get(0).get("gh_rtype_name"));
        assertEquals("Room Type", db.table("room_types").get(0).get("gh_rtype_type"));
    }

    @Test
    public void aTypeIsDeletedAfterItsConfirm() throws Exception {
        storeType("Single", "Room Type");
        storeType("Double", "Room Type");
        RoomTypeMgmt list = listed(2);
        // Row 0 is Single. It is removed only after the confirm dialog.
        tap(row(list.recyclerView, 0), R.id.btn_delete);
        confirm();
        idleUntil(() -> list.adapter.getItemCount() == 1);
        assertEquals("Double", text(row(list.recyclerView, 0), R.id.tv_name));
        assertEquals(1, db.table("room_types").size());
    }

    @Test
    public void theAddItemNeedsTheRoomFlagAndTheFormANameAndAKind() throws Exception {
        assertNotNull(optionsMenu(listed(0)).findItem(R.id.menu_addItem));
        // Setting the fourth number after "room" to 0 hides the add item.
        HostelOwner.signIn(db, HostelOwner.ALL.replace("room,1,1,1,1,1", "room,1,1,1,0,1"));
        assertNull(optionsMenu(listed(0)).findItem(R.id.menu_addItem));
        // An empty permission string hides it too.
        HostelOwner.signIn(db, "");
        assertNull(optionsMenu(listed(0)).findItem(R.id.menu_addItem));

        AddRoomType add = Robolectric.buildActivity(AddRoomType.class).setup().get();
        // An empty name puts the error on the field, and the spinner is not checked.
        choose(add, "", 1);
        assertEquals("Enter Room / Add on Type", add.roomTypeField.getError().toString());
        choose(add, "Single", 0);
        // Nothing is stored by either refused submit.
        assertEquals("Select Type", ShadowToast.getTextOfLatestToast());
        assertTrue(db.table("room_types").isEmpty());
    }
}
