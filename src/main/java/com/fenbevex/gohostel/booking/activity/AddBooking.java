/*
 * Runs a form screen that either creates a booking or edits an existing member's booking. onCreate
 * picks the mode by whether the launching intent carries a memberData extra. In add mode the seat
 * label comes from the selectedSeat preferences and the discount, payment and plan spinners and
 * the tax list are set up. In edit mode the member's seat is written to preferences and the inputs
 * are prefilled. View listeners copy text into string fields, and recalculateTotals turns them
 * into the due and tax figures. Submit rereads every input and validates in a fixed order before
 * posting on the screen's one Volley queue.
 */
package com.fenbevex.gohostel.booking.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.core.member.action.MemberActionHelper;
import com.fenbevex.gohostel.model.MemberData;
import app.shared.modules.tax.list.TaxAdapter;
import app.shared.modules.tax.list.TaxItem;

import com.google.android.material.snackbar.Snackbar;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Form screen for adding a new member booking or editing an existing one.
 */
public class AddBooking extends AppCompatActivity
        implements TaxAdapter.SelectionListener {

    TextView billDateView;
    /**
     * Holds "add" or "update", set once in onCreate. validateForm, onBackPressed, the change-room
     * icon and both spinner setup methods branch on it, so it must be set before any of them runs.
     */
    String mode = "";
    Button submitButton;
    EditText nameInput;
    EditText cellPhoneInput;
    EditText emailInput;
    EditText addressInput;
    EditText amountInput;
    EditText paidAmountInput;
    EditText discountInput;
    EditText uniqueIdInput;
    EditText companyInput;
    EditText gstInput;
    EditText paymentMethodInput;
    /**
     * Today's date as yyyy-MM-dd in the device's default time zone, set in onCreate.
     */
    String todayDate = "";
    Spinner discountTypeSpinner;
    Spinner planSpinner;
    Spinner paymentTypeSpinner;
    ArrayAdapter<String> discountAdapter;
    ArrayAdapter<String> planAdapter;
    ArrayList<String> discountTypes;
    ArrayList<String> planNames;
    ArrayList<String> paymentMethods;
    /**
     * Plan prices as strings, one per plan row. The plan spinner listener reads entry i - 1 for
     * spinner position i, because position 0 is a placeholder row, so this list must stay in step
     * with the rows after the first.
     */
    ArrayList<String> planPrices;
    ArrayList<String> planIds;
    ArrayList<String> planCategories;
    /**
     * Plan lengths in whole days, read at spinner position minus 1 and parsed with Integer.valueOf
     * when a start date is picked. Each day adds 86400000 ms to the start date to give the expiry.
     */
    ArrayList<String> planDurations;
    ArrayList<String> planDescriptions;
    ArrayList<String> planStatuses;
    ArrayAdapter<String> paymentAdapter;
    EditText chequeNoInput;
    EditText cardNoInput;
    EditText cardDetailInput;
    EditText cardSurchargeInput;
    EditText chequeBankInput;
    EditText onlineDetailInput;
    /**
     * A number kept as a string and added to the plan amount in each branch of recalculateTotals.
     * It is parsed there every time planAmount is set, so it must always hold parseable text.
     */
    String extraCharge = "0";

    ImageView changeRoomIcon;
    TextView roomNoView;
    TextView startDateView;
    TextView chequeDateView;
    TextView expiryDateView;
    LinearLayout chequeLayout;
    LinearLayout onlineLayout;
    LinearLayout paymentLayout;
    LinearLayout planLayout;
    LinearLayout rootLayout;
    EditText dueAmountInput;
    EditText taxAmountInput;
    RecyclerView taxRecycler;
    TaxAdapter taxAdapter;
    MemberActionHelper memberActionHelper;
    CheckBox planCheckBox;
    ImageView planIcon;
    List<TaxItem> taxItems;
    /**
     * The seat label as readInputs last read it from roomNoView. validateForm refuses to submit
     * while it is empty.
     */
    String roomAllotment;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    String userId;
    String memberUid;
    String permission;
    /**
     * Read from the selectedLib preferences under libId, and sent as hostel_id by loadTaxes and
     * loadPlans. It is empty when nothing was stored.
     */
    String libraryId;

    /**
     * The string fields from here down are copies of the views, filled by readInputs. Validation
     * and the totals read these copies, not the views, so readInputs has to run after the views
     * change.
     */
    String memberName;
    String memberAddress = "";
    String memberEmail = "";
    String cellPhone = "";
    String planAmount = "";
    String billDate;
    /**
     * Starts as "0", and recalculateTotals turns an empty or lone "." value back into "0" before
     * parsing it.
     */
    String paidAmount = "0";
    String startDate;
    String expiryDate;
    String chequeNo = "";
    String chequeDate;
    String chequeBankName = "";
    String cardNo = "";
    String cardDetail = "";
    String paymentMethodDetail = "";
    String onlineDetail = "";
    String discountValue = "";
    String companyName = "";
    String companyGst = "";
    String uniqueId = "";
    /**
     * Starts empty, which matches none of the three labels that recalculateTotals tests. The
     * totals are therefore not computed until the discount spinner or the plan checkbox sets
     * "Discount Type", "Percent" or "Amount".
     */
    String discountType = "";
    /**
     * Empty while the plan spinner sits on its placeholder row, and validateForm stops on an empty
     * value.
     */
    String planName = "";
    /**
     * The payment spinner sets this to its placeholder label at position 0. In add mode
     * validateForm compares it against that label.
     */
    String paymentMethod = "";
    String cardPaymentNote = "";
    String chequePaymentNote = "";

    MemberData memberData;

    /**
     * The member id, taken from memberData by prefillForm in update mode. The change-room icon
     * passes it on as mId.
     */
    String updateMemberUid = "";
    String updateHostelId = "";
    String updateStatus = "";

    /**
     * The selected plan tax percentages added together, rebuilt by updateTotals. When it is
     * exactly 0, recalculateTotals sets the tax to 0.
     */
    double taxPercent = 0.0;

    /**
     * Comma-separated ids of the selected plan taxes, each followed by a comma, so ids "3" and "7"
     * give "3,7,".
     */
    String tax_id = "";
    /**
     * Tax ids parsed by loadTaxes. They are appended on each call and never cleared here.
     */
    List<String> tickedTaxIds = new ArrayList<>();
    /**
     * Percentages of the selected "plan" tax items, kept in step with planTaxIds by onItemAdded
     * and onItemRemoved.
     */
    List<String> planTaxPercents = new ArrayList<>();
    List<String> planTaxIds = new ArrayList<>();
    /**
     * Values of the selected items whose key type is not "plan". They are listed but do not change
     * taxPercent.
     */
    private List<String> putstax = new ArrayList<>();
    private List<String> putsserviceAmount = new ArrayList<>();
    double planamount = 0.0;
    /**
     * The due amount: the amount before tax plus tax, minus the paid amount. It goes negative when
     * more is paid than owed, which validateForm checks.
     */
    double totalamount = 0.0;
    /**
     * Plan amount plus extraCharge minus the discount. The paid-amount watcher compares typed
     * values against its whole-number part.
     */
    double totalBeforeTax = 0.0;
    double totalTax = 0.0;
    double totalDiscount = 0.0;
    String multiservice = "true";

    /**
     * Seat identifiers. They are filled from memberData in update mode and reloaded from the
     * selectedSeat preferences by prefillSeatLabel, submitNewBooking and updateMember.
     */
    String bedId = "";
    String floorId = "";
    String roomtypeId = "";
    String roomId = "";
    String roomNo = "";
    String prefix = "";
    String bedNo = "";
    String seatType = "";
    String memberplanData = "";
    /**
     * Set to the room type id in update mode, and only when the member already has a plan.
     */
    String planData;
    String planId;
    String planPrice;

    /**
     * Builds the seat label from the selectedSeat preferences. A room shows as prefix-room and a
     * bed as prefix-room-bed, with the prefix and its dash dropped when the prefix is empty. For
     * example prefix A, room 12, bed 3 gives A-12-3. Any other seat type, including an empty one,
     * leaves the label as it was. bedId and roomId are also overwritten as a side effect.
     */
    public void prefillSeatLabel(Context context, TextView labelInput) {
        SharedPreferences preferences = context.getSharedPreferences("selectedSeat", Context.MODE_PRIVATE);
        bedId = preferences.getString("bed_id", "");
        String seatBedNo = preferences.getString("bedno", "");
        preferences.getString("roomtype_id", "");
        preferences.getString("floor_id", "");
        roomId = preferences.getString("room_id", "");
        String seatRoomNo = preferences.getString("room_no", "");
        String seatPrefix = preferences.getString("prefix", "");
        String seatKind = preferences.getString("seattype", "");

        // The seat type is compared ignoring case, so "Room" and "ROOM" both take this branch.
        if (seatKind.equalsIgnoreCase("room")) {
            if (seatPrefix.equals("")) {
                labelInput.setText(seatRoomNo);
            } else {
                labelInput.setText(seatPrefix + "-" + seatRoomNo);
            }

        } else if (seatKind.equalsIgnoreCase("bed")) {
            if (seatPrefix.equals("")) {
                labelInput.setText(seatRoomNo + "-" + seatBedNo);
            } else {
                labelInput.setText(seatPrefix + "-" + seatRoomNo + "-" + seatBedNo);
            }
        }
    }

    /**
     * The card payment section, shown only while "Card Payment" is the selected method.
     */
    LinearLayout cardLayout;

    /**
     * Copies every form view into its string field. Address, email, cheque, card, online, bill
     * date and discount values are trimmed; name, phone, amounts, start and expiry dates and
     * company fields are taken as typed. It must run before validateForm, and before
     * recalculateTotals whenever views other than the paid amount have changed.
     */
    final void readInputs() {
        roomAllotment = roomNoView.getText().toString().trim();

        memberName = nameInput.getText().toString();
        memberAddress = addressInput.getText().toString().trim();
        memberEmail = emailInput.getText().toString().trim();
        cellPhone = cellPhoneInput.getText().toString();
        planAmount = amountInput.getText().toString();
        paidAmount = paidAmountInput.getText().toString();
        startDate = startDateView.getText().toString();
        expiryDate = expiryDateView.getText().toString();
        companyName = companyInput.getText().toString();
        companyGst = gstInput.getText().toString();
        uniqueId = uniqueIdInput.getText().toString();
        chequeNo = chequeNoInput.getText().toString().trim();
        chequeBankName = chequeBankInput.getText().toString().trim();
        chequeDate = chequeDateView.getText().toString().trim();
        cardNo = cardNoInput.getText().toString().trim();
        cardDetail = cardDetailInput.getText().toString().trim();
        paymentMethodDetail = paymentMethodInput.getText().toString().trim();
        onlineDetail = onlineDetailInput.getText().toString().trim();
        billDate = billDateView.getText().toString().trim();
        discountValue = discountInput.getText().toString().trim();

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. On failure it hides the
     * keyboard, shows a Snackbar and moves focus to the offending control, or opens its spinner.
     * Only when every check passes does it call submitNewBooking in add mode or updateMember
     * otherwise. Apart from the paid amount, it reads the copies made by readInputs and the totals
     * from the last recalculateTotals.
     */
    final void validateForm() {
        // The paid amount is taken from the view again here instead of using the copy made by
        // readInputs.
        paidAmount = paidAmountInput.getText().toString();
        if (memberName.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
            nameInput.setError("Oops! Member's Name is empty");
            nameInput.requestFocus();
        } else if (cellPhone.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Enter Cell Phone No.", Snackbar.LENGTH_LONG).show();
            cellPhoneInput.setError("Enter Cell Phone No.");
            cellPhoneInput.requestFocus();
        } else if (planName.isEmpty()) {
            // Plan-related failures make the plan section visible first, since the checkbox may
            // have hidden it, so the control that gets focus can be seen.
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Select Paln", Snackbar.LENGTH_LONG).show();
            planSpinner.requestFocusFromTouch();
            planSpinner.performClick();
        } else if (startDate.isEmpty()) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Select Start Date", Snackbar.LENGTH_LONG).show();
            startDateView.requestFocusFromTouch();
        } else if (mode.equals("add") && paymentMethod.equalsIgnoreCase("Select Your Payment Method")) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
            paymentTypeSpinner.requestFocusFromTouch();
            paymentTypeSpinner.performClick();
        } else if (paidAmount.isEmpty() || paidAmount.equals(".")) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Enter Paid Amount", Snackbar.LENGTH_LONG).show();
            paidAmountInput.setError("Enter Paid Amount");
            paidAmountInput.requestFocus();
        } else if (!discountValue.isEmpty() && discountType.equalsIgnoreCase("Amount") && (int) totalamount < 0) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Paid Amount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
            paidAmountInput.setError("Paid Amount cann't be more than Plan Amount");
            paidAmountInput.requestFocus();

        } else if (discountType.equalsIgnoreCase("Discount Type") && (int) totalamount < 0) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Paid Amount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
            paidAmountInput.setError("Paid Amount cann't be more than Plan Amount");
            paidAmountInput.requestFocus();

        } else if (discountType.equalsIgnoreCase("Amount") && (discountValue.isEmpty() || discountValue.equals("."))) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Enter Discount", Snackbar.LENGTH_LONG).show();
            discountInput.setError("Enter Discount Amount");
            discountInput.requestFocus();
        } else if (discountType.equalsIgnoreCase("Percent") && (discountValue.isEmpty() || discountValue.equals("."))) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Enter Discount", Snackbar.LENGTH_LONG).show();
            discountInput.setError("Enter Discount Percent");
            discountInput.requestFocus();
        } else if (planAmount.isEmpty() || planAmount.equals(".")) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Enter Amount", Snackbar.LENGTH_LONG).show();
            amountInput.setError("Enter Amount");
            amountInput.requestFocus();
        } else if (!discountValue.isEmpty() && discountType.equalsIgnoreCase("Amount") && Double.parseDouble(discountValue) > Double.parseDouble(planAmount)) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Discount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
            discountInput.setError("Discount cann't be more than Plan Amount");
            discountInput.requestFocus();
        } else if (!discountValue.isEmpty() && discountType.equalsIgnoreCase("Percent") && Double.parseDouble(discountValue) > Double.parseDouble("100")) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Discount Percentage cann't be more than 100", Snackbar.LENGTH_LONG).show();
            discountInput.setError("Discount Percentage cann't be more than 100");
            discountInput.requestFocus();
        } else if (!discountValue.isEmpty() && discountType.equalsIgnoreCase("Discount Type")) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Please select discount type", Snackbar.LENGTH_LONG).show();
            discountTypeSpinner.requestFocusFromTouch();
            discountTypeSpinner.performClick();
        } else if (roomAllotment.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Please allot bed or room to your member", Snackbar.LENGTH_LONG).show();
            roomNoView.requestFocusFromTouch();
        } else {
            if (mode.equals("add")) {
                submitNewBooking();
            } else {
                updateMember();
            }
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token. It does nothing when no view
     * has focus.
     */
    final void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * In add mode, going back starts ManageBooking with a slide animation and closes this screen.
     * In update mode it only closes this screen, returning to the one that opened it.
     */
    @Override
    public void onBackPressed() {

        if (mode.equals("add")) {
            startActivity(new Intent(AddBooking.this, ManageBooking.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();

        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_add_booking);

        // The up arrow is shown; onSupportNavigateUp sends it to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Date todayDateraw = Calendar.getInstance().getTime();
        DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = dateTimeFormat.format(todayDateraw);

        // Session values. Each is an empty string when it was never stored.
        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = preferences.getString("uid", "");
        memberUid = preferences.getString("muid", "");
        permission = preferences.getString("permission", "");

        SharedPreferences libraryPreferences = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = libraryPreferences.getString("libId", "");
        // One queue for every request of this screen; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);

        changeRoomIcon = (ImageView) findViewById(R.id.iv_cngroom);
        nameInput = (EditText) findViewById(R.id.et_uName);
        addressInput = (EditText) findViewById(R.id.et_uAddress);
        emailInput = (EditText) findViewById(R.id.et_uEmail);
        cellPhoneInput = (EditText) findViewById(R.id.et_uCellPhone);
        amountInput = (EditText) findViewById(R.id.et_uAmount);
        chequeNoInput = (EditText) findViewById(R.id.et_payChequeno);
        chequeBankInput = (EditText) findViewById(R.id.et_payCBankname);
        cardNoInput = (EditText) findViewById(R.id.et_paycardno);
        cardDetailInput = (EditText) findViewById(R.id.et_paycardTDetail);
        cardSurchargeInput = (EditText) findViewById(R.id.et_paycardsurcharge);
        paymentMethodInput = (EditText) findViewById(R.id.et_paypmethod);
        onlineDetailInput = (EditText) findViewById(R.id.et_payonlineTDetail);
        paidAmountInput = (EditText) findViewById(R.id.et_uPaidAmount);
        discountInput = (EditText) findViewById(R.id.et_discountgiven);
        taxAmountInput = (EditText) findViewById(R.id.et_taxAmt);
        dueAmountInput = (EditText) findViewById(R.id.et_dueAmt);
        uniqueIdInput = (EditText) findViewById(R.id.et_uUniqueId);
        companyInput = (EditText) findViewById(R.id.et_uCompany);
        gstInput = (EditText) findViewById(R.id.et_uCompanyGST);
        chequeLayout = (LinearLayout) findViewById(R.id.llpayment_cheque);
        // The cheque, card and online sections start hidden until the payment spinner picks their
        // method.
        chequeLayout.setVisibility(View.GONE);
        cardLayout = (LinearLayout) findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(View.GONE);
        onlineLayout = (LinearLayout) findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(View.GONE);
        paymentLayout = (LinearLayout) findViewById(R.id.llpayment);
        planCheckBox = (CheckBox) findViewById(R.id.chk_plan);
        planLayout = (LinearLayout) findViewById(R.id.llplan);
        // The plan section starts hidden. The checkbox opens it, as do validation failures and
        // update mode when the member has no plan.
        planLayout.setVisibility(View.GONE);

        planIcon = (ImageView) findViewById(R.id.iv_plan);

        roomNoView = (TextView) findViewById(R.id.tv_roomno);
        billDateView = (TextView) findViewById(R.id.tv_billdate);

        chequeDateView = (TextView) findViewById(R.id.tv_chequeDate);
        startDateView = (TextView) findViewById(R.id.tv_ustartdate);
        expiryDateView = (TextView) findViewById(R.id.tv_uExpiryDate);
        planSpinner = (Spinner) findViewById(R.id.sp_uPlan);
        discountTypeSpinner = (Spinner) findViewById(R.id.sp_udiscType);
        paymentTypeSpinner = (Spinner) findViewById(R.id.sp_upaymentType);

        planSpinner.setEnabled(false);

        submitButton = (Button) findViewById(R.id.btn_submit);
        rootLayout = (LinearLayout) findViewById(R.id.root);


        taxRecycler = (RecyclerView) findViewById(R.id.rv_mtax);
        // Nested scrolling is turned off so the tax list scrolls with the page rather than on its
        // own.
        taxRecycler.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        taxRecycler.setLayoutManager(mLayoutManager);
        memberActionHelper = new MemberActionHelper(this);

        // The presence of the memberData extra alone decides update mode. A cast that yields null
        // still sets update mode but skips the prefill block below.
        if (getIntent().getSerializableExtra("memberData") != null) {
            memberData = (MemberData) getIntent().getSerializableExtra("memberData");

            getSupportActionBar().setTitle("Edit Booking");
            submitButton.setText("Update");
            mode = "update";

            if (memberData != null) {
                // bedId and roomId both take the member's seat id.
                bedId = memberData.getSeatId();
                bedNo = memberData.getBedNo();
                roomtypeId = memberData.getRoomTypeId();
                floorId = memberData.getFloorId();
                roomId = memberData.getSeatId();
                roomNo = memberData.getRoomNo();
                prefix = memberData.getPrefix();
                seatType = memberData.getSeatType();

                // The member's current seat is stored twice. One copy goes under allotedSeat with
                // a-prefixed keys. The other goes under selectedSeat, which submitNewBooking and
                // updateMember read back, so an update sent without changing room keeps the same
                // seat.
                SharedPreferences sharedPreferences = getSharedPreferences("allotedSeat", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("abed_id", bedId);
                editor.putString("abedno", bedNo);
                editor.putString("aroomtype_id", roomtypeId);
                editor.putString("afloor_id", floorId);
                editor.putString("aroom_id", roomId);
                editor.putString("aroom_no", roomNo);
                editor.putString("aprefix", prefix);
                editor.putString("aseattype", seatType);
                editor.apply();

                SharedPreferences seatPreferences = getSharedPreferences("selectedSeat", Context.MODE_PRIVATE);
                SharedPreferences.Editor seatEditor = seatPreferences.edit();
                seatEditor.putString("bed_id", bedId);
                seatEditor.putString("bedno", bedNo);
                seatEditor.putString("roomtype_id", roomtypeId);
                seatEditor.putString("floor_id", floorId);
                seatEditor.putString("room_id", roomId);
                seatEditor.putString("room_no", roomNo);
                seatEditor.putString("prefix", prefix);
                seatEditor.putString("seattype", seatType);
                seatEditor.apply();

                if (!memberData.getPlan().equalsIgnoreCase("")) {
                    planData = roomtypeId;
                }

                // Uses the same label rules as prefillSeatLabel, but builds the label from
                // memberData's values.
                if (seatType.equalsIgnoreCase("room")) {
                    if (prefix.equals("")) {
                        roomNoView.setText(roomNo);
                    } else {
                        roomNoView.setText(prefix + "-" + roomNo);
                    }

                } else if (seatType.equalsIgnoreCase("bed")) {
                    if (prefix.equals("")) {
                        roomNoView.setText(roomNo + "-" + bedNo);
                    } else {
                        roomNoView.setText(prefix + "-" + roomNo + "-" + bedNo);
                    }
                }
                prefillForm("update");
                // A member with no plan gets the plan section opened straight away.
                if (memberData.getPlan().equalsIgnoreCase("")) {
                    planLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            getSupportActionBar().setTitle("Add Booking");
            submitButton.setText("Submit");
            mode = "add";
            // In add mode the label comes from whatever seat selectedSeat holds, for example one
            // picked on the room layout screen.
            prefillSeatLabel(this, roomNoView);
            // With mode "add", neither spinner setup preselects anything, so both start on their
            // placeholder rows.
            setupDiscountSpinner("");
            setupPaymentSpinner("");
            loadPlans("");

            // Splitting an empty string yields one empty piece, so tickedTaxIds gains a single
            // empty entry here.
            loadTaxes("");
        }


        // Hands the current seat to RoomLayoutBookMem, with the action and member id; the id is
        // empty when adding. This screen then finishes, so values typed but not submitted are
        // dropped.
        changeRoomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getBaseContext(), RoomLayoutBookMem.class);
                intent.putExtra("bedId", bedId);
                intent.putExtra("bedno", bedNo);
                intent.putExtra("roomtypeId", roomtypeId);
                intent.putExtra("floorId", floorId);
                intent.putExtra("roomId", roomId);
                intent.putExtra("roomNo", roomNo);
                intent.putExtra("prefix", prefix);
                intent.putExtra("seattype", seatType);
                if (mode.equals("update")) {
                    intent.putExtra("action", "update");
                    intent.putExtra("mId", updateMemberUid);
                } else {
                    intent.putExtra("action", "add");
                    intent.putExtra("mId", "");
                }
                startActivity(intent);
                finish();

            }
        });
        // Position 0 is the placeholder: it clears planName and shows planIcon. Any other position
        // puts that plan's price into the amount field.
        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedPlan = planSpinner.getSelectedItem().toString();
                planName = i == 0 ? "" : selectedPlan;
                String planAmount = amountInput.getText().toString();
                if (i == 0) {
                    planIcon.setVisibility(View.VISIBLE);
                    // The amount field is the plan amount itself, so nothing is added to it.
                    if (discountType.equalsIgnoreCase("Discount Type")) {
                        extraCharge = "0";
                    } else if (discountType.equalsIgnoreCase("Percent")) {
                        extraCharge = "0";
                    } else {
                        extraCharge = "0";
                    }
                } else {
                    planIcon.setVisibility(View.GONE);
                    extraCharge = "0";
                }

                if (i == 0) {
                    // On the placeholder row the totals are recomputed from the existing field
                    // copies without rereading the views.
                    recalculateTotals();
                } else if (i == adapterView.getCount()) {
                } else {
                    // The chosen plan's price becomes the amount; readInputs refreshes the fields
                    // recalculateTotals reads. A start date picked before, with no plan or another
                    // one, is cleared with its expiry, so it is picked again for this plan's days.
                    Double amount = Double.parseDouble(planPrices.get(i - 1));
                    amountInput.setText(String.valueOf(amount));
                    startDateView.setText("");
                    expiryDateView.setText("");

                    readInputs();
                    recalculateTotals();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Position 0 only sets the placeholder label and leaves the totals as they were. Amount or
        // Percent changes the hint and empties the discount input. That setText fires the discount
        // watcher, which recalculates with the new type already set.
        discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String discType = discountTypeSpinner.getSelectedItem().toString();
                if (position == 0) {
                    discountType = "Discount Type";

                } else if (position == adapterView.getCount()) {
                } else {
                    discountType = discType;
                    if (discountType.equalsIgnoreCase("Amount")) {
                        discountInput.setHint("Discount Amount");
                        discountInput.setText("");
                    } else if (discountType.equalsIgnoreCase("Percent")) {
                        discountInput.setHint("Discount Percent");
                        discountInput.setText("");
                    }
                    recalculateTotals();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Each method shows its own section and empties the inputs of the others. Card keeps the
        // card inputs, and Cheque keeps the cheque number and bank. The placeholder and Cash hide
        // every section and empty every payment input.
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String payType = paymentTypeSpinner.getSelectedItem().toString();
                if (position == 0) {
                    paymentMethod = "Select Your Payment Method";
                    chequeLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.GONE);
                    chequeNoInput.setText("");
                    chequeBankInput.setText("");
                    cardNoInput.setText("");
                    cardDetailInput.setText("");
                    cardSurchargeInput.setText("");
                    paymentMethodInput.setText("");
                    onlineDetailInput.setText("");

                } else if (position == adapterView.getCount()) {
                } else {
                    paymentMethod = payType;
                    if (paymentMethod.equalsIgnoreCase("Cash")) {
                        chequeLayout.setVisibility(View.GONE);
                        cardLayout.setVisibility(View.GONE);
                        onlineLayout.setVisibility(View.GONE);
                        chequeNoInput.setText("");
                        chequeBankInput.setText("");
                        cardNoInput.setText("");
                        cardDetailInput.setText("");
                        cardSurchargeInput.setText("");
                        paymentMethodInput.setText("");
                        onlineDetailInput.setText("");
                    } else if (paymentMethod.equalsIgnoreCase("Cheque")) {
                        chequeLayout.setVisibility(View.VISIBLE);
                        cardLayout.setVisibility(View.GONE);
                        onlineLayout.setVisibility(View.GONE);
                        cardNoInput.setText("");
                        cardDetailInput.setText("");
                        cardSurchargeInput.setText("");
                        paymentMethodInput.setText("");
                        onlineDetailInput.setText("");
                    } else if (paymentMethod.equalsIgnoreCase("Card Payment")) {
                        chequeLayout.setVisibility(View.GONE);
                        cardLayout.setVisibility(View.VISIBLE);
                        onlineLayout.setVisibility(View.GONE);
                        chequeNoInput.setText("");
                        chequeBankInput.setText("");
                        paymentMethodInput.setText("");
                        onlineDetailInput.setText("");
                    } else if (paymentMethod.equalsIgnoreCase("Online Payment")) {
                        chequeLayout.setVisibility(View.GONE);
                        cardLayout.setVisibility(View.GONE);
                        onlineLayout.setVisibility(View.VISIBLE);
                        chequeNoInput.setText("");
                        chequeBankInput.setText("");
                        cardNoInput.setText("");
                        cardDetailInput.setText("");
                        cardSurchargeInput.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Picks the bill date. The dialog opens on today's date, not on the date already shown.
        billDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(AddBooking.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month = "", day = "";
                        // The picker's month is zero-based, so it is moved up by one before
                        // padding. Month 2 and day 5 become "03" and "05".
                        monthOfYear++;

                        if (monthOfYear < 10) {
                            month = "0" + monthOfYear;
                        } else {
                            month = String.valueOf(monthOfYear);
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        // The year is not padded, and month and day are padded to two digits,
                        // giving the yyyy-MM-dd shape that isDateBefore and the expiry code parse.
                        billDateView.setText(String.format("%s-%s-%s", new Object[]{year, month, day}));
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE)).show();
            }
        });
        // The bill date defaults to today. Unchecking the plan checkbox empties it again.
        long millis = System.currentTimeMillis();
        String billdate = new SimpleDateFormat("yyyy-MM-dd").format(millis);
        billDateView.setText(billdate);

        // The cheque date is picked the same way as the bill date. No payment method change clears
        // it.
        chequeDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(AddBooking.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month = "", day = "";
                        monthOfYear++;

                        if (monthOfYear < 10) {
                            month = "0" + monthOfYear;
                        } else {
                            month = String.valueOf(monthOfYear);
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        chequeDateView.setText(String.format("%s-%s-%s", new Object[]{year, month, day}));
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE)).show();
            }
        });

        // Picking a start date also stores it in startDate and, when a plan is chosen, fills the
        // expiry from that plan's duration.
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(AddBooking.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month = "", day = "";
                        monthOfYear++;

                        if (monthOfYear < 10) {
                            month = "0" + monthOfYear;
                        } else {
                            month = String.valueOf(monthOfYear);
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        startDateView.setText(String.format("%s-%s-%s", new Object[]{year, month, day}));
                        startDate = startDateView.getText().toString();

                        if (startDate.equals("") || startDate.isEmpty()) {

                        } else {
                            boolean flag = false;
                            // In update mode a start before the member's recorded end date is
                            // refused and cleared. isDateBefore returns false on a parse failure,
                            // so an unreadable end date lets any start through.
                            if (mode.equals("update")) {
                                flag = isDateBefore(startDate, memberData.getEndDate());
                            }
                            // With no plan chosen there is no duration to count, so the expiry is
                            // left to the plan's pick, which asks for the start date again.
                            if (flag) {
                                hideKeyboard();
                                Snackbar.make(rootLayout, "Start Date cann't be before Last End Date", Snackbar.LENGTH_LONG).show();
                                startDateView.setText("");
                                startDateView.requestFocus();
                            } else if (planSpinner.getSelectedItemPosition() > 0) {
                                long milliseconds = 0;
                                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                                Date d = null;
                                int time = 0;
                                try {
                                    d = f.parse(startDate);
                                    // The expiry is the start plus the plan's days in
                                    // milliseconds; a 30-day plan adds 30 × 86400000 ms. The long
                                    // literal keeps this from overflowing int, which would happen
                                    // from 25 days on, since 25 × 86400000 exceeds 2147483647.
                                    time = Integer.valueOf(planDurations.get(planSpinner.getSelectedItemPosition() - 1));
                                    milliseconds = d.getTime() + (time * 86400000L);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(milliseconds);

                                expiryDateView.setText(formatter.format(calendar.getTime()));
                            }
                        }
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE)).show();
            }
        });

        // The submit handler refreshes every field copy first, so validation sees what is on
        // screen rather than the copies from the last edit.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readInputs();

                if (discountType.equalsIgnoreCase("Discount Type")) {
                    extraCharge = "0";
                }
                validateForm();
            }
        });

        // Checking only shows the plan section. Unchecking hides it and empties the bill, start,
        // expiry, discount, cheque, card and online values in both fields and views. It also
        // returns the payment spinner to its placeholder, whose listener empties the payment
        // inputs too.
        planCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    planLayout.setVisibility(View.VISIBLE);
                } else {
                    planLayout.setVisibility(View.GONE);
                    paymentTypeSpinner.setSelection(0);
                    billDate = "";
                    billDateView.setText("");
                    startDate = "";
                    startDateView.setText("");
                    expiryDate = "";
                    expiryDateView.setText("");
                    // The discount type goes back to the placeholder label, so recalculateTotals
                    // ignores discountValue from now on.
                    discountType = "Discount Type";
                    discountValue = "0";
                    discountInput.setText("");
                    chequeNo = "";
                    chequeNoInput.setText("");
                    chequeBankName = "";
                    chequeBankInput.setText("");
                    chequeDate = "";
                    chequeDateView.setText("");
                    cardNo = "";
                    cardNoInput.setText("");
                    cardDetail = "";
                    cardDetailInput.setText("");
                    paymentMethodDetail = "";
                    paymentMethodInput.setText("");
                    onlineDetail = "";
                    onlineDetailInput.setText("");
                }
            }
        });
        paidAmountInput.addTextChangedListener(new TextWatcher() {
            // The text as it was before the current edit, captured in beforeTextChanged. A
            // rejected value is rolled back to this text.
            String tempText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tempText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0 && !s.toString().equals(".")) {
                    // In Amount mode only, a paid amount above the whole-number part of
                    // totalBeforeTax is rejected by restoring the previous text. Example:
                    // totalBeforeTax 900.6 is cut to 900, so typing 900.5 is undone. The other
                    // discount modes accept any paid amount here. A lone "." (a decimal being
                    // typed) is no amount yet.
                    if (discountType.equalsIgnoreCase("Amount") && (int) totalBeforeTax - Double.parseDouble(s.toString()) < 0) {
                        // setText re-enters this watcher with the restored text before the lines
                        // below run, and beforeTextChanged then holds the rejected text in
                        // tempText, so the cursor goes to the end of the field as it now reads.
                        paidAmountInput.setText(tempText);
                        paidAmountInput.setSelection(paidAmountInput.getText().length());
                    }
                }

                // Only paidAmount is refreshed here, including when the field is emptied. Other
                // field copies keep their values from the last readInputs before the totals are
                // recomputed.
                paidAmount = paidAmountInput.getText().toString().trim();
                recalculateTotals();

            }
        });
        discountInput.addTextChangedListener(new TextWatcher() {
            String tempText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tempText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text skips the checks and readInputs. The totals are still recomputed
                // below from the existing copies.
                if (s.length() != 0) {
                    readInputs();
                    // Amount mode rejects a discount equal to or larger than the amount, e.g. a
                    // discount of 1000 on an amount of 1000. Percent mode rejects values outside 0
                    // to 100. Rejected input is replaced by the text from before the edit, with
                    // the cursor at its end. An empty amount, or a lone "." in either field (a
                    // decimal being typed), counts as 0.
                    String amount = amountInput.getText().toString().trim(), discount = s.toString();
                    double amountValue = amount.isEmpty() || amount.equals(".") ? 0 : Double.parseDouble(amount);
                    double discountAmount = discount.equals(".") ? 0 : Double.parseDouble(discount);
                    if (discountType.equalsIgnoreCase("Amount") && amountValue - discountAmount <= 0) {
                        discountInput.setText(tempText);
                        discountInput.setSelection(discountInput.getText().length());
                    } else if (discountType.equalsIgnoreCase("Percent") && (discountAmount > 100 || discountAmount < 0)) {
                        discountInput.setText(tempText);
                        discountInput.setSelection(discountInput.getText().length());
                    }
                }

                recalculateTotals();


            }
        });

    }


    /**
     * Stops the shared request queue before the activity is torn down, so no further requests from
     * this screen are dispatched.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * The action bar's up arrow behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return true;
    }

    /**
     * Removes every "{," from the id string, splits the rest on commas and appends each piece to
     * tickedTaxIds. For example "{,4,9" becomes "4,9" and adds "4" and "9". It then starts an
     * empty taxItems list and posts muid and hostel_id as a JSON array request on the shared
     * queue. The response and error listener objects, and the retry policy, are each given this
     * activity.
     */
    final void loadTaxes(String taxIds) {
        String replaceData = taxIds.replace("{,", "");
        String[] ids = replaceData.split(",");

        for (int i = 0; i < ids.length; i++) {
            tickedTaxIds.add(ids[i]);
        }

        taxItems = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

        Request<JSONArray> jsonRequest = new JsonArrayPostRequest("https://www.bookings.example/api_v1/view_tax.php", new TaxLoadListener(this), new TaxErrorListener(this), params);

        jsonRequest.setRetryPolicy(new TaxRetryPolicy(this));
        requestQueue.add(jsonRequest);
    }

    /**
     * Acts only for "update". It stores the member id, hostel id and status, starts the ledger
     * request, fills the name, address, email, phone, unique id, company and GST inputs, and moves
     * each cursor to the end. Locals named like the fields hide those fields, so the fields stay
     * unchanged until readInputs copies the views.
     */
    private void prefillForm(String set) {
        if (set.equals("update")) {
            updateMemberUid = memberData.getMemberId();

            memberData.getMemberPlan();
            String memberName = memberData.getName();
            String memberAddress = memberData.getAddress();
            memberData.getImage();
            memberData.getRoomId();
            memberData.getBedId();
            String cellPhone = memberData.getCellPhone();
            String updateEmail = memberData.getEmail();
            memberData.getIdNumber();
            memberData.getPlan();
            String uniqueId = memberData.getUniqueId();
            String companyName = memberData.getCompany();
            String gst = memberData.getCompanyGst();
            updateHostelId = memberData.getHostelId();
            updateStatus = memberData.getStatus();

            // The ledger request is queued before the inputs are filled; it shows its own progress
            // dialog meanwhile.
            loadMemberLedger();

            nameInput.setText(memberName);
            addressInput.setText(memberAddress);
            emailInput.setText(updateEmail);
            cellPhoneInput.setText(cellPhone);
            uniqueIdInput.setText(uniqueId);
            companyInput.setText(companyName);
            gstInput.setText(gst);

            nameInput.setSelection(nameInput.getText().length());
            addressInput.setSelection(addressInput.getText().length());
            emailInput.setSelection(emailInput.getText().length());
            cellPhoneInput.setSelection(cellPhoneInput.getText().length());
            // The amount and discount inputs are not filled here; their cursors are only moved to
            // the end of whatever text they already hold.
            amountInput.setSelection(amountInput.getText().length());
            discountInput.setSelection(discountInput.getText().length());
            uniqueIdInput.setSelection(uniqueIdInput.getText().length());
            companyInput.setSelection(companyInput.getText().length());
            gstInput.setSelection(gstInput.getText().length());

            startDateView.setEnabled(true);
            expiryDateView.setEnabled(true);

        }
    }

    /**
     * Fills the payment spinner with a placeholder and four methods. In update mode it selects the
     * entry equal to payment, compared case-sensitively. With no match the placeholder stays
     * selected.
     */
    final void setupPaymentSpinner(String payment) {
        paymentMethods = new ArrayList<>();
        paymentMethods.add("Select Your Payment Method");
        paymentMethods.add("Cash");
        paymentMethods.add("Cheque");
        paymentMethods.add("Card Payment");
        paymentMethods.add("Online Payment");

        paymentAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, paymentMethods);
        paymentAdapter.setDropDownViewResource(R.layout.spinner_item);
        paymentTypeSpinner.setAdapter(paymentAdapter);
        if (mode.equals("update")) {
            for (int i = 0; i < paymentMethods.size(); i++) {
                // The labels are all different, so at most one pass of the loop sets the
                // selection.
                if (payment.equals(paymentMethods.get(i))) {
                    int spinnerPosition = paymentAdapter.getPosition(payment);
                    paymentTypeSpinner.setSelection(spinnerPosition);
                }
            }
        }

    }

    /**
     * All seven plan lists are replaced with empty ones before the request is sent, so spinner
     * positions from an earlier load no longer map to data until new entries are added. It posts
     * type "view", muid and hostel_id. planValue goes to the load listener, and the listeners and
     * retry policy are given this activity.
     */
    final void loadPlans(String planValue) {
        planNames = new ArrayList<>();
        planPrices = new ArrayList<>();
        planIds = new ArrayList<>();
        planCategories = new ArrayList<>();
        planDurations = new ArrayList<>();
        planDescriptions = new ArrayList<>();
        planStatuses = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

        Request<JSONArray> jsonRequest = new JsonArrayPostRequest
                ("https://www.bookings.example/api_v1/add_plan.php", new PlanLoadListener(this, planValue), new PlanErrorListener(this), params);
        jsonRequest.setRetryPolicy(new PlanRetryPolicy(this));
        requestQueue.add(jsonRequest);
    }

    /**
     * Fills the discount spinner with a placeholder, Percent and Amount. In update mode the match
     * ignores case, but getPosition is exact, so the first letter is capitalized first. For
     * example "percent" becomes "Percent", at position 1.
     */
    final void setupDiscountSpinner(String discount) {
        discountTypes = new ArrayList<>();
        discountTypes.add("Discount Type");
        discountTypes.add("Percent");
        discountTypes.add("Amount");

        discountAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, discountTypes);
        discountAdapter.setDropDownViewResource(R.layout.spinner_item);
        discountTypeSpinner.setAdapter(discountAdapter);
        if (mode.equals("update")) {
            for (int i = 0; i < discountTypes.size(); i++) {
                if (discount.equalsIgnoreCase(discountTypes.get(i))) {
                    // This line runs only after a match with a non-empty label, so substring(0, 1)
                    // always has a character to take.
                    String capitalizeDiscount = discount.substring(0, 1).toUpperCase() + discount.substring(1);
                    int spinnerPosition = discountAdapter.getPosition(capitalizeDiscount);
                    discountTypeSpinner.setSelection(spinnerPosition);
                }
            }
        }

    }

    /**
     * Computes the due and tax from the field copies. The amount before tax is the plan amount
     * plus extraCharge minus the discount; the tax is that figure × taxPercent / 100. The due is
     * the amount before tax plus tax minus the paid amount. For example, Percent 10 on 1000 with
     * 18% tax and 500 paid gives discount 100, 900 before tax, tax 162 and due 562.
     */
    final void recalculateTotals() {
        // With the placeholder type, any discountValue is ignored and no discount is taken off.
        if (discountType.equalsIgnoreCase("Discount Type")) {

            if (!planAmount.equals("") && !planAmount.equals(".")) {
                planamount = Double.parseDouble(planAmount);


                totalBeforeTax = Double.parseDouble(planAmount) + Double.parseDouble(extraCharge);

                // An empty paid amount, or a lone ".", is written back into the field as "0", so
                // later readers of paidAmount see "0" rather than empty.
                if (paidAmount.equals("") || paidAmount.equals(".")) {
                    paidAmount = "0";
                }
                if (taxPercent == 0) {
                    totalTax = 0;
                    totalamount = totalBeforeTax - Double.parseDouble(paidAmount);
                } else {
                    totalTax = (totalBeforeTax * taxPercent) / 100;
                    totalamount = totalTax + totalBeforeTax - Double.parseDouble(paidAmount);
                }
            }
        } else if (discountType.equalsIgnoreCase("Percent")) {

            if (!planAmount.equals("") && !planAmount.equals(".")) {
                // A lone "." or an empty discount counts as no discount, so nothing here parses
                // invalid text.
                if (discountValue.equals(".")) {
                    totalDiscount = 0.0;
                } else if (!planAmount.equals("") && !discountValue.equals("")) {
                    // In Percent mode the discount is that share of the plan amount, so 10 on 1000
                    // takes off 100.
                    totalDiscount = (Double.parseDouble(planAmount) * Double.parseDouble(discountValue)) / 100;
                } else {
                    totalDiscount = 0.0;
                }
                planamount = Double.parseDouble(planAmount);

                totalBeforeTax = Double.parseDouble(planAmount) + Double.parseDouble(extraCharge) - totalDiscount;
                if (paidAmount.equals("") || paidAmount.equals(".")) {
                    paidAmount = "0";
                }
                if (taxPercent == 0) {
                    totalTax = 0;
                    totalamount = totalBeforeTax - Double.parseDouble(paidAmount);
                } else {
                    totalTax = (totalBeforeTax * taxPercent) / 100;
                    totalamount = totalTax + totalBeforeTax - Double.parseDouble(paidAmount);
                }
            }
        } else if (discountType.equalsIgnoreCase("Amount")) {

            if (!planAmount.equals("") && !planAmount.equals(".")) {
                if (discountValue.equals(".")) {
                    totalDiscount = 0.0;
                } else if (!planAmount.equals("") && !discountValue.equals("")) {
                    // In Amount mode the discount is taken off as a flat value, so 150 on 1000
                    // leaves 850 before tax.
                    totalDiscount = Double.parseDouble(discountValue);
                } else {
                    totalDiscount = 0.0;
                }
                planamount = Double.parseDouble(planAmount);

                totalBeforeTax = Double.parseDouble(planAmount) + Double.parseDouble(extraCharge) - totalDiscount;
                if (paidAmount.equals("") || paidAmount.equals(".")) {
                    paidAmount = "0";
                }
                if (taxPercent == 0) {
                    totalTax = 0;
                    totalamount = totalBeforeTax - Double.parseDouble(paidAmount);
                } else {
                    totalTax = (totalBeforeTax * taxPercent) / 100;
                    totalamount = totalTax + totalBeforeTax - Double.parseDouble(paidAmount);
                }
            }

        }
        // Both figures are cut to whole numbers by the int cast, not rounded, so a due of 562.9
        // shows as 562. When planAmount is empty or a lone ".", or discountType matches none of
        // the three labels, the previous totals are written again.
        dueAmountInput.setText(String.valueOf((int) totalamount));
        taxAmountInput.setText(String.valueOf((int) totalTax));
    }

    /**
     * Reloads the seat from the selectedSeat preferences, so the booking uses the seat chosen most
     * recently, not the one read earlier. It then shows a progress dialog and posts to the add
     * endpoint. The request, its success and error listeners and its retry policy are each given
     * this activity.
     */
    private void submitNewBooking() {

        SharedPreferences preferences = getSharedPreferences("selectedSeat", Context.MODE_PRIVATE);
        bedId = preferences.getString("bed_id", "");
        bedNo = preferences.getString("bedno", "");
        roomtypeId = preferences.getString("roomtype_id", "");
        floorId = preferences.getString("floor_id", "");
        roomId = preferences.getString("room_id", "");
        roomNo = preferences.getString("room_no", "");
        prefix = preferences.getString("prefix", "");
        seatType = preferences.getString("seattype", "");

        // The dialog is kept in a field that loadMemberLedger and updateMember also assign, so the
        // field refers to whichever dialog was shown last.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        String url = "https://www.bookings.example/api_v1/" + "add_booking.php".replaceAll(" ", "%20");
        Request<String> request = new AddBookingRequest(this, Request.Method.POST, url, new AddBookingSuccessListener(this), new AddBookingErrorListener(this));
        request.setRetryPolicy(new AddBookingRetryPolicy(this));
        requestQueue.add(request);
    }

    /**
     * Works like submitNewBooking but posts to the update endpoint with the update request and
     * listeners. It reloads the seat from selectedSeat, which onCreate filled with the member's
     * seat and the room screen may have changed.
     */
    private void updateMember() {

        SharedPreferences preferences = getSharedPreferences("selectedSeat", Context.MODE_PRIVATE);
        bedId = preferences.getString("bed_id", "");
        bedNo = preferences.getString("bedno", "");
        roomtypeId = preferences.getString("roomtype_id", "");
        floorId = preferences.getString("floor_id", "");
        roomId = preferences.getString("room_id", "");
        roomNo = preferences.getString("room_no", "");
        prefix = preferences.getString("prefix", "");
        seatType = preferences.getString("seattype", "");

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        String url = "https://www.bookings.example/api_v1/" + "update_member.php".replaceAll(" ", "%20");
        Request<String> request = new UpdateMemberRequest(this, Request.Method.POST, url, new UpdateMemberSuccessListener(this), new UpdateMemberErrorListener(this));
        request.setRetryPolicy(new UpdateMemberRetryPolicy(this));
        requestQueue.add(request);
    }

    /**
     * For "plan" items the percent and id are removed by value, then the tax total and id list are
     * rebuilt. List.remove drops only the first equal entry, so with two selected taxes of 5 one
     * "5" remains. Other key types only update their own lists and leave the totals as they are.
     */
    @Override
    public void onItemRemoved(String item, String itemid, String keytype) {
        if (keytype.equalsIgnoreCase("plan")) {
            planTaxPercents.remove(item);
            planTaxIds.remove(itemid);
            updateTotals(planTaxPercents, planTaxIds, "remove");
        } else {
            putstax.remove(item);
            putsserviceAmount.remove(itemid);
        }

    }

    /**
     * For "plan" items the percent and id are appended and the totals rebuilt. Other key types are
     * only recorded in putstax and putsserviceAmount.
     */
    @Override
    public void onItemAdded(String item, String itemid, String keytype) {
        if (keytype.equalsIgnoreCase("plan")) {
            planTaxPercents.add(item);
            planTaxIds.add(itemid);
            updateTotals(planTaxPercents, planTaxIds, "add");
        } else {
            putstax.add(item);
            putsserviceAmount.add(itemid);
        }

    }

    // Rebuilds the tax percentage and the comma-separated tax id list, then refreshes the totals.
    private void updateTotals(List<String> percents, List<String> ids, String action) {
        // Both values are reset, so the result depends only on the lists passed in, not on earlier
        // calls.
        taxPercent = 0.0;
        tax_id = "";
        for (String percent : percents) {
            // Every entry must parse as a number. The entries still selected are summed as
            // percentages, so "5" and "12" give 17, after an add or a remove alike.
            Double result = Double.parseDouble(percent);
            if (action.equals("add")) {
                taxPercent = taxPercent + result;
            } else if (action.equals("remove")) {
                if (percents.size() == 0) {
                    taxPercent = 0.0;
                } else {
                    taxPercent = taxPercent + result;
                }
            }
        }
        // The views are read again before recalculating, so the new tax applies to what is on
        // screen now.
        readInputs();
        recalculateTotals();
        // The id string is rebuilt after the totals, in list order with a comma after each id. An
        // action other than "add" or "remove" leaves taxPercent at 0 and tax_id empty.
        for (String id : ids) {
            if (action.equals("add")) {
                tax_id = tax_id + id + ",";
            } else if (action.equals("remove")) {
                if (ids.size() == 0) {
                    tax_id = "";
                }
                tax_id = tax_id + id + ",";
            }
        }

    }

    /**
     * Parses both strings as yyyy-MM-dd and returns true only when the first is strictly earlier.
     * Equal dates give false, so a start on the last end date is allowed. A parse failure in
     * either string is printed and gives false.
     */
    final boolean isDateBefore(String startingDate, String lastEndDate) {
        boolean status;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = f.parse(startingDate);
            Date d1 = f.parse(lastEndDate);
            status = d.before(d1);
        } catch (ParseException e) {
            e.printStackTrace();
            status = false;
        }
        if (status) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a "Please wait..." dialog and posts to the member ledger endpoint on the shared queue.
     * The request, its listeners and its retry policy are each given this activity.
     */
    private void loadMemberLedger() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        String url = "https://www.bookings.example/api_v1/" + "member_ledger.php".replaceAll(" ", "%20");
        Request<String> request = new MemberLedgerRequest(this, Request.Method.POST, url, new MemberLedgerSuccessListener(this), new MemberLedgerErrorListener(this));
        request.setRetryPolicy(new MemberLedgerRetryPolicy(this));
        requestQueue.add(request);
    }

}
