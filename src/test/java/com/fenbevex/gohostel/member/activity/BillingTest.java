/*
 * Exercises the billing screens (plan renewal, a standalone bill, adding a payment, editing an
 * invoice and refunding) against an in-memory backend seeded per test through Seeds. Each test
 * opens a screen with the extras its caller would send, fills it through small helpers that type,
 * pick spinner items and tick taxes, submits, and then reads the invoice and payment rows back.
 * Spinner choices and list rows only take effect after the main looper runs or the list is laid
 * out, so the helpers do that work for each test. Refusals are checked either as field errors or
 * as snackbar text found in the window.
 */
package com.fenbevex.gohostel.member.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.member.activity.Seeds.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.Taps;
import com.fenbevex.gohostel.model.MemberData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Fresh in-memory backend per test.
     */
    private Db db;
    /**
     * The hostel row every seeded plan, tax, member and invoice belongs to.
     */
    private Map<String, String> hostel;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        hostel = Seeds.hostel(db);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // setSelection fires its selection listener through the looper, so idling here makes the
        // screen's totals follow the pick before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Ticks the first tax of a form's tax list. */
    private static void tickTax(RecyclerView taxes) {
        // A RecyclerView has no child views until it is measured and laid out, so the rows cannot
        // be tapped without these two calls.
        taxes.measure(0, 0);
        taxes.layout(0, 0, 1000, 1000);
        // Child 0 is the first tax the adapter bound, in seeding order.
        taxes.getChildAt(0).findViewById(R.id.cb_tax).performClick();
    }

    private UpgradePlan upgradeScreen(Map<String, String> member) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradePlan.class)
                .putExtra("memberData", new MemberData(new JSONObject(member)));
        UpgradePlan upgrade = Robolectric.buildActivity(UpgradePlan.class, intent).setup().get();
        // Plans and taxes load asynchronously; the screen is not ready until both adapters exist.
        idleUntil(() -> upgrade.planSpinner.getAdapter() != null && upgrade.taxAdapter != null);
        return upgrade;
    }

    @Test
    public void aMemberInARoomRenewsTheirPlanWithTaxAndPartPayment() throws Exception {
        Map<String, String> plan = Seeds.plan(db, hostel, "Monthly", "1000", "45");
        Map<String, String> tax = Seeds.tax(db, hostel, "GST", "18");
        Map<String, String> member = Seeds.member(db, hostel, "M1", "Kiran", plan.get("id"));
        // Set on the map so the intent's MemberData carries it; the expiry is computed from this
        // date.
        member.put("start_date", "2025-03-01");
        member.put("bed_id", "7");
        UpgradePlan upgrade = upgradeScreen(member);
        assertEquals("A-101", upgrade.roomNoView.getText().toString());
        assertTrue(upgrade.planSpinner.isEnabled());
        // Start plus the plan's 45 days: 1 March plus 30 is 31 March, plus 15 more is 15 April.
        assertEquals("2025-04-15", upgrade.expiryDateView.getText().toString());

        // The old-plan menu item opens a sheet showing the member's current plan, which is closed
        // before continuing.
        shadowOf(upgrade).clickMenuItem(R.id.menu_oldplan);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Monthly", ((EditText) sheet.findViewById(R.id.et_oldplanName)).getText().toString());
        sheet.findViewById(R.id.closeDialogImg).performClick();

        tickTax(upgrade.taxList);
        pick(upgrade, R.id.sp_upaymentType, 1);
        // A lone decimal point is accepted while typing and replaced by the real amount next.
        type(upgrade, R.id.et_uPaidAmount, ".");
        type(upgrade, R.id.et_uPaidAmount, "500");
        // 1000 plus 18% GST is 1180; 500 paid leaves 680.
        assertEquals("680", upgrade.dueEdit.getText().toString());
        upgrade.findViewById(R.id.btn_submit).performClick();
        idleUntil(upgrade::isFinishing);

        Map<String, String> invoice = db.table("invoices").get(0);
        assertEquals("Monthly", invoice.get("plan_name"));
        // The stored tax list wraps the tax row id as "{," id ",".
        assertEquals("{," + tax.get("id") + ",", invoice.get("tax_id"));
        assertEquals("1180", invoice.get("final_amount"));
        assertEquals("500", invoice.get("paid_amount"));
        assertEquals("680", invoice.get("total_balance"));
        assertEquals("2025-04-15", member.get("expiry_date"));
        // Renewing does not change the member's seat type or bed.
        assertEquals("room", member.get("seattype"));
        assertEquals("7", member.get("bed_id"));
        assertEquals("Cash", db.table("payments").get(0).get("payment_method"));
    }

    @Test
    public void aRenewalOpensOnTheMembersPlanWithItsTotals() throws Exception {
        Seeds.plan(db, hostel, "Monthly", "1000", "30");
        Map<String, String> quarterly = Seeds.plan(db, hostel, "Quarterly", "2700", "90");
        Map<String, String> member = Seeds.member(db, hostel, "M1", "Kiran", quarterly.get("id"));
        member.put("plan_name", "Quarterly");
        UpgradePlan upgrade = upgradeScreen(member);
        // The due fills in asynchronously once the selected plan's amount loads.
        idleUntil(() -> "2700".equals(upgrade.dueEdit.getText().toString()));
        // The spinner opens on the member's own plan, Quarterly, not on the first plan seeded.
        assertEquals("Quarterly", upgrade.planSpinner.getSelectedItem());
        assertEquals("2025-04-01", upgrade.expiryDateView.getText().toString());
    }

    @Test
    public void aRenewalWithoutPaymentMethodIsRefused() throws Exception {
        Map<String, String> plan = Seeds.plan(db, hostel, "Monthly", "1000", "30");
        UpgradePlan upgrade = upgradeScreen(Seeds.member(db, hostel, "M1", "Kiran", plan.get("id")));
        // Submitted with no payment method picked.
        upgrade.findViewById(R.id.btn_submit).performClick();
        showsMessage(upgrade, "Select Payment Method");
        assertTrue(db.table("invoices").isEmpty());
    }
    /** The intent InvoiceAdapter's "Add Payment", "Refund" and "Edit Invoice" give. */
    private static Intent invoiceAction(Class<?> screen, String action, Map<String, String> invoice) {
        // addPayId and addPayInvID both carry the invoice row id.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("action", action)
                .putExtra("addPayName", invoice.get("member_name")).putExtra("addPayId", invoice.get("id"))
                .putExtra("addPayMemId", invoice.get("member_id")).putExtra("addPayInv", invoice.get("invoice_no"))
                .putExtra("addPayType", invoice.get("payment_type")).putExtra("addPayDate", invoice.get("invoice_date"))
                .putExtra("addPayInvID", invoice.get("id")).putExtra("addplanType", invoice.get("plan_type"));
    }

    private static String startedScreen(Activity screen) throws Exception {
        // One-slot array so the lambda can store the intent it found, since a lambda cannot assign
        // a local.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** The payment history sheet once it lists this many payments. */
    private static android.app.Dialog historySheet(int rows) throws Exception {
        idleUntil(() -> {
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView list = sheet == null ? null : sheet.findViewById(R.id.rv_payhistory);
            // Waits for the sheet to be showing with the expected row count, since the payments
            // load after it opens.
            return list != null && sheet.isShowing() && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_payhistory);
        list.measure(0, 0);
        // Lays the list out so its rows exist as child views to tap.
        list.layout(0, 0, 1000, 2000);
        return ShadowDialog.getLatestDialog();
    }

    /** A snackbar message shows (the clock moves on in steps, so an earlier screen's snackbar times out first). */
    private static void showsMessage(Activity screen, String message) {
        // At most 80 steps of 250 ms, so up to 20 seconds of looper time before failing.
        for (int i = 0; i < 80 && !shows(screen.getWindow().getDecorView(), message); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        assertTrue(shows(screen.getWindow().getDecorView(), message));
    }

    @Test
    public void anOwnerBillsAMemberForLaundryWithDiscountAndTaxAndItsInvoiceShowsTheTax() throws Exception {
        Seeds.tax(db, hostel, "GST", "18");
        Map<String, String> member = Seeds.member(db, hostel, "M1", "Kiran", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewBill.class).putExtra("action", "add")
                .putExtra("payname", "Kiran").putExtra("payid", "M1");
        AddNewBill bill = Robolectric.buildActivity(AddNewBill.class, intent).setup().get();
        idleUntil(() -> bill.taxAdapter != null);
        // Position 5 of the bill spinner is the type whose name is typed into et_ubilltype.
        pick(bill, R.id.sp_ubill, 5);
        type(bill, R.id.et_ubillAmount, ".");
        type(bill, R.id.et_ubillAmount, "1000");
        // Position 1 is a percentage discount.
        pick(bill, R.id.sp_udiscType, 1);
        type(bill, R.id.et_discountgiven, "10");
        tickTax(bill.taxRecyclerView);
        pick(bill, R.id.sp_upaymentType, 1);
        type(bill, R.id.et_uPaidAmount, ".");
        type(bill, R.id.et_uPaidAmount, "500");
        // 1000 less 10% is 900, GST 18% of 900 is 162, total 1062; 500 paid leaves 562.
        assertEquals("562", bill.dueAmountField.getText().toString());
        // the bill type of "Other" typed last, right before submit
        type(bill, R.id.et_ubilltype, "Laundry");
        bill.findViewById(R.id.btn_submit).performClick();
        idleUntil(bill::isFinishing);

        Map<String, String> invoice = db.table("invoices").get(0);
        assertEquals("Laundry", invoice.get("plan_name"));
        assertEquals("100", invoice.get("discount_amount"));
        assertEquals("1062", invoice.get("final_amount"));
        assertEquals("562", invoice.get("total_balance"));
        // The payment is recorded against the member given by the payid extra.
        assertEquals(member.get("member_id"), db.table("payments").get(0).get("member_id"));

        Seeds.firstInvoiceShowsTaxes("GST(18%)");
    }

    @Test
    public void aPartPaymentLowersTheDue() throws Exception {
        // An invoice of 1000 with 400 paid, so 600 is due.
        Map<String, String> invoice = Seeds.invoice(db, Seeds.member(db, hostel, "M1", "Kiran", ""), "INV7", "1000", "400");
        AddPayment payment = Robolectric.buildActivity(AddPayment.class, invoiceAction(AddPayment.class, "add", invoice)).setup().get();
        // The due amount is loaded after start, so the test waits for it.
        idleUntil(() -> "600".equals(payment.dueAmount));
        pick(payment, R.id.sp_upaymentType, 1);
        type(payment, R.id.et_uAmount, "250");
        payment.findViewById(R.id.btn_submit).performClick();

        // A successful payment moves on to MemberManagment.
        assertEquals(MemberManagment.class.getName(), startedScreen(payment));
        // 400 plus 250 paid is 650, leaving 350.
        assertEquals("650", invoice.get("paid_amount"));
        assertEquals("350", invoice.get("total_balance"));
        // Index 1 is the new payment, after the one Seeds.invoice wrote; it records the balance
        // left.
        assertEquals("350", db.table("payments").get(1).get("balance"));
    }

    @Test
    public void theHistorySheetListsThePaymentsAndOneIsDeleted() throws Exception {
        Map<String, String> member = Seeds.member(db, hostel, "M1", "Kiran", "");
        Map<String, String> invoice = Seeds.invoice(db, member, "INV7", "1000", "400");
        // A second payment for the same invoice, so the history lists two rows.
        Seeds.row(db, "payments", "member_id", "M1", "invoice_no", "INV7", "amount", "250", "payment_date", "2025-03-05",
                "payment_method", "Cheque", "repeat_interval", "Payment", "balance", "350", "muid", "1", "hostel_id", hostel.get("id"));
        AddPayment payment = Robolectric.buildActivity(AddPayment.class, invoiceAction(AddPayment.class, "add", invoice)).setup().get();
        // The old-plan menu item on this screen opens the payment history sheet.
        shadowOf(payment).clickMenuItem(R.id.menu_oldplan);
        android.app.Dialog sheet = historySheet(2);
        assertTrue(shows(sheet.getWindow().getDecorView(), "Rs. 250"));
        RecyclerView rows = sheet.findViewById(R.id.rv_payhistory);
        // Deletes the second listed payment, which takes the confirmation's positive button.
        rows.getChildAt(1).findViewById(R.id.iv_paydelete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // The sheet reloads with one row left.
        historySheet(1);
        assertEquals(1, db.table("payments").size());
        // The invoice's balance after the delete is 600.
        assertEquals("600", invoice.get("total_balance"));
    }

    @Test
    public void anInvoiceIsEditedWithATaxUntickedAndTheNewPaidAmountRecorded() throws Exception {
        Seeds.plan(db, hostel, "Monthly", "1000", "30");
        Seeds.tax(db, hostel, "GST", "18");
        Seeds.tax(db, hostel, "CESS", "2");
        Seeds.tax(db, hostel, "VAT", "5");
        Map<String, String> invoice = Seeds.invoice(db, Seeds.member(db, hostel, "M1", "Kiran", ""), "INV7", "1000", "400");
        // Here the invoice names its taxes rather than ids; the edit screen ticks those found in
        // this list.
        invoice.put("tax_id", "GST,CESS,VAT,");
        AddPayment edit = Robolectric.buildActivity(AddPayment.class, invoiceAction(AddPayment.class, "edit", invoice)).setup().get();
        // The edit screen loads the invoice's paid amount, plans and taxes asynchronously before
        // it can be changed.
        idleUntil(() -> "400".equals(edit.paidAmountInput.getText().toString()) && edit.planAdapter != null && edit.taxAdapter != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Row 2 is VAT; unticking it leaves GST and CESS.
        Taps.row(edit.taxRecycler, 2).findViewById(R.id.cb_tax).performClick();
        // Position 2 is a flat discount amount.
        pick(edit, R.id.sp_udiscType, 2);
        type(edit, R.id.et_discountgiven, "100");
        pick(edit, R.id.sp_upaymentType, 1);
        // a lone decimal point is refused as no paid amount
        type(edit, R.id.et_uPaidAmount, ".");
        // Refused for the lone decimal point, so nothing is stored yet.
        edit.findViewById(R.id.btn_submit).performClick();
        type(edit, R.id.et_uPaidAmount, "700");
        edit.findViewById(R.id.btn_submit).performClick();

        assertEquals(MemberManagment.class.getName(), startedScreen(edit));
        // GST and CESS left ticked: 20% of 1000; 100 off
        assertEquals("GST,CESS,", invoice.get("tax_id"));
        assertEquals("200", invoice.get("tax_amount"));
        assertEquals("100", invoice.get("discount_amount"));
        assertEquals("700", invoice.get("paid_amount"));
        // 1000 plus 200 tax less 100 discount is 1100; 700 paid leaves 400.
        assertEquals("400", invoice.get("total_balance"));
    }

    @Test
    public void aRefundIsStoredAndShownInTheHistoryWithItsReceipt() throws Exception {
        // Fully paid invoice, so up to 1000 can be refunded.
        Map<String, String> invoice = Seeds.invoice(db, Seeds.member(db, hostel, "M1", "Kiran", ""), "INV7", "1000", "1000");
        AddRefund refund = Robolectric.buildActivity(AddRefund.class, invoiceAction(AddRefund.class, "add", invoice)).setup().get();
        idleUntil(() -> "1000".equals(refund.paidAmt));
        pick(refund, R.id.sp_upaymentType, 1);
        type(refund, R.id.et_uAmount, "300");
        refund.findViewById(R.id.btn_submit).performClick();
        assertEquals(MemberManagment.class.getName(), startedScreen(refund));
        // The refund lowers the invoice's paid amount: 1000 less 300 is 700.
        assertEquals("700", invoice.get("paid_amount"));

        // A second refund screen opens the history, which now lists the seeded payment and the
        // refund.
        AddRefund again = Robolectric.buildActivity(AddRefund.class, invoiceAction(AddRefund.class, "add", invoice)).setup().get();
        shadowOf(again).clickMenuItem(R.id.menu_oldplan);
        android.app.Dialog sheet = historySheet(2);
        ((RecyclerView) sheet.findViewById(R.id.rv_payhistory)).getChildAt(1).findViewById(R.id.iv_payreceipt).performClick();
        Intent receiptIntent = shadowOf(again).getNextStartedActivity();
        MemberReceipt receipt = Robolectric.buildActivity(MemberReceipt.class, receiptIntent).setup().get();
        // The receipt loads the company details asynchronously.
        idleUntil(() -> "Green Stay".equals(receipt.companyNameText.getText().toString()));
        // A refund receipt shows the refund image.
        assertEquals(android.view.View.VISIBLE, receipt.refundImage.getVisibility());
        assertEquals("Payment Amount: Rs 300", receipt.paymentAmountText.getText().toString());
    }

    @Test
    public void amountsAboveWhatIsDueOrPaidAreRefused() throws Exception {
        Map<String, String> invoice = Seeds.invoice(db, Seeds.member(db, hostel, "M1", "Kiran", ""), "INV7", "1000", "400");
        org.robolectric.android.controller.ActivityController<AddPayment> paying =
                Robolectric.buildActivity(AddPayment.class, invoiceAction(AddPayment.class, "add", invoice)).setup();
        AddPayment payment = paying.get();
        idleUntil(() -> "600".equals(payment.dueAmount));
        pick(payment, R.id.sp_upaymentType, 1);
        // First submit with only a decimal point, then with one more than the 600 due.
        type(payment, R.id.et_uAmount, ".");
        payment.findViewById(R.id.btn_submit).performClick();
        type(payment, R.id.et_uAmount, "601");
        payment.findViewById(R.id.btn_submit).performClick();
        showsMessage(payment, "Paid Amont is more than Due Amount");
        // The payment screen is torn down before the refund screen is opened.
        paying.pause().stop().destroy();

        AddRefund refund = Robolectric.buildActivity(AddRefund.class, invoiceAction(AddRefund.class, "add", invoice)).setup().get();
        // The refund screen's limit is the 400 already paid.
        idleUntil(() -> "400".equals(refund.paidAmt));
        pick(refund, R.id.sp_upaymentType, 1);
        type(refund, R.id.et_uAmount, ".");
        refund.findViewById(R.id.btn_submit).performClick();
        type(refund, R.id.et_uAmount, "401");
        refund.findViewById(R.id.btn_submit).performClick();
        showsMessage(refund, "Refund Amount is more than Paid Amount");
        // Only the payment Seeds.invoice wrote remains; neither refused amount was stored.
        assertEquals(1, db.table("payments").size());
    }
}
