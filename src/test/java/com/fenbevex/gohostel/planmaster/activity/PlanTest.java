/*
 * Drives the AddPlan form and the ManagePlan list under Robolectric, then checks both what the
 * screens show and the rows written to the plans table. setUp starts from an empty Db, signs in an
 * owner with every permission and stores one room type, Single, whose id a new plan must carry in
 * linkedSeats. The helpers seed rows tagged with the owner's hostel id, open the form and wait for
 * its room types to load, fill and submit it, and open the list and wait for an exact row count.
 * Every test waits on the main looper before it asserts, because the screens load and save off the
 * test's own call.
 */
package com.fenbevex.gohostel.planmaster.activity;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    private Db db;
    private String hostelId, single;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        // The signed-in hostel row's id scopes every row these tests seed.
        hostelId = HostelOwner.signIn(db, HostelOwner.ALL).get("id");
        // The id is kept so tests can check that a saved plan links to this type.
        single = store("room_types", "gh_rtype_name", "Single", "gh_rtype_type", "Room Type");
    }

    /**
     * Puts hostel_id first, so a pair that also names hostel_id overrides it. An odd number of
     * arguments throws ArrayIndexOutOfBoundsException when the last key is read. Returns the id
     * the Db assigned to the new row.
     */
    private String store(String table, String... keyValues) {
        Map<String, String> row = new HashMap<>();
        row.put("hostel_id", hostelId);
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        // The insert holds the monitor on db, so it cannot interleave with other code that
        // synchronizes on the same object.
        synchronized (db) {
            return db.insert(table, row).get("id");
        }
    }

    /**
     * Seeds an active 30-day plan linked to the Single type, with the same fields the add test
     * expects AddPlan to write.
     */
    private String plan(String name, String mrp) {
        return store("plans", "plan_name", name, "plan_mrp", mrp, "valid_duration", "30", "plan_description", "Meals",
                "linkedSeats", single, "sourceName", "Single", "plan_active", "true");
    }

    private static AddPlan form(Intent intent) throws Exception {
        // setup() runs create, start and resume. The room types arrive later, so the form can only
        // be used once roomTypeAdapter is set.
        AddPlan form = Robolectric.buildActivity(AddPlan.class, intent).setup().get();
        idleUntil(() -> form.roomTypeAdapter != null);
        return form;
    }

    private static void submit(AddPlan form, String name, String amount, int type) {
        form.planNameEdit.setText(name);
        form.planAmountEdit.setText(amount);
        form.planDurationEdit.setText("30");
        // Position 0 is rejected with the "Select Plan Type" toast. Position 1 is Single, the only
        // stored type, as the edit test reads back.
        form.planTypeSpinner.setSelection(type);
        // Draining the main looper lets the spinner's selection reach the form before the submit
        // tap reads it.
        shadowOf(Looper.getMainLooper()).idle();
        tap(form.getWindow().getDecorView(), R.id.btn_submit);
    }

    private ManagePlan listed(int count) throws Exception {
        ManagePlan list = Robolectric.buildActivity(ManagePlan.class).setup().get();
        // A fresh activity is built on each call, so its options menu and rows reflect the Db and
        // sign-in as they are now.
        idleUntil(() -> list.planAdapter != null && list.planAdapter.getItemCount() == count);
        return list;
    }

    @Test
    public void aPlanIsAddedForARoomType() throws Exception {
        AddPlan add = form(null);
        add.planDescEdit.setText("Meals included");
        submit(add, "Monthly", "5000", 1);
        // A successful save finishes the form and starts ManagePlan. Waiting for isFinishing means
        // the insert is done before the table is read.
        idleUntil(add::isFinishing);
        assertEquals(ManagePlan.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> stored = db.table("plans").get(0);
        assertEquals("5000", stored.get("plan_mrp"));
        assertEquals(single, stored.get("linkedSeats"));
        assertEquals("Single", stored.get("sourceName"));
        assertEquals("true", stored.get("plan_active"));
    }

    @Test
    public void plansAreListedAndOneIsEdited() throws Exception {
        plan("Monthly", "5000");
        ManagePlan list = listed(1);
        assertEquals("Monthly", text(row(list.planList, 0), R.id.tv_planname));
        // The list shows the amount with a "Rs. " prefix.
        assertEquals("Rs. 5000", text(row(list.planList, 0), R.id.tv_planamount));
        tap(row(list.planList, 0), R.id.iv_planedit);
        // The intent the edit icon started is fed to a new AddPlan, which must prefill the name
        // and select the plan's stored room type.
        AddPlan edit = form(shadowOf(list).getNextStartedActivity());
        assertEquals("Monthly", edit.planNameEdit.getText().toString());
        assertEquals("Single", edit.planTypeSpinner.getSelectedItem());
        submit(edit, "Monthly AC", "5500", 1);
        idleUntil(edit::isFinishing);
        // Editing updates the same row rather than inserting a second one, so row 0 holds the new
        // values.
        assertEquals("Monthly AC", db.table("plans").get(0).get("plan_name"));
        assertEquals("5500", db.table("plans").get(0).get("plan_mrp"));
    }

    @Test
    public void aPlanIsDeletedAfterItsConfirm() throws Exception {
        plan("Monthly", "5000");
        String weekly = plan("Weekly", "1500");
        ManagePlan list = listed(2);
        // Row 0 is Monthly. Nothing is deleted until the dialog is confirmed.
        tap(row(list.planList, 0), R.id.iv_plandelete);
        confirm();
        idleUntil(() -> list.planAdapter.getItemCount() == 1);
        assertEquals("Weekly", text(row(list.planList, 0), R.id.tv_planname));
        // Only Weekly's row remains, matched by its id.
        assertEquals(weekly, db.table("plans").get(0).get("id"));
    }

    @Test
    public void theAddItemNeedsThePlanFlagAndTheFormANameAndAType() throws Exception {
        AddPlan add = form(null);
        // An empty name puts an error on the name field and stores nothing.
        submit(add, "", "5000", 1);
        assertEquals("Enter plan name", add.planNameEdit.getError().toString());
        // With a name present, type position 0 is refused with a toast instead of a field error.
        submit(add, "Monthly", "5000", 0);
        assertEquals("Select Plan Type", ShadowToast.getTextOfLatestToast());
        assertTrue(db.table("plans").isEmpty());

        assertNotNull(optionsMenu(listed(0)).findItem(R.id.menu_addItem));
        // Signing in again with the first number after "plan" set to 0 must hide the add item in a
        // newly opened list.
        HostelOwner.signIn(db, HostelOwner.ALL.replace("plan,1,1,1", "plan,0,1,1"));
        assertNull(optionsMenu(listed(0)).findItem(R.id.menu_addItem));
    }
}
