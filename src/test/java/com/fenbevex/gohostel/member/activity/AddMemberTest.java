/*
 * Drives the member form end to end under Robolectric against an in-memory backend, then checks
 * both what the form shows and the rows it writes. setUp seeds one hostel, a single 5000, 30-day
 * "Monthly" plan and the session preferences the screen reads. The static helpers open the form
 * with the extras of a bed allotment and wait for its asynchronous loads, fill the fields every
 * save needs, and work the date picker and camera the way a user would. Each test then taps submit
 * and either waits for the screen to finish or reads a field error.
 */
package com.fenbevex.gohostel.member.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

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

import java.time.LocalDate;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class AddMemberTest {

    /**
     * Fresh backend per test; tests read its tables (members, invoices, payments, uploads) after
     * submitting.
     */
    private Db db;

    @Before
    public void setUp() throws Exception {
        // Starts every test from empty tables, so the first member saved gets member id "1", which
        // the tests below rely on.
        db = emptyBackend();
        Seeds.row(db, "hostels", "orgName", "Green Hostel", "muid", "1");
        // The only plan until a test adds more, so it is the one the plan section selects first:
        // 5000 for 30 days.
        Seeds.row(db, "plans", "plan_name", "Monthly", "plan_mrp", "5000", "valid_duration", "30", "plan_description", "",
                "linkedSeats", "1", "plan_active", "true", "hostel_id", "1");
        Context app = RuntimeEnvironment.getApplication();
        // Session values the screen reads; permission is left empty.
        app.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().putString("uid", "1").putString("muid", "1")
                .putString("permission", "").apply();
        // Points the screen at hostel "1", the id the hostel and plan rows above carry.
        app.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit().putString("libId", "1").apply();
    }

    /** AddMember as AllotRoom opens it for bed 2 of room A-101, once the member id and plans are in. */
    static AddMember openForBed() throws InterruptedException {
        // The room and floor ids are empty while prefix, room number and bed number are set, so
        // the room label is built from those three.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMember.class);
        intent.putExtra("bed_id", "5");
        intent.putExtra("room_id", "");
        intent.putExtra("prefix", "A");
        intent.putExtra("roomno", "101");
        intent.putExtra("bedno", "2");
        intent.putExtra("floor_id", "");
        intent.putExtra("roomtype_id", "3");
        intent.putExtra("seattype", "bed");
        AddMember form = Robolectric.buildActivity(AddMember.class, intent).setup().get();
        // The member id and the plan list load after the activity starts, so the form is not
        // usable until both are in.
        idleUntil(() -> form.memberIdField.getText().length() > 0 && form.planAdapter != null);
        return form;
    }

    /** The plan section opened shows the first plan, chosen, with its amount. */
    static void fillRequired(AddMember form, String name, String phone) throws InterruptedException {
        // Ticking the plan section loads the selected plan's amount asynchronously, hence the wait
        // before any totals are read.
        form.planCheck.setChecked(true);
        idleUntil(() -> form.amountField.getText().length() > 0);
        form.memberNameField.setText(name);
        form.cellPhoneField.setText(phone);
        form.maleRadio.setChecked(true);
        // Position 1 is the first real payment method; submitting with nothing selected is
        // refused.
        form.paymentSpinner.setSelection(1);
        // Against the 5000 plan this leaves a due of 3000.
        form.paidAmountField.setText("2000");
    }

    /**
     * Sets the start date through the real DatePickerDialog so the screen's own listener formats
     * it and recomputes the expiry; month is zero-based, so 0 is January.
     */
    private static void startOn(AddMember form, int year, int month, int day) {
        form.startDateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Flushes the main looper so the work posted by the OK button has run before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The camera hands back an image by Uri (here one of the app's pictures, which ImageView reads without ImageDecoder). */
    private static void takePicture(AddMember form, int button) {
        form.findViewById(button).performClick();
        // Only an ACTION_IMAGE_CAPTURE intent is accepted; any other next intent fails the test
        // here.
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri image = Uri.parse("android.resource://" + form.getPackageName() + "/drawable/male_member");
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void aMemberIsAddedToTheBedWithPlanPaymentPhotoAndDocument() throws Exception {
        // Granted before any tap, because takePicture expects the image buttons to start a capture
        // intent at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddMember form = openForBed();
        assertEquals("1", form.memberIdField.getText().toString());
        // The label joins prefix, room number and bed number: "A", "101", "2" give "A-101-2".
        assertEquals("A-101-2", form.roomNoText.getText().toString());
        fillRequired(form, "Ravi", "9800000010");
        // 5000 plan less 2000 paid.
        assertEquals("3000", form.dueAmountField.getText().toString());
        startOn(form, 2026, 0, 10);
        // The expiry is the start plus the plan's 30 days: 10 January plus 21 days reaches 31
        // January, and 9 more reach 9 February.
        assertEquals("2026-02-09", form.expiryDateText.getText().toString());
        takePicture(form, R.id.add_image);
        takePicture(form, R.id.iv_upload_doc1);

        form.submitButton.performClick();
        // Submitting saves in the background; the activity finishing marks that the save is done.
        idleUntil(form::isFinishing);

        Map<String, String> member = db.first("members", Db.eq("member_id", "1"));
        assertEquals("Ravi", member.get("mname"));
        assertEquals("5", member.get("bed_id"));
        assertEquals("101", member.get("room_no"));
        assertEquals("2", member.get("bedno"));
        assertEquals("2026-01-10", member.get("start_date"));
        assertEquals("2026-02-09", member.get("expiry_date"));
        assertEquals("1", member.get("image_flag"));
        assertEquals("1", member.get("doc1_flag"));
        // The photo is stored under the new member row's own id, not the member id typed in the
        // form.
        assertNotNull(db.first("uploads", Db.eq("name", member.get("id") + ".jpg")));
        Map<String, String> invoice = db.first("invoices", Db.eq("member_id", "1"));
        assertEquals("Monthly", invoice.get("plan_name"));
        assertEquals("5000", invoice.get("final_amount"));
        assertEquals("3000", invoice.get("total_balance"));
        // The payment is tied to the invoice through invoice_no, so one save writes three linked
        // rows.
        assertEquals("2000", db.first("payments", Db.eq("invoice_no", invoice.get("invoice_no"))).get("amount"));
    }

    @Test
    public void editingAMemberShowsTheStoredValuesAndStoresTheChanges() throws Exception {
        // Seeds.row returns the stored row itself, which is why the asserts after submit can read
        // the changes straight from this map.
        Map<String, String> row = Seeds.row(db, "members", "member_id", "4", "mname", "Ravi", "contact", "9800000010",
                "gender", "male", "dob", "2000-05-06", "plan_id", "1", "plan_name", "Monthly",
                "start_date", "2026-01-10", "expiry_date", "2026-02-09", "bed_id", "5", "bedno", "2", "room_id", "9",
                "room_no", "101", "prefix", "A", "seattype", "bed", "vip", "", "hostel_id", "1");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddMember.class);
        // The extra carries a MemberData built from the row's JSON, which puts the screen in edit
        // mode.
        edit.putExtra("memberData", new MemberData(new JSONObject(row)));
        AddMember form = Robolectric.buildActivity(AddMember.class, edit).setup().get();
        idleUntil(() -> form.amountField.getText().length() > 0);
        assertEquals("Ravi", form.memberNameField.getText().toString());
        // Stored ISO dates are shown as "MMM dd, yyyy": "2000-05-06" reads "May 06, 2000".
        assertEquals("May 06, 2000", form.dobText.getText().toString());
        assertEquals("A-101-2", form.roomNoText.getText().toString());
        // In edit mode the member id is fixed and cannot be changed.
        assertFalse(form.memberIdField.isEnabled());

        form.cellPhoneField.setText("9800000099");
        form.addressField.setText("12 Lake Road");
        // A paid amount is still required on edit; "0" is accepted.
        form.paidAmountField.setText("0");
        form.submitButton.performClick();
        idleUntil(form::isFinishing);
        assertEquals("9800000099", row.get("contact"));
        assertEquals("12 Lake Road", row.get("address"));
        // Expiry and room id are not touched by the form's edits and keep their stored values.
        assertEquals("2026-02-09", row.get("expiry_date"));
        assertEquals("9", row.get("room_id"));
    }

    @Test
    public void theFormRefusesAnEmptyNameAndADiscountOverAHundredPercent() throws Exception {
        AddMember form = openForBed();
        fillRequired(form, "", "9800000010");
        form.submitButton.performClick();
        // The name is checked before the start date, so the error lands on the name even though no
        // date was picked.
        assertEquals("Oops! Member's Name is empty", form.memberNameField.getError().toString());

        form.memberNameField.setText("Ravi");
        // Typing the display format directly passes the start-date check without the picker.
        form.startDateText.setText("Jan 10, 2026");
        // Position 1 of the discount type is a percentage, so 120 is over the 100 limit.
        form.discountTypeSpinner.setSelection(1);
        form.discountField.setText("120");
        form.submitButton.performClick();
        assertEquals("Discount Percentage cann't be more than 100", form.discountField.getError().toString());
        // Neither refused submit wrote a member.
        assertTrue(db.table("members").isEmpty());
    }

    @Test
    public void aPercentDiscountComesOffThePlanBeforeTheDue() throws Exception {
        AddMember form = openForBed();
        fillRequired(form, "Ravi", "9800000010");
        form.discountTypeSpinner.setSelection(1);
        // The discount type change is handled by a posted selection callback, so the looper is
        // idled before typing the discount.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form.discountField.setText("10");
        form.paidAmountField.setText("500");
        // 5000 less 10% is 4500; 500 paid leaves 4000.
        assertEquals("4000", form.dueAmountField.getText().toString());
        // The bill date defaults to today in ISO form.
        assertEquals(LocalDate.now().toString(), form.billDateText.getText().toString());
        assertTrue(db.table("members").isEmpty());
    }

    @Test
    public void aTickedTaxAndATypedDiscountSetTheDueAndReachTheInvoicesTaxesLine() throws Exception {
        // Only an id is given for the hostel the taxes belong to.
        Map<String, String> hostel = Map.of("id", "1");
        Seeds.tax(db, hostel, "GST", "18");
        Seeds.tax(db, hostel, "CESS", "2");
        AddMember form = openForBed();
        // The two tax lists load separately from the plan list, so they are awaited on top of
        // openForBed.
        idleUntil(() -> form.taxAdapterPlan != null && form.taxAdapterAddOn != null);
        assertEquals(2, form.taxAdapterAddOn.getItemCount());
        fillRequired(form, "Ravi", "9800000010");
        // Position 2 is a flat discount amount, unlike the percentage at position 1.
        form.discountTypeSpinner.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Row 0 is GST; CESS stays unticked and adds nothing.
        Taps.row(form.planTaxList, 0).findViewById(R.id.cb_tax).performClick();
        form.discountField.setText("1000");
        // 5000 less 1000 is 4000, GST 18% of it 720; 2000 paid leaves 2720.
        assertEquals("720", form.taxAmountField.getText().toString());
        assertEquals("2720", form.dueAmountField.getText().toString());
        // 5000 paid is more than the 4720 total and is refused at submit.
        form.paidAmountField.setText("5000");
        startOn(form, 2026, 0, 10);
        form.submitButton.performClick();
        assertEquals("Paid Amount cann't be more than Plan Amount", form.paidAmountField.getError().toString());

        form.paidAmountField.setText("2000");
        form.submitButton.performClick();
        idleUntil(form::isFinishing);
        // Final amount is 5000 less the 1000 discount plus the 720 tax.
        assertEquals("4720", db.first("invoices", Db.eq("member_id", "1")).get("final_amount"));
        Seeds.firstInvoiceShowsTaxes("GST(18%)");
    }

    @Test
    public void aPlanChosenAfterTheStartDateIsStoredWithItsExpiry() throws Exception {
        // A second plan, so the plan spinner has a position 1 to choose.
        Map<String, String> quarterly = Seeds.row(db, "plans", "plan_name", "Quarterly", "plan_mrp", "12000",
                "valid_duration", "90", "plan_description", "", "linkedSeats", "1", "plan_active", "true", "hostel_id", "1");
        AddMember form = openForBed();
        fillRequired(form, "", "9800000010");
        startOn(form, 2026, 0, 10);
        // refused for the empty name; the start date stays as shown
        form.submitButton.performClick();
        // A refused submit leaves the plan spinner usable.
        assertTrue(form.planSpinner.isEnabled());
        form.planSpinner.setSelection(1);
        idleUntil(() -> form.amountField.getText().toString().equals("12000"));
        // The new expiry counts the Quarterly plan's 90 days from the start already picked: 10
        // January plus 90 days is 10 April.
        assertEquals("2026-04-10", form.expiryDateText.getText().toString());
        form.memberNameField.setText("Ravi");
        form.submitButton.performClick();
        idleUntil(form::isFinishing);
        Map<String, String> member = db.first("members", Db.eq("member_id", "1"));
        // The member stores the plan chosen last, not the one first shown.
        assertEquals(quarterly.get("id"), member.get("plan_id"));
        assertEquals("2026-04-10", member.get("expiry_date"));
        assertEquals("12000", db.first("invoices", Db.eq("member_id", "1")).get("final_amount"));
    }

    @Test
    public void theFeesTotalWithAPaidAmountAndALoneDecimalPointCountsAsNothingYet() throws Exception {
        AddMember form = openForBed();
        fillRequired(form, "Ravi", "9800000010");
        // A lone decimal point counts as nothing paid, so the due stays at the full 5000.
        form.paidAmountField.setText(".");
        assertEquals("5000", form.dueAmountField.getText().toString());
        form.securityCheck.setChecked(true);
        // Ticking the security deposit section is handled through the looper before its fields are
        // used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A lone decimal point in the deposit is also accepted while typing; the real value
        // follows.
        form.securityField.setText(".");
        form.securityField.setText("1500");
        form.addOnPaidAmountField.setText(".");
        // The deposit has its own paid and due pair: 1500 deposit with nothing paid leaves 1500,
        // then 500 paid leaves 1000.
        assertEquals("1500", form.addOnDueField.getText().toString());
        form.addOnPaidAmountField.setText("500");
        assertEquals("1000", form.addOnDueField.getText().toString());
        form.startDateText.setText("Jan 10, 2026");
        form.submitButton.performClick();
        // At submit the lone decimal point in the plan's paid amount is refused as no amount at
        // all.
        assertEquals("Enter Paid Amount", form.paidAmountField.getError().toString());
    }

    @Test
    public void anAddOnMemberHasNoBed() throws Exception {
        // A first form is opened and left; the one tested is built with no extras.
        openForBed();
        AddMember form = Robolectric.buildActivity(AddMember.class).setup().get();
        // Without extras the same loads still have to finish before the form is filled.
        idleUntil(() -> form.memberIdField.getText().length() > 0 && form.planAdapter != null);
        fillRequired(form, "Meena", "9800000011");
        startOn(form, 2026, 0, 10);
        form.submitButton.performClick();
        idleUntil(form::isFinishing);
        // With no bed_id extra the member is saved with an empty bed id.
        assertEquals("", db.first("members", Db.eq("mname", "Meena")).get("bed_id"));
    }
}
