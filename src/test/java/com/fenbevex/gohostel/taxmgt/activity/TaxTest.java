/*
 * Covers the tax screens: TaxManagment lists the signed-in hostel's taxes, and AddTax adds or
 * edits one, all against the in-memory backend. setUp signs in an owner with every permission.
 * storeTax seeds an active percentage tax directly, listed builds the list and waits until the
 * adapter holds the expected count, and submit fills the form and taps its submit button. The last
 * test signs in again with other permission strings to check that the tax flags hide adding,
 * editing and deleting.
 */
package com.fenbevex.gohostel.taxmgt.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.Taps.confirm;
import static com.fenbevex.gohostel.Taps.optionsMenu;
import static com.fenbevex.gohostel.Taps.row;
import static com.fenbevex.gohostel.Taps.tap;
import static com.fenbevex.gohostel.Taps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class TaxTest {

    private Db db;
    private String hostelId;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        hostelId = HostelOwner.signIn(db, HostelOwner.ALL).get("id");
    }

    /**
     * Returns the new row's id; the Active status and the Percentage method match what the list
     * shows and what an added tax stores.
     */
    private String storeTax(String name, String amount) {
        return Seeds.row(db, "taxes", "hostel_id", hostelId, "tax_name", name, "tax_method_name", "Percentage",
                "amount", amount, "status", "Active").get("id");
    }

    private TaxManagment listed(int count) throws Exception {
        TaxManagment list = Robolectric.buildActivity(TaxManagment.class).setup().get();
        // The adapter is set only after loading, so it is checked for null before its count is
        // compared.
        idleUntil(() -> list.taxAdapter != null && list.taxAdapter.getItemCount() == count);
        return list;
    }

    private static void submit(AddTax form, String name, String amount) {
        form.taxNameEdit.setText(name);
        form.taxAmountEdit.setText(amount);
        // The button is looked up through the window's decor view, so it is found anywhere in the
        // window.
        tap(form.getWindow().getDecorView(), R.id.btn_submit);
    }

    @Test
    public void aTaxIsAddedFromTheListsAddItem() throws Exception {
        TaxManagment list = listed(0);
        shadowOf(list).clickMenuItem(R.id.menu_addItem);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AddTax add = Robolectric.buildActivity(AddTax.class, shadowOf(list).getNextStartedActivity()).setup().get();
        submit(add, "GST", "18");
        // Saving finishes AddTax and reopens TaxManagment; the stored method is Percentage even
        // though submit never sets one.
        idleUntil(add::isFinishing);
        assertEquals(TaxManagment.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> stored = db.table("taxes").get(0);
        assertEquals("GST", stored.get("tax_name"));
        assertEquals("18", stored.get("amount"));
        assertEquals("Percentage", stored.get("tax_method_name"));
    }

    @Test
    public void taxesAreListedAndOneIsEdited() throws Exception {
        storeTax("GST", "18");
        TaxManagment list = listed(1);
        View gst = row(list.taxRecycler, 0);
        assertEquals("GST", text(gst, R.id.tv_taxname));
        assertEquals("18", text(gst, R.id.tv_taxamount));
        assertEquals("Active", text(gst, R.id.tv_taxstatus));
        gst.performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        AddTax form = Robolectric.buildActivity(AddTax.class, edit).setup().get();
        // Waits until the stored tax has loaded into the form before changing it.
        idleUntil(() -> form.taxAmountEdit.getText().toString().equals("18"));
        // Position 1 of the status spinner is stored as Inactive.
        form.statusSpinner.setSelection(1);
        submit(form, "GST", "12");
        idleUntil(form::isFinishing);
        assertEquals("12", db.table("taxes").get(0).get("amount"));
        assertEquals("Inactive", db.table("taxes").get(0).get("status"));
    }

    @Test
    public void aTaxIsDeletedAfterItsConfirm() throws Exception {
        storeTax("GST", "18");
        TaxManagment list = listed(1);
        tap(row(list.taxRecycler, 0), R.id.iv_taxdelete);
        // confirm answers the delete dialog; the list finishing marks that the delete is done.
        confirm();
        idleUntil(list::isFinishing);
        assertTrue(db.table("taxes").isEmpty());
    }

    @Test
    public void theTaxFlagsRuleAddEditAndDeleteAndATaxNeedsAName() throws Exception {
        // Opened directly with uData set to the text null; an empty name puts the error on the
        // field and stores nothing.
        AddTax add = Robolectric.buildActivity(AddTax.class, new Intent().putExtra("uData", "null")).setup().get();
        submit(add, "", "18");
        assertEquals("Enter tax name", add.taxNameEdit.getError().toString());
        assertTrue(db.table("taxes").isEmpty());

        // Signs in again with the tax segment's three flags set to 0 instead of 1; storeTax then
        // uses the new hostel id.
        hostelId = HostelOwner.signIn(db, HostelOwner.ALL.replace("tax,1,1,1", "tax,0,0,0")).get("id");
        storeTax("GST", "18");
        TaxManagment list = listed(1);
        // With those flags the add item is missing, the row's delete icon is gone and tapping the
        // row opens no form.
        assertNull(optionsMenu(list).findItem(R.id.menu_addItem));
        View gst = row(list.taxRecycler, 0);
        assertEquals(View.GONE, gst.findViewById(R.id.iv_taxdelete).getVisibility());
        gst.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        // An empty permission string also leaves no add item.
        HostelOwner.signIn(db, "");
        assertNull(optionsMenu(listed(0)).findItem(R.id.menu_addItem));
    }
}
