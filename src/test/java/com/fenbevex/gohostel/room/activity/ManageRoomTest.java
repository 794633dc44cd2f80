/*
 * Exercises ManageRoom. Picking a floor shows that floor's rooms with counts of rooms, beds, free
 * beds and occupied beds, and each room row has buttons to add beds, toggle maintenance, edit and
 * delete. setUp seeds room B-101 with two beds on Ground and room 201 with one bed and no prefix
 * on First. groundFloor picks the first floor chip and waits until one room is listed. Each change
 * is made through taps and confirm dialogs, then checked on the refreshed row text and in the Db,
 * using idleUntil because updates arrive asynchronously.
 */
package com.fenbevex.gohostel.room.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.Taps.confirm;
import static com.fenbevex.gohostel.Taps.row;
import static com.fenbevex.gohostel.Taps.tap;
import static com.fenbevex.gohostel.Taps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class ManageRoomTest {

    private Db db;
    private Seats seats;
    private String ground, single, room;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        seats = new Seats(db, HostelOwner.signIn(db, HostelOwner.ALL).get("id"));
        ground = seats.floor("Ground");
        single = seats.type("Single");
        room = seats.room(ground, single, "B", "101", 2);
        // Only this other floor's room and its bed are left after the delete test removes room.
        seats.room(seats.floor("First"), single, "", "201", 1);
    }

    /** ManageRoom with the ground floor picked and its rooms shown. */
    private ManageRoom groundFloor() throws Exception {
        ManageRoom screen = Robolectric.buildActivity(ManageRoom.class).setup().get();
        idleUntil(() -> screen.floorView.getAdapter() != null);
        tap(row(screen.floorView, 0), R.id.tv_name);
        idleUntil(() -> screen.roomsView.getVisibility() == View.VISIBLE && screen.rooms.size() == 1);
        return screen;
    }

    /**
     * Reads a view's text from the first room row.
     */
    private String roomRow(ManageRoom screen, int id) {
        return text(row(screen.roomsView, 0), id);
    }

    @Test
    public void theFloorsRoomsGetBedsAndGoOnAndOffMaintenance() throws Exception {
        // A member holding bed 1 makes one of the two beds occupied and one free.
        seats.store("members", "bed_id", seats.bed(room, "1"));
        ManageRoom screen = groundFloor();
        assertEquals("rooms 1, beds 2, free 1, occupied 1", "rooms " + screen.roomCountView.getText() + ", beds "
                + screen.bedCountView.getText() + ", free " + screen.freeBedCountView.getText() + ", occupied "
                + screen.occupiedBedCountView.getText());
        // The room number is shown as prefix, hyphen, number.
        assertEquals("Room B-101", roomRow(screen, R.id.tv_roomno));
        assertEquals("Single", roomRow(screen, R.id.tv_rtype));
        assertEquals("Beds: 1 2", roomRow(screen, R.id.tv_beds));

        tap(row(screen.roomsView, 0), R.id.btn_addbed);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_no_of_bed)).setText("2");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
        idleUntil(() -> roomRow(screen, R.id.tv_beds).equals("Beds: 1 2 3 4"));
        assertEquals(4, db.select("beds", Db.eq("room_id", room)).size());

        // The first maintenance tap sets the room's active column to "0" and relabels the button
        // "Make usable". A second tap restores "1" and "Maintenance".
        tap(row(screen.roomsView, 0), R.id.btn_maint);
        confirm();
        idleUntil(() -> roomRow(screen, R.id.btn_maint).equals("Make usable"));
        assertEquals("0", db.first("rooms", Db.eq("id", room)).get("active"));
        tap(row(screen.roomsView, 0), R.id.btn_maint);
        confirm();
        idleUntil(() -> roomRow(screen, R.id.btn_maint).equals("Maintenance"));
        assertEquals("1", db.first("rooms", Db.eq("id", room)).get("active"));

        // The info menu item only needs to show a dialog.
        shadowOf(screen).clickMenuItem(R.id.re_info);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The beds are removed behind the screen's back, so only the refresh menu item can make
        // the row show none.
        synchronized (db) {
            db.delete("beds", Db.eq("room_id", room));
        }
        shadowOf(screen).clickMenuItem(R.id.re_refresh);
        // With no beds left, the label is "Beds:" with nothing after it.
        idleUntil(() -> roomRow(screen, R.id.tv_beds).equals("Beds:"));
    }

    @Test
    public void theEditSheetChangesTheTypeAndBedsAndTheRoomIsDeleted() throws Exception {
        String twin = seats.type("Twin");
        ManageRoom screen = groundFloor();
        tap(row(screen.roomsView, 0), R.id.btn_edit);
        idleUntil(() -> screen.roomTypeAdapter != null);
        // The edit sheet's title uses the floor name in place of the prefix: Ground-101, not
        // B-101.
        assertEquals("Update Room Ground-101", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_roomno));

        // Maintenance sets bed 1's status to "4", and the use button sets it back to "1".
        tap(row(screen.bedsView, 0), R.id.btn_maint);
        confirm();
        idleUntil(() -> "4".equals(db.first("beds", Db.eq("id", seats.bed(room, "1"))).get("status")));
        tap(row(screen.bedsView, 0), R.id.btn_use);
        confirm();
        idleUntil(() -> "1".equals(db.first("beds", Db.eq("id", seats.bed(room, "1"))).get("status")));
        // Deleting the second bed leaves "Beds: 1" on the room row.
        tap(row(screen.bedsView, 1), R.id.btn_delete);
        confirm();
        idleUntil(() -> roomRow(screen, R.id.tv_beds).equals("Beds: 1"));

        // Row 1 of the type list is Twin, the second type stored. After confirmation the room's
        // rtype_id changes to it.
        tap(row(screen.roomTypeView, 1), R.id.tv_name);
        confirm();
        idleUntil(() -> roomRow(screen, R.id.tv_rtype).equals("Twin"));
        assertEquals(twin, db.first("rooms", Db.eq("id", room)).get("rtype_id"));

        // Deleting the room removes its remaining bed as well. The emptied floor shows
        // notFoundView, and the First floor room with its one bed is left in the tables.
        tap(row(screen.roomsView, 0), R.id.btn_delete);
        confirm();
        idleUntil(() -> screen.notFoundView.getVisibility() == View.VISIBLE);
        assertEquals(1, db.table("rooms").size());
        assertEquals(1, db.table("beds").size());
    }
}
