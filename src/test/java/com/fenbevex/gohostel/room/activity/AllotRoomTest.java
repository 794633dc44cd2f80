/*
 * Exercises AllotRoom, which lists floors, then the chosen floor's rooms as coloured chips, then a
 * room's beds in a dialog. setUp seeds a two-bed room, 101, on Ground and a one-bed room, 201, on
 * First, both of the Single type. groundFloor opens the screen, waits until both rooms have
 * loaded, taps the first floor chip and waits until a single room is shown. The tests compare chip
 * background colours with the app's Green and Red resources to tell free seats from held ones, and
 * read the AddMember intents the screen starts when a seat is allotted.
 */
package com.fenbevex.gohostel.room.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.Taps.confirm;
import static com.fenbevex.gohostel.Taps.optionsMenu;
import static com.fenbevex.gohostel.Taps.row;
import static com.fenbevex.gohostel.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.AddMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class AllotRoomTest {

    private Db db;
    private Seats seats;
    private String room;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        seats = new Seats(db, HostelOwner.signIn(db, HostelOwner.ALL).get("id"));
        String single = seats.type("Single");
        // room is the two-bed room on Ground. The First floor room only serves to make the floor
        // pick narrow the list.
        room = seats.room(seats.floor("Ground"), single, "A", "101", 2);
        seats.room(seats.floor("First"), single, "A", "201", 1);
    }

    /** AllotRoom with the ground floor picked. */
    private AllotRoom groundFloor() throws Exception {
        AllotRoom screen = Robolectric.buildActivity(AllotRoom.class).setup().get();
        // Before a floor is picked the rooms from both floors are listed, hence the count of 2.
        idleUntil(() -> screen.roomAdapter != null && screen.rooms.size() == 2 && screen.floorAdapter != null);
        // Tapping the first floor chip narrows rooms to that floor's and shows the room list.
        tap(row(screen.floorRecycler, 0), R.id.tv_name);
        idleUntil(() -> screen.rooms.size() == 1 && screen.roomRecycler.getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * The chip's tv_name background must be a ColorDrawable, or the cast throws
     * ClassCastException.
     */
    private static int colour(View chip) {
        return ((ColorDrawable) chip.findViewById(R.id.tv_name).getBackground()).getColor();
    }

    /**
     * Resolves a colour resource so it can be compared with a chip's colour.
     */
    private static int colour(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void aHeldBedShowsItsMemberAndAFreeBedIsAllottedThenShownHeld() throws Exception {
        String plan = seats.store("plans", "plan_name", "Monthly").get("id");
        // The member holds bed 1 and carries the plan and dates the detail panel shows.
        seats.store("members", "member_id", "7", "mname", "Kiran", "contact", "9800000003", "bed_id", seats.bed(room, "1"),
                "plan_id", plan, "start_date", "2024-01-01", "expiry_date", "2024-01-31");
        // The invoice's final and paid amounts give the due amount checked below.
        seats.store("invoices", "member_id", "7", "final_amount", "5000", "paid_amount", "3000");
        AllotRoom screen = groundFloor();
        // A room with one bed held and one free still shows Green.
        assertEquals(colour(R.color.Green), colour(row(screen.roomRecycler, 0)));
        tap(row(screen.roomRecycler, 0), R.id.tv_name);
        RecyclerView beds = ShadowDialog.getLatestDialog().findViewById(R.id.rv_beds);
        // Inside the dialog the held bed is Red, and the allot button is disabled.
        assertEquals(colour(R.color.Red), colour(row(beds, 0)));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btn_roomno_allot).isEnabled());

        tap(row(beds, 0), R.id.tv_name);
        idleUntil(() -> screen.memberNameText.getText().toString().equals("Kiran"));
        assertEquals("Monthly", screen.planNameText.getText().toString());
        assertEquals("5000", screen.finalAmountText.getText().toString());
        // The due amount is final minus paid: 5000 − 3000 = 2000.
        assertEquals("2000", screen.dueAmountText.getText().toString());

        // Tapping the free bed starts AddMember with that bed's id and seattype "bed".
        tap(row(beds, 1), R.id.tv_name);
        Intent allot = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddMember.class.getName(), allot.getComponent().getClassName());
        assertEquals(seats.bed(room, "2"), allot.getStringExtra("bed_id"));
        assertEquals("bed", allot.getStringExtra("seattype"));

        // Once the second bed is also held, a newly opened screen shows the whole room Red.
        seats.store("members", "mname", "Ravi", "bed_id", allot.getStringExtra("bed_id"));
        assertEquals(colour(R.color.Red), colour(row(groundFloor().roomRecycler, 0)));
    }

    @Test
    public void aWholeRoomIsAllottedAfterItsConfirmAndAnAddOnMemberNeedsNoRoom() throws Exception {
        // With libsbed set to 0, tapping a room allots the whole room: a confirm dialog, then
        // AddMember with room_id and seattype "room" instead of a bed.
        RuntimeEnvironment.getApplication().getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                .putString("libsbed", "0").commit();
        AllotRoom screen = groundFloor();
        tap(row(screen.roomRecycler, 0), R.id.tv_name);
        confirm();
        Intent allot = shadowOf(screen).getNextStartedActivity();
        assertEquals(room, allot.getStringExtra("room_id"));
        assertEquals("room", allot.getStringExtra("seattype"));

        // The add-member menu item also asks for confirmation, then starts AddMember with no
        // bed_id.
        shadowOf(screen).clickMenuItem(R.id.menu_addMember);
        confirm();
        Intent addOn = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddMember.class.getName(), addOn.getComponent().getClassName());
        assertNull(addOn.getStringExtra("bed_id"));

        // Setting the number after "member" to 0 removes the menu item from a newly created
        // screen.
        HostelOwner.signIn(db, HostelOwner.ALL.replace("member,1", "member,0"));
        AllotRoom withoutAdd = Robolectric.buildActivity(AllotRoom.class).setup().get();
        assertNull(optionsMenu(withoutAdd).findItem(R.id.menu_addMember));
    }
}
