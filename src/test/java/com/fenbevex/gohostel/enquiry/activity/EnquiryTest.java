/*
 * Drives the enquiry list and the add and edit form against an in-memory backend signed in as a
 * hostel owner, covering listing, search, pull-to-refresh, today's follow-ups, deletion,
 * numbering, editing, validation and the permission flag behind the add item. Each test seeds rows
 * through a small helper, opens the screen and waits for the asynchronous load to fill the list.
 * It then reads either the rendered rows or the stored rows back.
 */
package com.fenbevex.gohostel.enquiry.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    /**
     * Captured once at class load in ISO form, the same form the follow-up and enquiry dates are
     * stored and compared in below.
     */
    private static final String TODAY = LocalDate.now().toString();

    private Db db;
    private Map<String, String> hostel;

    /**
     * Every test starts on a fresh backend with an owner whose permission string grants
     * everything. Tests that need other flags sign in again.
     */
    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        hostel = HostelOwner.signIn(db, HostelOwner.ALL);
    }

    /**
     * Inserts one enquiry row. The mobile is built from the number, so number 2 gives 980002, and
     * the enquiry date is fixed so only the follow-up date varies between rows.
     */
    private Map<String, String> enquiry(String hostelId, String no, String name, String followUp) {
        return Seeds.row(db, "enquiries", "hostel_id", hostelId, "enquiry_no", no, "name", name, "mobile", "98000" + no,
                "address", "", "enquiry_date", "2024-01-10", "followup_date", followUp,
                "description", "Wants a single room", "rtype_id", "");
    }

    /**
     * Waits until the adapter reports exactly count rows, then lays the list out tall enough that
     * every row gets a view holder for row() and for button clicks.
     */
    private static RecyclerView listed(ManageEnquiry screen, int count) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.rv_manageEnquiry);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Reads a TextView's text from a rendered row. It needs a prior layout, otherwise
     * findViewHolderForAdapterPosition returns null.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void type(AddEnquiry form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void theListShowsTheHostelsEnquiriesSearchNarrowsItAndRefreshBringsAllBack() throws Exception {
        enquiry(hostel.get("id"), "1", "Ravi", "2024-02-01");
        enquiry(hostel.get("id"), "2", "Meena", "2024-02-02");
        // This row belongs to another hostel id and must not show, which is why the list expects
        // two rows.
        enquiry("999", "1", "Other hostel", "2024-02-02");
        ManageEnquiry screen = Robolectric.buildActivity(ManageEnquiry.class).setup().get();
        RecyclerView list = listed(screen, 2);
        assertEquals("Ravi", row(list, 0, R.id.tv_name));

        shadowOf(screen).clickMenuItem(R.id.menu_searchmember);
        EditText search = screen.findViewById(R.id.etsearch);
        search.requestFocus();
        search.setText("mee");
        // Advances the main looper one second so that any delayed or posted search work runs
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list = listed(screen, 1);
        assertEquals("Meena", row(list, 0, R.id.tv_name));

        // The indicator is set to refreshing first, so the final assertion proves the refresh
        // handler turns it off.
        screen.swipeRefresh.setRefreshing(true);
        // The listener is a private field of SwipeRefreshLayout. Reading it by reflection lets the
        // test run the same callback a pull gesture would.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(screen.swipeRefresh)).onRefresh();
        listed(screen, 2);
        assertFalse(screen.swipeRefresh.isRefreshing());
    }

    @Test
    public void todaysFollowUpsAreListedAndOneIsDeletedAfterTheConfirm() throws Exception {
        // Two of the three follow-ups fall on today, so the today view expects Ravi and Kiran,
        // with Kiran second.
        enquiry(hostel.get("id"), "1", "Ravi", TODAY);
        enquiry(hostel.get("id"), "2", "Meena", "2024-02-02");
        enquiry(hostel.get("id"), "3", "Kiran", TODAY);
        ManageEnquiry screen = Robolectric.buildActivity(ManageEnquiry.class,
                new Intent().putExtra("type", "today")).setup().get();
        RecyclerView list = listed(screen, 2);
        assertEquals("Today FollowUp", screen.getSupportActionBar().getTitle());
        assertEquals("Kiran", row(list, 1, R.id.tv_name));
        // Shrinking the list to 60 pixels and scrolling down and back exercises the scroll path.
        // Restoring the full height afterwards lets position 1 be bound again for the delete
        // click.
        list.layout(0, 0, 480, 60);
        list.scrollBy(0, 40);
        list.scrollBy(0, -40);
        list.layout(0, 0, 480, 2000);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Enquiry deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Three rows were seeded and one deleted, leaving two rows and none named Kiran.
        assertEquals(2, db.table("enquiries").size());
        assertTrue(db.select("enquiries", Db.eq("name", "Kiran")).isEmpty());
    }

    @Test
    public void anEnquiryAddedFromTheListGetsTheNextFreeNumberAndItsDates() throws Exception {
        enquiry(hostel.get("id"), "1", "Ravi", "2024-02-01");
        ManageEnquiry screen = Robolectric.buildActivity(ManageEnquiry.class).setup().get();
        listed(screen, 1);
        shadowOf(screen).clickMenuItem(R.id.menu_addEnq);
        AddEnquiry form = Robolectric.buildActivity(AddEnquiry.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Number 1 is typed although Ravi already holds it. The stored number 2 shows the form
        // assigns the next free one.
        type(form, R.id.et_eno, "1");
        type(form, R.id.et_uName, "Meena");
        type(form, R.id.et_eMobile, "9811111111");
        form.findViewById(R.id.tv_followup_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero based, so month 4 is May and the stored date becomes
        // 2030-05-09.
        picker.updateDate(2030, 4, 9);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        type(form, R.id.et_enq_desc, "Needs a bed in May");
        form.findViewById(R.id.btn_submit).performClick();

        idleUntil(form::isFinishing);
        Map<String, String> stored = db.first("enquiries", Db.eq("name", "Meena"));
        assertEquals("2", stored.get("enquiry_no"));
        assertEquals(TODAY, stored.get("enquiry_date"));
        assertEquals("2030-05-09", stored.get("followup_date"));
        // After saving, the form starts the list screen again as it finishes.
        assertEquals(ManageEnquiry.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEditedEnquiryKeepsItsNumberAndStoresTheFinalization() throws Exception {
        enquiry(hostel.get("id"), "1", "Ravi", "2024-02-01");
        ManageEnquiry screen = Robolectric.buildActivity(ManageEnquiry.class).setup().get();
        listed(screen, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit).performClick();
        AddEnquiry form = Robolectric.buildActivity(AddEnquiry.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Ravi", ((EditText) form.findViewById(R.id.et_uName)).getText().toString());
        type(form, R.id.et_uName, "Ravi Kumar");
        // The finalization field is filled only here. The stored row must keep enquiry number 1
        // while taking the new name.
        type(form, R.id.et_efinalization, "Joined on 1st");
        form.findViewById(R.id.btn_submit).performClick();

        idleUntil(() -> "Enquiry updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Only one enquiry exists, so index 0 is the edited row and not a new insert.
        Map<String, String> stored = db.table("enquiries").get(0);
        assertEquals("Ravi Kumar", stored.get("name"));
        assertEquals("1", stored.get("enquiry_no"));
        assertEquals("Joined on 1st", stored.get("finalization"));
    }

    @Test
    public void anEmptyDescriptionIsRefusedAndNothingIsStored() {
        // Validation happens on the click itself, so no waiting is needed before reading the
        // error.
        AddEnquiry form = Robolectric.buildActivity(AddEnquiry.class).setup().get();
        type(form, R.id.et_uName, "Meena");
        type(form, R.id.et_eMobile, "9811111111");
        ((TextView) form.findViewById(R.id.tv_followup_date)).setText("2030-05-09");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Description", ((EditText) form.findViewById(R.id.et_enq_desc)).getError().toString());
        assertTrue(db.table("enquiries").isEmpty());
    }

    @Test
    public void theAddItemFollowsTheEnquiryAddFlag() throws Exception {
        // Signs in again with the enquiry entry of the permission string set to 0, leaving every
        // other permission granted.
        HostelOwner.signIn(db, HostelOwner.ALL.replace("enquiry,1", "enquiry,0"));
        ManageEnquiry screen = Robolectric.buildActivity(ManageEnquiry.class).setup().get();
        // The menu items exist only after the options menu is created, so the test waits for the
        // field to be set.
        idleUntil(() -> screen.addEnquiryItem != null);
        assertFalse(screen.addEnquiryItem.isVisible());
        assertTrue(screen.searchItem.isVisible());

        RecyclerView list = screen.findViewById(R.id.rv_manageEnquiry);
        // A smooth scroll played out for one second must end idle with the add item still hidden.
        list.smoothScrollBy(0, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        assertFalse(screen.addEnquiryItem.isVisible());
    }
}
