/*
 * Checks that AddRoom turns a from/to range of room numbers into one rooms row per number, each
 * with the entered count of beds. It also checks that a hostel whose saved libtype is Corporate
 * hides the bed count and stores rooms with no beds. setUp seeds one floor and one room type
 * through Seats, so both spinners have a real choice at position 1. open waits until both spinners
 * are enabled, which marks their data as loaded.
 */
package com.fenbevex.gohostel.room.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class AddRoomTest {

    private Db db;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        Seats seats = new Seats(db, HostelOwner.signIn(db, HostelOwner.ALL).get("id"));
        seats.floor("Ground");
        seats.type("Single");
    }

    private AddRoom open() throws Exception {
        AddRoom add = Robolectric.buildActivity(AddRoom.class).setup().get();
        // The spinners stay disabled until their floors and types have loaded, so selecting
        // earlier would not stick.
        idleUntil(() -> add.floorSpinner.isEnabled() && add.roomTypeSpinner.isEnabled());
        // Position 1 is the single seeded floor and type.
        add.floorSpinner.setSelection(1);
        add.roomTypeSpinner.setSelection(1);
        // Idling lets the selection listeners run before the form is filled.
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    private static void submit(AddRoom add, String prefix, String from, String to, String beds) {
        add.prefixEdit.setText(prefix);
        add.fromEdit.setText(from);
        add.toEdit.setText(to);
        add.bedCountEdit.setText(beds);
        tap(add.getWindow().getDecorView(), R.id.btn_submit);
    }

    @Test
    public void unitsFromARangeAreAddedWithTheirBeds() throws Exception {
        AddRoom add = open();
        // 101 to 103 inclusive gives three rooms, and two beds each gives 3 × 2 = 6 beds rows.
        submit(add, "A", "101", "103", "2");
        idleUntil(add::isFinishing);
        assertEquals(3, db.table("rooms").size());
        assertEquals("A", db.table("rooms").get(0).get("prefix"));
        assertEquals("103", db.table("rooms").get(2).get("room_no"));
        assertEquals(6, db.table("beds").size());
    }

    @Test
    public void aCorporateHostelAddsRoomsWithoutBedsAndTheRangeIsRequired() throws Exception {
        // commit() writes synchronously, so AddRoom reads Corporate when it is created next.
        RuntimeEnvironment.getApplication().getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                .putString("libtype", "Corporate").commit();
        AddRoom add = open();
        assertEquals(View.GONE, add.noOfBedsLayout.getVisibility());
        // An empty From sets an error on that field, and no rooms are stored.
        submit(add, "", "", "2", "");
        assertEquals("Enter From", add.fromEdit.getError().toString());
        assertTrue(db.table("rooms").isEmpty());

        // 1 to 2 gives two rooms. An empty prefix and an empty bed count are accepted for this
        // hostel type.
        submit(add, "", "1", "2", "");
        idleUntil(add::isFinishing);
        assertEquals(2, db.table("rooms").size());
        assertTrue(db.table("beds").isEmpty());
    }
}
