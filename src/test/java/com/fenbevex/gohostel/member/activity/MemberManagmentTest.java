/*
 * Drives the member list screen under Robolectric against an in-memory backend. Each test seeds
 * member, invoice, plan or room rows into the Db that emptyBackend returns, then opens
 * MemberManagment with a list type extra and waits for loading to settle. It then acts through
 * rows, popup menus, confirmation dialogs and bottom sheets. Checks look at the loaded list, the
 * next started activity, or the stored row maps that insert returned, which the tests read as the
 * live rows. setUp must run first, because the screen reads the session and selected-hostel
 * preferences it writes.
 */
package com.fenbevex.gohostel.member.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.Taps;
import com.fenbevex.gohostel.room.activity.AllotRoom;
import com.fenbevex.gohostel.model.MemberData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class MemberManagmentTest {

    /**
     * Computed once in ISO form as LocalDate.toString gives it, the same form used for every
     * seeded expiry, dob and due date.
     */
    private static final String TODAY = LocalDate.now().toString();
    /**
     * Replaced in setUp, so each test seeds only its own rows; both seeding helpers lock on this
     * object.
     */
    private Db db;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        Context app = RuntimeEnvironment.getApplication();
        // Signs in user and owner id 1 with a permission string whose member entry has every flag
        // at 1; the add-member test later rewrites that entry.
        app.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().putString("uid", "1").putString("muid", "1")
                .putString("permission", "home~slider~security~user~plan~tax~member,1,1,1,1,1,1,1,1,1~sms~invoice~export~enquiry~room")
                .apply();
        // Hostel id 1 matches the hostel_id that every seeded row carries, so the screen's queries
        // find them.
        app.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit().putString("libId", "1").apply();
    }

    /**
     * Inserts an active, non-VIP member on plan 1 in hostel 1, with a contact built from the id:
     * id 7 gives 980000007. The extra arguments alternate key and value and are put after the
     * defaults, so they override them. An odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private Map<String, String> member(String id, String name, String expiry, String... more) {
        Map<String, String> row = new HashMap<>();
        row.put("member_id", id);
        row.put("mname", name);
        row.put("contact", "98000000" + id);
        row.put("expiry_date", expiry);
        row.put("status", "active");
        row.put("vip", "");
        row.put("plan_id", "1");
        row.put("hostel_id", "1");
        for (int i = 0; i < more.length; i += 2) {
            row.put(more[i], more[i + 1]);
        }
        // Takes the Db's monitor, the same lock Seeds.row uses, so inserts made here are
        // serialized with any other code that locks it.
        synchronized (db) {
            return db.insert("members", row);
        }
    }

    /**
     * One invoice per member, numbered INV plus the member id, with the outstanding balance given
     * as a string.
     */
    private void invoice(String memberId, String balance) {
        Seeds.row(db, "invoices", "invoice_no", "INV" + memberId, "member_id", memberId, "total_balance", balance,
                "hostel_id", "1");
    }

    /** The screen as a dashboard tile opens it, once its first members are listed (or none found). */
    private static MemberManagment open(String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberManagment.class).putExtra("type", type);
        MemberManagment screen = Robolectric.buildActivity(MemberManagment.class, intent).setup().get();
        // Loading counts as finished only when the progress bar is gone, the members list exists,
        // and either an adapter is set or the not-found text is shown. Waiting on the adapter
        // alone would hang when the result is empty.
        idleUntil(() -> screen.memberProgress.getVisibility() == View.GONE && screen.members != null
                && (screen.memberAdapter != null || screen.notFoundText.getVisibility() == View.VISIBLE));
        return screen;
    }

    /**
     * Reads the loaded data rather than the views, so it covers rows that have not been laid out.
     */
    private static List<String> names(MemberManagment screen) {
        List<String> names = new ArrayList<>();
        for (MemberData m : screen.members) {
            names.add(m.getName());
        }
        return names;
    }

    /**
     * Forces a measure and a 1000x5000 layout so the RecyclerView creates view holders. Without a
     * layout, findViewHolderForAdapterPosition returns null and itemView throws.
     */
    private static View row(MemberManagment screen, int position) {
        RecyclerView list = screen.memberRecycler;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an entry of a row's menu. */
    private static void pick(MemberManagment screen, int position, String title) {
        // Opens the row's popup through its more icon, then runs the item whose title matches
        // exactly. A title not in the menu does nothing, and the test then fails at its next
        // check.
        row(screen, position).findViewById(R.id.iv_memmore).performClick();
        android.view.Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
    }

    /** Picks an entry of a row's menu, and Yes in the confirmation that follows. */
    private static void rowAction(MemberManagment screen, int position, String title) {
        pick(screen, position, title);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveMembersAreListedAPageAtATimeAndARowOpensTheProfile() throws Exception {
        // With 23 live members, the list holds one page of 20 plus a second page of 3.
        for (int i = 1; i <= 23; i++) {
            member(String.valueOf(i), "Member " + i, LocalDate.now().plusDays(30).toString());
        }
        // The expiry is long past, so no page of the live list may contain this member.
        member("30", "Gone", "2020-01-01");
        MemberManagment screen = open("live");
        assertEquals(20, screen.members.size());
        assertEquals("Member 1", ((TextView) row(screen, 0).findViewById(R.id.tv_memname)).getText().toString());

        // Shrinks the list to 300 pixels high so a large scroll reaches its end; waiting for 23
        // shows the second page was appended to the first.
        screen.memberRecycler.layout(0, 0, 1000, 300);
        screen.memberRecycler.scrollBy(0, 100000);
        idleUntil(() -> screen.members.size() == 23);
        assertTrue(!names(screen).contains("Gone"));

        // Row 0 is member 1, so the profile intent must carry member 1's MemberData.
        row(screen, 0).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewMemberProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", ((MemberData) profile.getSerializableExtra("memberDataProfile")).getMemberId());
        // Each menu pick starts one activity, and getNextStartedActivity consumes them in order;
        // New Bill passes the member id as payid.
        pick(screen, 0, "Edit");
        assertEquals(AddMember.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        pick(screen, 0, "Upgrade Plan");
        assertEquals(UpgradePlan.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        pick(screen, 0, "New Bill");
        assertEquals("1", shadowOf(screen).getNextStartedActivity().getStringExtra("payid"));
    }

    @Test
    public void addMemberIsOfferedOnlyWithTheMemberAddFlag() throws Exception {
        MemberManagment screen = open("total");
        // setUp gave every member flag 1, so the add item starts out visible.
        assertTrue(screen.addMemberMenuItem.isVisible());
        shadowOf(screen).clickMenuItem(R.id.menu_addMember);
        assertEquals("com.fenbevex.gohostel.room.activity.AllotRoom",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Only the first flag after member changes, from 1 to 0, and a freshly opened screen must
        // then hide the add item.
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("permission", "home~slider~security~user~plan~tax~member,0,1,1~sms~invoice~export~enquiry~room").apply();
        assertTrue(!open("total").addMemberMenuItem.isVisible());
    }

    @Test
    public void theSearchFindsMembersByNameOrPhone() throws Exception {
        member("1", "Kiran Rao", TODAY);
        member("2", "Asha", TODAY);
        MemberManagment screen = open("total");
        shadowOf(screen).clickMenuItem(R.id.menu_searchmember);
        assertEquals("Search Member", screen.getSupportActionBar().getTitle().toString());
        // The query is lower case and only part of one name, so the match must ignore case and
        // accept a fragment.
        screen.searchInput.setText("kir");
        // Checks both the data list and the adapter count, so a list changed without updating the
        // adapter would not pass.
        idleUntil(() -> screen.members.size() == 1 && screen.memberAdapter.getItemCount() == 1);
        assertEquals("Kiran Rao", screen.members.get(0).getName());
    }

    @Test
    public void expiringBirthdayAndDueListsShowOnlyTheirMembers() throws Exception {
        // Expires in 2 days: inside expired13, outside expired47.
        member("1", "Soon", LocalDate.now().plusDays(2).toString());
        // Expires in 5 days and was born exactly 20 years ago today, so this member belongs to
        // both expired47 and birthday.
        member("2", "Later", LocalDate.now().plusDays(5).toString(), "dob", LocalDate.now().minusYears(20).toString());
        // The expiry is outside both expiry windows, but a due date of today plus the 1500 balance
        // below puts this member in dAmtReminder only.
        member("3", "Owes", LocalDate.now().plusDays(40).toString(), "due_date", TODAY);
        invoice("3", "1500");
        assertEquals(List.of("Soon"), names(open("expired13")));
        assertEquals(List.of("Later"), names(open("expired47")));
        assertEquals(List.of("Later"), names(open("birthday")));
        MemberManagment dues = open("dAmtReminder");
        assertEquals(List.of("Owes"), names(dues));
    }

    @Test
    public void theFilterSheetListsOnlyThePickedPlansMembers() throws Exception {
        for (String name : new String[]{"Monthly", "Yearly"}) {
            // The second plan inserted here is the one member 2 points at with plan_id 2; picking
            // position 1 in the sheet is expected to select it.
            Seeds.row(db, "plans", "plan_name", name, "plan_mrp", "100", "valid_duration", "30", "plan_active", "true",
                    "hostel_id", "1");
        }
        member("1", "Monthly One", TODAY);
        member("2", "Yearly One", TODAY, "plan_id", "2");
        MemberManagment screen = open("total");
        shadowOf(screen).clickMenuItem(R.id.menu_filter);
        RecyclerView plans = screen.bottomSheet.findViewById(R.id.rv_plans);
        // The sheet loads its plans after opening, so wait for the adapter before laying the list
        // out.
        idleUntil(() -> plans.getAdapter() != null);
        plans.measure(0, 0);
        plans.layout(0, 0, 1000, 1000);
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.bottomSheet.findViewById(R.id.button_ok).performClick();
        idleUntil(() -> screen.memberAdapter != null && screen.members.size() == 1);
        assertEquals("Yearly One", screen.members.get(0).getName());
    }

    @Test
    public void aMemberIsBlockedAndUnblocked() throws Exception {
        // Keeps the stored row, so the status change can be read directly from the backend.
        Map<String, String> kiran = member("1", "Kiran", TODAY);
        MemberManagment screen = open("total");
        rowAction(screen, 0, "Block");
        idleUntil(() -> "block".equals(kiran.get("status")));

        // A new screen of type block must list the member that was just blocked.
        MemberManagment blocked = open("block");
        assertEquals(List.of("Kiran"), names(blocked));
        rowAction(blocked, 0, "Unblock");
        idleUntil(() -> "active".equals(kiran.get("status")));
    }

    @Test
    public void deletingAMemberOffersTheirInvoicesForDeletion() throws Exception {
        member("1", "Kiran", TODAY);
        // Three fully paid invoices for the member who is about to be deleted.
        for (String no : new String[]{"INV1", "INV2", "INV3"}) {
            Seeds.row(db, "invoices", "invoice_no", no, "member_id", "1", "total_balance", "0", "hostel_id", "1");
        }
        MemberManagment screen = open("total");
        rowAction(screen, 0, "Delete");
        // After the delete is confirmed, a bottom sheet offers the member's invoices, and the
        // member row is already gone.
        idleUntil(() -> screen.bottomSheet != null && screen.bottomSheet.isShowing());
        assertNull(db.first("members", Db.eq("member_id", "1")));

        RecyclerView invoices = screen.bottomSheet.findViewById(R.id.rv_allinvoice);
        invoices.measure(0, 0);
        invoices.layout(0, 0, 1000, 1000);
        // all three ticked, then the second unticked: the other two are deleted
        for (int i : new int[]{0, 1, 2, 1}) {
            invoices.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_invoice).performClick();
        }
        screen.bottomSheet.findViewById(R.id.btn_ok).performClick();
        // Only the unticked INV2 is left once the sheet's request completes.
        idleUntil(() -> db.table("invoices").size() == 1);
        assertEquals("INV2", db.table("invoices").get(0).get("invoice_no"));
        // the answer and the reloads it starts arrive before the next test begins
        idleUntil(() -> !screen.progressDialog.isShowing() && screen.headProgress.getVisibility() == View.GONE
                && screen.memberProgress.getVisibility() == View.GONE);
    }

    @Test
    public void aMemberIsShiftedToThePickedBed() throws Exception {
        // A room in hostel 1 with prefix B and number 204, holding one bed with status 1.
        Map<String, String> room = Seeds.row(db, "rooms", "prefix", "B", "room_no", "204", "rtype_id", "3", "active", "1",
                "hostel_id", "1");
        Map<String, String> bed = Seeds.row(db, "beds", "room_id", room.get("id"), "bed_no", "1", "status", "1");
        // The member starts in room 101 on bed 5, so each field checked at the end has to change.
        Map<String, String> kiran = member("1", "Kiran", TODAY, "bed_id", "5", "room_no", "101");
        // Written to the selected-hostel preferences before any screen opens, so both the list and
        // the picker read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                .putString("libsbed", "1").apply();
        MemberManagment screen = open("total");
        rowAction(screen, 0, "Shift Room");
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", picker.getStringExtra("shift_member_id"));
        // The picker is built from exactly the intent that the list started, so it keeps the
        // member id.
        AllotRoom seats = Robolectric.buildActivity(AllotRoom.class, picker).setup().get();
        RecyclerView rooms = seats.findViewById(R.id.rv_roomno);
        idleUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 1);
        // Tapping the only room opens a dialog of its beds, and tapping the first bed completes
        // the shift.
        tap(Taps.row(rooms, 0), R.id.tv_name);
        tap(Taps.row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_beds), 0), R.id.tv_name);
        // Both screens finish once the shift is saved, and the member row then holds the new bed
        // id, prefix and room number.
        idleUntil(screen::isFinishing);
        assertTrue(seats.isFinishing());
        assertEquals(bed.get("id"), kiran.get("bed_id"));
        assertEquals("B", kiran.get("prefix"));
        assertEquals("204", kiran.get("room_no"));
    }
}
