/*
 * Robolectric tests for the booking screens: ManageBooking lists members by tab, search and page;
 * AddBooking works out amounts, dates and taxes before storing a member; RoomLayoutBookMem hands a
 * chosen bed back to a new booking. Each test starts from an emptied Db with an owner signed in
 * and a hostel chosen, and seeds rows tagged with that hostel. It builds the screen and waits on
 * the main looper for the backend's answers before checking views and stored rows. Private helpers
 * do what a detached screen will not do by itself: forced layout, synthetic touch streams and a
 * refresh listener fired by reflection.
 */
package com.fenbevex.gohostel.booking.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private Db db;
    /**
     * Id of the hostel chosen in setUp; insert tags every seeded row with it.
     */
    private String hostelId;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        hostelId = HostelOwner.signIn(db, HostelOwner.ALL).get("id");
    }

    /**
     * Pairs the arguments as key, value and adds hostel_id; an odd count throws on the missing
     * last value, since i + 1 runs past the array.
     */
    private Map<String, String> insert(String table, String... keysAndValues) {
        Map<String, String> row = new HashMap<>();
        row.put("hostel_id", hostelId);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        synchronized (db) {
            return db.insert(table, row);
        }
    }

    private static RecyclerView laidOut(RecyclerView list, int count) throws InterruptedException {
        // Waits first because the adapter is set, or its count changes, only once an answer
        // arrives; the 480 by 2000 layout then creates holders for the rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Waits for the list to hold count rows, and for answers still on their way; fails if it then holds others. */
    private static RecyclerView settled(RecyclerView list, int count) throws InterruptedException {
        // After the count is reached, 20 more idles of 25 ms give late or duplicate answers about
        // half a second to land; the second laidOut fails if they changed the count.
        laidOut(list, count);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return laidOut(list, count);
    }

    /** A finger drags the list up to its end and lifts. */
    private static void dragToTheEnd(RecyclerView list) {
        // A 300-pixel-high list leaves rows below its edge, so the drag has something to scroll.
        list.layout(0, 0, 480, 300);
        long t = SystemClock.uptimeMillis();
        // One press at y 290, then 100 moves each 100 pixels higher, ending at 290 - 100 * 100 =
        // -9710, then a lift.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 290, 0));
        for (int i = 1; i <= 100; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 290 - i * 100, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 100, 290 - 100 * 100, 0));
    }

    /** A pull to refresh: the spinner shows and the listener runs. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        refresh.setRefreshing(true);
        // The listener is read from SwipeRefreshLayout's private field, because a real pull needs
        // nested-scroll touch handling; if the library renames that field, this helper throws.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_memname)).getText().toString();
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // 100 ms of looper time lets the spinner's posted selection callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void type(AddBooking form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void pickStartDate(AddBooking form, int year, int month, int day) {
        // The click must open a DatePickerDialog or the cast fails; months are zero-based, so
        // (2030, 0, 10) is 10 January 2030.
        form.startDateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Calling onClick with the positive button runs the date-set listener without laying out
        // the dialog's buttons.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private static void tick(RecyclerView taxes, int position) {
        taxes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_tax).performClick();
    }

    private void monthlyPlan() {
        // A 30-day plan priced 3000; the tests expect a start of 10 January to expire 30 days
        // later, on 9 February.
        insert("plans", "plan_name", "Monthly", "plan_mrp", "3000", "valid_duration", "30", "plan_description", "",
                "plan_active", "true");
    }

    /** A new booking's form with its plan section open and the plans listed. */
    private static AddBooking planForm() throws InterruptedException {
        AddBooking form = Robolectric.buildActivity(AddBooking.class).setup().get();
        form.planCheckBox.performClick();
        // A count of 2 is the seeded plan plus the entry at position 0, so the plan sits at
        // position 1.
        idleUntil(() -> form.planSpinner.isEnabled() && form.planSpinner.getCount() == 2);
        return form;
    }

    @Test
    public void theTabsListTheMembersWithTheirSeatsRefreshRepeatsTheTabAndSearchListsTheLastKeywordsMembers() throws Exception {
        // Two members expire 20 days ahead and one is long expired; only the third has a prefix,
        // room and bed, which its row shows as "Seat: M-12-1".
        String future = LocalDate.now().plusDays(20).toString();
        insert("members", "mname", "Ravi", "contact", "9800000011", "expiry_date", future);
        insert("members", "mname", "Kiran", "contact", "9800000012", "expiry_date", "2020-01-31");
        insert("members", "mname", "Meena", "contact", "9800000013", "expiry_date", future, "prefix", "M", "room_no", "12",
                "bedno", "1", "seattype", "bed");
        ManageBooking screen = Robolectric.buildActivity(ManageBooking.class).setup().get();
        // Tab 0 shows all three, with the third inserted at position 2.
        assertEquals("Meena", name(laidOut(screen.recyclerView, 3), 2));
        assertEquals("Seat: M-12-1", ((TextView) screen.recyclerView.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_memline2)).getText().toString());

        // Tab 2 holds only the expired member; a refresh must repeat that tab's query, so the
        // newly inserted expired member becomes its second row.
        screen.tabLayout.getTabAt(2).select();
        assertEquals("Kiran", name(laidOut(screen.recyclerView, 1), 0));
        insert("members", "mname", "Asif", "contact", "9800000014", "expiry_date", "2021-05-01");
        pull(screen.swipeRefresh);
        assertEquals("Asif", name(laidOut(screen.recyclerView, 2), 1));

        shadowOf(screen).clickMenuItem(R.id.menu_searchmember);
        assertEquals(View.GONE, screen.headerTabLayout.getVisibility());
        // Two keystrokes in quick succession, so the answer for "a" can arrive after the one for
        // "as".
        screen.searchEdit.setText("a");
        screen.searchEdit.setText("as"); // before the answer for "a"
        // settled fails if a late answer for "a" replaces the single match for "as".
        assertEquals("Asif", name(settled(screen.recyclerView, 1), 0));
        screen.searchEdit.setText("zzz");
        // Nothing matches, so the wait is on the progress bar hiding rather than on a row count.
        idleUntil(() -> screen.progressBar.getVisibility() == View.GONE);
        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
        // A refresh while searching must still end, or the next wait fails.
        pull(screen.swipeRefresh);
        idleUntil(() -> !screen.swipeRefresh.isRefreshing());
        // Home closes the search and brings the tabs back.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, screen.headerTabLayout.getVisibility());
    }

    @Test
    public void aDragToTheEndOfTheListOrOfASearchAddsTheNextPageOnce() throws Exception {
        // 45 rows, so pages of 20 give 20, then 40, with 5 left over.
        for (int i = 1; i <= 45; i++) {
            insert("members", "mname", "Member " + i, "contact", "98000000" + i, "expiry_date", "2030-01-01");
        }
        ManageBooking screen = Robolectric.buildActivity(ManageBooking.class).setup().get();
        laidOut(screen.recyclerView, 20);
        // After a refresh and a drag, exactly one more page must be added: 40 rows, not a repeat
        // of the first page.
        pull(screen.swipeRefresh);
        idleUntil(() -> screen.progressBar.getVisibility() == View.GONE);
        dragToTheEnd(screen.recyclerView);
        settled(screen.recyclerView, 40);

        shadowOf(screen).clickMenuItem(R.id.menu_searchmember);
        screen.searchEdit.setText("member");
        // A search matching all 45 members starts again from one page of 20.
        laidOut(screen.recyclerView, 20);
        dragToTheEnd(screen.recyclerView);
        settled(screen.recyclerView, 40);
    }

    @Test
    public void aBookingIsStoredWithItsPlanDatesTaxesDiscountAndDueAndThenListed() throws Exception {
        monthlyPlan();
        // Three Percent taxes are listed; only GST and CESS are left ticked, so their ids are kept
        // for the tax_ids check.
        String gst = insert("taxes", "tax_name", "GST", "amount", "18", "tax_method_name", "Percent", "status", "Active").get("id");
        String cess = insert("taxes", "tax_name", "CESS", "amount", "2", "tax_method_name", "Percent", "status", "Active").get("id");
        insert("taxes", "tax_name", "SBC", "amount", "5", "tax_method_name", "Percent", "status", "Active");
        // The seat picked elsewhere is read from "selectedSeat", and the form shows it as
        // prefix-room, "A-101".
        RuntimeEnvironment.getApplication().getSharedPreferences("selectedSeat", Context.MODE_PRIVATE).edit()
                .putString("room_id", "7").putString("room_no", "101").putString("prefix", "A")
                .putString("seattype", "room").commit();
        ManageBooking list = Robolectric.buildActivity(ManageBooking.class).setup().get();
        // The add item becomes visible only after the flags have been read, so the click waits for
        // it.
        idleUntil(() -> list.addMemberItem != null && list.addMemberItem.isVisible());
        shadowOf(list).clickMenuItem(R.id.menu_addMember);
        AddBooking form = Robolectric.buildActivity(AddBooking.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("A-101", ((TextView) form.findViewById(R.id.tv_roomno)).getText().toString());

        type(form, R.id.et_uName, "Sunil");
        type(form, R.id.et_uCellPhone, "9811111111");
        form.planCheckBox.performClick();
        idleUntil(() -> form.planSpinner.isEnabled() && form.planSpinner.getCount() == 2);
        choose(form.planSpinner, 1);
        // Picking the plan fills the amount from plan_mrp in double form, "3000.0".
        assertEquals("3000.0", form.amountInput.getText().toString());
        pickStartDate(form, 2030, 0, 10);
        assertEquals("2030-02-09", form.expiryDateView.getText().toString());
        type(form, R.id.et_uPaidAmount, "1000");
        // Due is amount less paid: 3000 - 1000 = 2000.
        assertEquals("2000", form.dueAmountInput.getText().toString());
        choose(form.discountTypeSpinner, 1);
        type(form, R.id.et_discountgiven, "10");
        for (int position : new int[] {0, 1, 2, 2}) { // SBC ticked and unticked: GST and CESS stay
            tick(laidOut(form.taxRecycler, 3), position);
        }
        // Payment type at position 1 is stored as "Cash".
        choose(form.paymentTypeSpinner, 1);
        // 3000 less 10% is 2700; 18% + 2% of it is 540; 1000 paid leaves 2240.
        assertEquals("2240", form.dueAmountInput.getText().toString());
        assertEquals("540", form.taxAmountInput.getText().toString());
        form.submitButton.performClick();

        // The form finishes itself once the booking is accepted; the toast and the stored row are
        // checked only after that.
        idleUntil(form::isFinishing);
        assertEquals("Booking added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = db.first("members", Db.eq("mname", "Sunil"));
        assertEquals("booking", stored.get("status"));
        assertEquals("Monthly", stored.get("plan_name"));
        assertEquals("2030-02-09", stored.get("expiry_date"));
        assertEquals("7", stored.get("room_id"));
        // The stored due is in double form, "2240.0", while the field shows "2240".
        assertEquals("2240.0", stored.get("pending_amt"));
        // Each ticked tax id is followed by a comma, the last one included.
        assertEquals(gst + "," + cess + ",", stored.get("tax_ids"));
        assertEquals("Cash", stored.get("payment_type"));
        // After saving, the form starts the list screen; built from that intent, the list holds
        // just the new member.
        Intent back = shadowOf(form).getNextStartedActivity();
        ManageBooking again = Robolectric.buildActivity(ManageBooking.class, back).setup().get();
        assertEquals("Sunil", name(laidOut(again.recyclerView, 1), 0));
    }

    @Test
    public void aStartDatePickedBeforeThePlanIsPickedAgainForItAndThePlanAmountCountsOnce() throws Exception {
        monthlyPlan();
        AddBooking form = planForm();
        // No plan yet, so no expiry date can follow from this start date.
        pickStartDate(form, 2030, 0, 10);
        assertEquals("", form.expiryDateView.getText().toString());
        // Choosing the plan empties the start date, so it has to be picked again.
        choose(form.planSpinner, 1);
        assertEquals("", form.startDateView.getText().toString());
        pickStartDate(form, 2030, 0, 10);
        assertEquals("2030-02-09", form.expiryDateView.getText().toString());
        // Going back to position 0 leaves due at 3000: the plan amount counted once, not added a
        // second time.
        choose(form.planSpinner, 0);
        assertEquals("3000", form.dueAmountInput.getText().toString());
    }

    @Test
    public void aLoneDecimalPointOrNoAmountCountsAsNothingAndARefusedDiscountIsUndone() throws Exception {
        monthlyPlan();
        AddBooking form = planForm();
        choose(form.planSpinner, 1);
        // Discount type at position 2; with "." as paid and as discount, nothing is taken off and
        // due stays 3000.
        choose(form.discountTypeSpinner, 2);
        type(form, R.id.et_uPaidAmount, ".");
        type(form, R.id.et_discountgiven, ".");
        assertEquals("3000", form.dueAmountInput.getText().toString());
        // Once the amount is emptied, a typed discount has nothing to come off, so the discount
        // field is emptied again.
        type(form, R.id.et_discountgiven, "");
        type(form, R.id.et_uAmount, "");
        type(form, R.id.et_discountgiven, "5"); // no amount to take it from
        assertEquals("", form.discountInput.getText().toString());
    }

    @Test
    public void theBedPickedInTheRoomLayoutIsHandedBackToANewBooking() throws Exception {
        // One room with two beds, bed 1 held by a member, so tapping it toasts and tapping bed 2
        // hands the seat back.
        Map<String, String> room = insert("rooms", "room_no", "101", "prefix", "A", "roomtype_id", "3", "floor_id", "2",
                "active", "1");
        Map<String, String> taken = insert("beds", "room_id", room.get("id"), "bed_no", "1", "status", "1");
        insert("beds", "room_id", room.get("id"), "bed_no", "2", "status", "1");
        insert("members", "mname", "Ravi", "contact", "9800000011", "room_id", room.get("id"), "bed_id", taken.get("id"));
        AddBooking form = Robolectric.buildActivity(AddBooking.class).setup().get();
        // The change-room icon opens the room layout and finishes the form.
        form.changeRoomIcon.performClick();
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertTrue(form.isFinishing());
        RoomLayoutBookMem layout = Robolectric.buildActivity(RoomLayoutBookMem.class, opened).setup().get();
        laidOut(layout.roomView, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView beds = layout.bedSheet.findViewById(R.id.rv_beds);
        laidOut(beds, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Bed is already booked", ShadowToast.getTextOfLatestToast());
        beds.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(layout.isFinishing());
        AddBooking again = Robolectric.buildActivity(AddBooking.class, shadowOf(layout).getNextStartedActivity()).setup().get();
        // The seat reads prefix-room-bed, "A-101-2", and the returned form is in "add" mode.
        assertEquals("A-101-2", ((TextView) again.findViewById(R.id.tv_roomno)).getText().toString());
        assertEquals("add", again.mode);
    }

    @Test
    public void aBookingWithoutCellPhoneIsRefused() {
        // The missing phone is caught before anything is sent, so no wait is needed and the
        // members table stays empty.
        AddBooking form = Robolectric.buildActivity(AddBooking.class).setup().get();
        type(form, R.id.et_uName, "Sunil");
        form.submitButton.performClick();
        assertEquals("Enter Cell Phone No.", form.cellPhoneInput.getError().toString());
        assertTrue(db.table("members").isEmpty());
    }

    @Test
    public void theAddItemFollowsTheMemberAddFlag() throws Exception {
        // A second sign-in whose member module starts "member,0" replaces the session and hostel;
        // the add item hides while search stays.
        HostelOwner.signIn(db, HostelOwner.ALL.replace("member,1", "member,0"));
        ManageBooking screen = Robolectric.buildActivity(ManageBooking.class).setup().get();
        idleUntil(() -> screen.addMemberItem != null);
        assertFalse(screen.addMemberItem.isVisible());
        assertTrue(screen.searchItem.isVisible());
    }
}
