/*
 * Builds backend rows for tests through one varargs row helper and a few fixed-shape fixtures, all
 * of which insert under the Db's lock. hostel also writes the signed-in session and the selected
 * hostel to preferences and grants storage write. member, plan and tax fill fixed columns under
 * their tables' keys. invoice stores an invoice together with a matching cash payment and derives
 * the balance from total and paid. Two view helpers open the first listed invoice and wait on its
 * tax line, and search a view tree for an exact text.
 */
package com.fenbevex.gohostel.member.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.Taps;
import com.fenbevex.gohostel.TestSupport;
import com.fenbevex.gohostel.invoiceMgmt.activity.InvoiceManagement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.backend.Db;

/**
 * Rows of other areas that the billing screens read (a signed-in owner's hostel, members, plans,
 * taxes) stored under their areas' keys, and a look for a text on a screen.
 */
public final class Seeds {

    /**
     * Only static helpers, so instances are never made.
     */
    private Seeds() {
    }

    /** An owner signed in (as Accounts.session gives it) with a stored hostel chosen; returns the hostel. */
    public static Map<String, String> hostel(Db db) {
        // The muid of 1 on the hostel matches the muid written to the session below.
        Map<String, String> hostel = row(db, "hostels", "orgName", "Green Stay", "orgAddress", "1 Lake Road", "orgEmail",
                "desk@green.test", "orgPhone", "9800000000", "orgGST", "GST123", "logo", "", "muid", "1");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().putString("uid", "1").putString("muid", "1")
                .putString("name", "Asha").putString("account_type", "owner").apply();
        // libId is the id the Db gave the hostel row, and the other fixtures copy that same id
        // into hostel_id, so everything lines up with the chosen hostel.
        app.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit().putString("libId", hostel.get("id"))
                .putString("libName", "Green Stay").apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return hostel;
    }

    public static Map<String, String> member(Db db, Map<String, String> hostel, String memberId, String name, String planId) {
        // Every member made here gets the same contact, address and fixed dates, no bed and seat
        // type room; the email comes from the name, so two members with one name share it.
        return row(db, "members", "member_id", memberId, "mname", name, "contact", "9811111111", "email", name + "@mail.test",
                "address", "2 Hill Street", "plan_id", planId, "start_date", "2025-01-01", "expiry_date", "2025-01-31",
                "bed_id", "", "room_no", "101", "prefix", "A", "seattype", "room", "muid", "1", "hostel_id", hostel.get("id"));
    }

    /** A plan as add_plan.php "add" stores it, active. */
    public static Map<String, String> plan(Db db, Map<String, String> hostel, String name, String mrp, String days) {
        return row(db, "plans", "plan_name", name, "plan_mrp", mrp, "valid_duration", days, "plan_description", "",
                "sourceName", "", "plan_active", "true", "muid", "1", "hostel_id", hostel.get("id"));
    }

    /** A tax as add_tax.php stores it, with the names the forms read it under. */
    public static Map<String, String> tax(Db db, Map<String, String> hostel, String name, String percent) {
        // The name and percent are each stored under three keys, so whichever key a reader uses,
        // it gets the same values.
        return row(db, "taxes", "tax_name", name, "tax_method_name", "Percent", "amount", percent, "status", "Active",
                "taxname", name, "taxpercentage", percent, "name", name, "taxValue", percent, "muid", "1",
                "hostel_id", hostel.get("id"));
    }

    /** A member's invoice of a plan, with what was paid on it as one cash payment. */
    public static Map<String, String> invoice(Db db, Map<String, String> member, String invoiceNo, String total, String paid) {
        // Balance is total minus paid, as whole numbers: total 5000 and paid 2000 give 3000.
        // Non-numeric input throws NumberFormatException, and paid above total gives a negative
        // balance, which is marked Due.
        String due = String.valueOf(Integer.parseInt(total) - Integer.parseInt(paid));
        Map<String, String> invoice = row(db, "invoices", "invoice_no", invoiceNo, "invoice_date", "2025-03-01",
                "member_id", member.get("member_id"), "member_name", member.get("mname"), "plan_name", "Monthly",
                "plan_type", "plan", "plan_group", "", "amount", total, "discount", "", "discount_type", "",
                "discount_amount", "0", "taxable_amount", total, "tax_id", "", "tax_amount", "0", "final_amount", total,
                "paid_amount", paid, "total_balance", due, "enrollment_fee", "0", "start_date", "2025-03-01",
                "expiry_date", "2025-03-31", "payment_type", "Cash", "status", due.equals("0") ? "Paid" : "Due",
                "muid", "1", "hostel_id", member.get("hostel_id"));
        // The whole paid amount is recorded as one cash payment with the invoice's balance, even
        // when paid is 0.
        row(db, "payments", "member_id", member.get("member_id"), "invoice_no", invoiceNo, "amount", paid,
                "payment_date", "2025-03-01", "payment_method", "Cash", "repeat_interval", "Payment", "balance", due,
                "muid", "1", "hostel_id", member.get("hostel_id"));
        return invoice;
    }

    /**
     * Keys and values alternate; a repeated key keeps its last value, and an odd count throws on
     * the missing value. Returns whatever insert returns, which the tests use as the stored row.
     */
    public static Map<String, String> row(Db db, String table, String... keysAndValues) {
        Map<String, String> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        synchronized (db) {
            return db.insert(table, row);
        }
    }

    /** Opens the first invoice of InvoiceManagement's list as a tap on its row does, and waits for its Taxes line to read taxes. */
    public static void firstInvoiceShowsTaxes(String taxes) throws InterruptedException {
        // Built without an intent, so what it lists depends only on the stored session and hostel.
        InvoiceManagement invoices = Robolectric.buildActivity(InvoiceManagement.class).setup().get();
        RecyclerView list = invoices.findViewById(R.id.rv_invoices);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        Taps.row(list, 0).performClick();
        // The invoice screen is built by hand from the intent the row tap started.
        MemberInvoice shown = Robolectric.buildActivity(MemberInvoice.class, shadowOf(invoices).getNextStartedActivity()).setup().get();
        // Passes only on an exact text match; how long it waits before giving up is up to
        // idleUntil.
        TestSupport.idleUntil(() -> taxes.equals(shown.taxesText.getText().toString()));
    }

    /** Whether a TextView under the view shows exactly this text. */
    public static boolean shows(View view, String text) {
        // Depth-first: the view itself is checked, then each child in order, stopping at the first
        // match. TextView subclasses such as Button and EditText match too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
