/*
 * Runs the screen that moves a member onto a new plan and sends the upgrade to the server, with an
 * optional security deposit billed alongside. onCreate reads session values from shared
 * preferences and binds the views. When a MemberData extra is present, it also fills the member
 * fields, copies the member's seat into the "allotedSeat" and "selectedSeat" preferences, and
 * starts the network loads for plans and the deposit taxes. Listener objects attached at the end
 * of onCreate call back into the package-visible methods here. Primary and deposit totals are kept
 * in two parallel sets of fields. Each set is refreshed by a read method followed by a calculate
 * method, in that order. validateForm checks the fields in a fixed order and calls submitUpgrade
 * only when every check passes and actionMode is not "add".
 */
package com.fenbevex.gohostel.member.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.model.MemberData;
import app.modules.core.member.action.MemberActionHelper;
import app.shared.modules.tax.list.TaxAdapter;
import app.shared.modules.tax.list.TaxItem;

/**
 * Upgrades a member's plan, with an optional security deposit that has its own discount, tax list
 * and totals. TaxAdapter.SelectionListener callbacks from both tax lists arrive here, and the
 * tag tells them apart.
 */
public class UpgradePlan extends AppCompatActivity implements TaxAdapter.SelectionListener{
    /**
     * These views hold dates as yyyy-MM-dd text. The invoice date starts as today, and the start
     * date shows the member's current start date, with editing disabled by fillMemberDetails.
     */
    TextView startDateView, expiryDateView, chequeDateView, invoiceDateView;
    LinearLayout roomNoLayout;
    /**
     * These are the primary plan inputs. readPrimaryInputs copies their text into the String
     * fields below, and the totals and the request read only those copies, never the views
     * directly.
     */
    EditText invoiceAmountEdit, dueEdit, taxAmountEdit, memberNameEdit, amountEdit, chequeNumberEdit, bankNameEdit, cardNumberEdit, cardDetailEdit, cardSurchargeEdit,
            paymentMethodEdit, onlineDetailEdit, paidAmountEdit, discountEdit;
    /**
     * roomNo is the trimmed seat label read from roomNoView. It stays null until readPrimaryInputs
     * runs, and validateForm requires it to be non-empty only for members who have a seat id.
     */
    String roomNo, memberName, startDate, expiryDate;
    MemberData memberData;
    /**
     * loadPlans recreates the plan and tax lists as empty lists. The discount and payment type
     * lists are rebuilt by their setup methods, and in each of those the first entry is a
     * placeholder prompt rather than a real choice.
     */
    ArrayList<String> planNameList, planIdList, taxNameList, taxIdList, secondaryDiscountTypeList, paymentTypeList, discountTypeList, planDaysList;
    ArrayList<String> planPriceList, planDiscountList;
    ArrayAdapter<String> planNameAdapter, secondaryDiscountAdapter, paymentTypeAdapter, discountTypeAdapter;
    Spinner planSpinner, discountTypeSpinner, paymentTypeSpinner, secondaryDiscountSpinner;
    LinearLayout paymentLayout, discountLayout;
    LinearLayout chequeLayout, cardLayout, onlineLayout;
    DatePickerDialog datePicker;
    Button submitButton;
    /**
     * These hold today's date, captured each time showDatePicker opens and used as the dialog's
     * initial selection. pickerMonth is zero-based, as Calendar.MONTH returns it.
     */
    private int pickerYear, pickerMonth, pickerDay;
    /**
     * invoiceDate and chequeDate are copied from their views by readPrimaryInputs. validityDays
     * must hold an integer string before calculateExpiryDate runs, because Integer.parseInt throws
     * on null or non-numeric text.
     */
    String invoiceDate, chequeDate, startDay, validityDays, logBy, sessionType, planLabel, planExtra, planNote;
    /**
     * These start as "0" or empty, so they hold parseable or sendable text even before the first
     * readPrimaryInputs call replaces them.
     */
    String amountText = "", paidAmount = "0", invoiceAmount = "0", chequeNumber = "", bankName = "";
    /**
     * planPrice is added to the invoice amount in every primary total. discountType holds spinner
     * text and is compared case-insensitively with "Discount Type", "Percent" and "Amount". Any
     * other value, including the initial "", matches no branch in calculatePrimaryTotals.
     */
    String planPrice = "0", cardNumber = "", cardTransactionDetail = "", onlinePaymentMethod = "", transactionDetail = "", discountValue = "", discountType = "";
    /**
     * actionMode becomes "update" once member data has been set up. validateForm will not submit
     * while it is "add", and setupSecondaryDiscountSpinner preselects an entry only in "update"
     * mode.
     */
    String planId = "", paymentMethod = "", actionMode = "", memberUid, hostelId;

    TextView roomNoView;
    /**
     * These seat fields are copied from memberData in onCreate. submitUpgrade and showAllotedSeat
     * later overwrite some of them from the "selectedSeat" preferences.
     */
    String floorId = "", roomTypeId = "", roomId = "", roomNumber = "", prefix = "", bedNumber = "", seatType = "", allotedSeatType = "", bedId = "";
    LinearLayout rootLayout;
    ProgressDialog progressDialog;

    RecyclerView taxList;
    /**
     * loadTaxes recreates taxItems. taxPercent is the sum of the selected primary tax percentages,
     * and taxIds is their ids, each followed by a comma. updatePrimaryTaxes rebuilds both.
     */
    List<TaxItem> taxItems;
    TaxAdapter taxAdapter;
    double taxPercent = 0, taxAmount;
    String taxIds = "";

    LinearLayout planLayout, securityLayout;
    CheckBox planCheck, securityCheck;
    ImageView planImage, securityImage;
    ImageView roomChangeImage;

    /**
     * oldPlanName and oldPlanAmount are shown in the old-plan sheet. oldPlanId is taken from
     * memberData by fillMemberDetails.
     */
    String oldPlanName = "", oldPlanAmount = "", oldPlanId = "", secondaryDiscountType = "";
    /**
     * The selected primary taxes are kept as two lists in step. Each add appends to both lists,
     * and each remove drops the first equal entry from each. Because only values are stored, two
     * taxes with the same percent are interchangeable: removing either one drops a single "5" and
     * leaves the sum right.
     */
    private List<String> selectedPlanPercents = new ArrayList<>();
    List<String> selectedPlanIds = new ArrayList<>();
    /**
     * calculatePrimaryTotals sets all four values. baseAmount is the parsed invoice amount.
     * totalAmount adds planPrice and subtracts any discount. dueAmount adds tax and subtracts the
     * paid amount.
     */
    double baseAmount = 0.0, totalAmount = 0.0, dueAmount = 0.0, discountAmount = 0.0;
    BottomSheetDialog bottomSheet;

    /**
     * This is the deposit's own tax list. Its selections arrive through the same listener
     * callbacks as the primary list, but with a tag other than "plan".
     */
    RecyclerView secondaryTaxList;
    List<TaxItem> secondaryTaxItems;
    TaxAdapter secondaryTaxAdapter;

    TextView securityPercentView;
    /**
     * These are the security deposit inputs. readSecondaryInputs copies securityEdit,
     * secondaryPaidEdit and secondaryDiscountEdit into the text fields below. The tax and due
     * edits only display the results of calculateSecondaryTotals.
     */
    EditText securityEdit, secondaryPaidEdit, secondaryDiscountEdit, secondaryTaxEdit, secondaryDueEdit;

    /**
     * These start null until readSecondaryInputs runs, so calculateSecondaryTotals needs that call
     * first. secondaryPaidText is replaced with "0" when it is empty.
     */
    String secondaryPaidText, secondaryDiscountText, secondaryAmountText;
    /**
     * loadSecondaryTaxes appends parsed ids here without clearing the list first, so repeated
     * calls accumulate entries.
     */
    List<String> secondaryTaxIdList = new ArrayList<>();
    String secondaryTaxIds = "";
    /**
     * These are the deposit counterparts of selectedPlanPercents and selectedPlanIds, kept in step
     * in the same way.
     */
    List<String> secondarySelectedPercents = new ArrayList<>();
    List<String> secondarySelectedIds = new ArrayList<>();
    double secondaryTaxPercent = 0, secondaryBaseAmount = 0.0, secondaryTotalAmount = 0.0, secondaryDueAmount = 0.0,
            secondaryDiscountAmount = 0.0, secondaryTaxAmount;
    /**
     * submitUpgrade sends the s_ deposit fields only when securityEnabled equals "yes" in any case
     * and secondaryBaseAmount is over 1. secondaryPlanPrice is added into the deposit total, the
     * same way planPrice is for the plan.
     */
    String securityEnabled = "no", secondaryPlanPrice = "0";
    MemberActionHelper helper;
    /**
     * fillMemberDetails sets this from memberData, and submitUpgrade sends it as member_id.
     */
    String resolvedMemberId = "";
    /**
     * Reads the session, binds every view, sets up the member when one was passed in, and then
     * attaches the listeners. The listeners come last so that every view and list they touch
     * already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_upgrade_plan);


        // The session keys map as follows: "uid" becomes logBy, "muid" becomes memberUid and
        // "sType" becomes sessionType. Missing keys give "".
        SharedPreferences sApp = getSharedPreferences("appSession", MODE_PRIVATE);
        logBy = sApp.getString("uid", "");
        memberUid = sApp.getString("muid", "");
        sessionType = sApp.getString("sType", "");

        // hostelId comes from the "selectedLib" preferences and is sent as hostel_id in every
        // request this screen makes.
        SharedPreferences sharedLibrary = getSharedPreferences("selectedLib", MODE_PRIVATE);
        hostelId = sharedLibrary.getString("libId", "");


        memberNameEdit = (EditText) findViewById(R.id.et_uName);
        amountEdit = (EditText) findViewById(R.id.et_uAmount);
        chequeNumberEdit = (EditText) findViewById(R.id.et_payChequeno);
        bankNameEdit = (EditText) findViewById(R.id.et_payCBankname);
        cardNumberEdit = (EditText) findViewById(R.id.et_paycardno);
        cardDetailEdit = (EditText) findViewById(R.id.et_paycardTDetail);
        cardSurchargeEdit = (EditText) findViewById(R.id.et_paycardsurcharge);
        paymentMethodEdit = (EditText) findViewById(R.id.et_paypmethod);
        onlineDetailEdit = (EditText) findViewById(R.id.et_payonlineTDetail);
        paidAmountEdit = (EditText) findViewById(R.id.et_uPaidAmount);
        invoiceAmountEdit = (EditText) findViewById(R.id.et_uInvAmount);
        discountEdit = (EditText) findViewById(R.id.et_discountgiven);
        dueEdit = (EditText) findViewById(R.id.et_dueAmt);
        taxAmountEdit = (EditText) findViewById(R.id.et_taxAmt);


        // The cheque, card and online detail sections start hidden, so only the layout common to
        // all payment methods is visible at first.
        chequeLayout = (LinearLayout) findViewById(R.id.llpayment_cheque);
        chequeLayout.setVisibility(View.GONE);
        cardLayout = (LinearLayout) findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(View.GONE);
        onlineLayout = (LinearLayout) findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(View.GONE);
        roomChangeImage = (ImageView) findViewById(R.id.iv_cngroom);

        paymentLayout = (LinearLayout) findViewById(R.id.llpayment);
        discountLayout = (LinearLayout) findViewById(R.id.llDisc);
        chequeDateView = (TextView) findViewById(R.id.tv_chequeDate);
        roomNoView = (TextView) findViewById(R.id.tv_roomno);
        invoiceDateView = (TextView)findViewById(R.id.tv_udate);
        startDateView = (TextView)findViewById(R.id.tv_ustartdate);
        expiryDateView = (TextView)findViewById(R.id.tv_uExpiryDate);
        roomNoLayout = (LinearLayout)findViewById(R.id.llroomno);

        planSpinner = (Spinner) findViewById(R.id.sp_uPlan);
        discountTypeSpinner = (Spinner)findViewById(R.id.sp_udiscType);
        paymentTypeSpinner = (Spinner) findViewById(R.id.sp_upaymentType);

        planSpinner.setEnabled(false);
        submitButton = (Button) findViewById(R.id.btn_submit);
        rootLayout = (LinearLayout)findViewById(R.id.root);

        // Disabling nested scrolling lets the tax list scroll together with its parent instead of
        // on its own.
        taxList = findViewById(R.id.rv_mtax);
        taxList.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager taxLayout = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        taxList.setLayoutManager(taxLayout);

        planImage = (ImageView) findViewById(R.id.iv_plan);
        securityImage = (ImageView) findViewById(R.id.iv_security);
        planCheck = (CheckBox) findViewById(R.id.chk_plan);
        securityCheck = (CheckBox) findViewById(R.id.chk_security);
        planLayout = (LinearLayout) findViewById(R.id.llplan);
        securityLayout = (LinearLayout) findViewById(R.id.ll_security);
        // The deposit section starts hidden.
        securityLayout.setVisibility(View.GONE);
        securityPercentView = findViewById(R.id.tv_security_per);
        securityEdit = (EditText) findViewById(R.id.et_security);
        secondaryPaidEdit = findViewById(R.id.et_uPaidAmount_sec);
        secondaryDiscountEdit = findViewById(R.id.et_discountgiven_sec);
        secondaryTaxEdit = findViewById(R.id.et_taxAmt_sec);
        secondaryDueEdit = findViewById(R.id.et_dueAmt_sec);
        secondaryDiscountSpinner = findViewById(R.id.sp_udiscType_sec);
        secondaryTaxList = findViewById(R.id.rv_mtax_sec);
        secondaryTaxList.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager secondaryTaxLayout = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        secondaryTaxList.setLayoutManager(secondaryTaxLayout);
        helper = new MemberActionHelper(UpgradePlan.this);
        // Only a MemberData extra drives member setup. Without it, no plan list, discount spinner
        // or payment spinner is set up, and only the invoice date, the primary taxes and the
        // listeners are prepared.
        if (getIntent().getSerializableExtra("memberData") != null) {
            memberData = (MemberData) getIntent().getSerializableExtra("memberData");

            // An empty seat id marks an add-on membership. In that case the room row is hidden and
            // no seat preferences are written. Otherwise the seat is copied into both preference
            // files. Both branches then run the same setup sequence.
            if (memberData.getSeatId().equals("")) {
                getSupportActionBar().setTitle("Upgrade AddOn Membership");
                roomNoLayout.setVisibility(View.GONE);


                // fillMemberDetails sets resolvedMemberId and oldPlanId, which later steps and
                // submitUpgrade read. setupSecondaryDiscountSpinner runs here while actionMode is
                // still empty, so it only fills the spinner and selects nothing.
                fillMemberDetails();
                loadPlans(memberData.getPlanName());
                setupDiscountTypeSpinner();
                setupPaymentSpinner();
                setupSecondaryDiscountSpinner("");
                loadSecondaryTaxes("");
                submitButton.setText("Update");
                actionMode = "update";
            }else {
                getSupportActionBar().setTitle("Upgrade Membership");
                roomNoLayout.setVisibility(View.VISIBLE);

                // A whole room's seat id is the room's, not a bed's: submitUpgrade sends the room.
                bedId = memberData.getSeatType().equalsIgnoreCase("room") ? "" : memberData.getSeatId();
                bedNumber = memberData.getBedNo();
                roomTypeId = memberData.getRoomTypeId();
                floorId = memberData.getFloorId();
                roomId = memberData.getSeatId();
                roomNumber = memberData.getRoomNo();
                prefix = memberData.getPrefix();
                seatType = memberData.getSeatType();

                // "allotedSeat" keeps the seat the member holds now. "selectedSeat" starts out
                // equal to it and is the copy that submitUpgrade and showAllotedSeat read, so only
                // the selected copy has to change for a different seat to be sent.
                SharedPreferences sharedAlloted = getSharedPreferences("allotedSeat", MODE_PRIVATE);
                SharedPreferences.Editor allotedEditor = sharedAlloted.edit();
                allotedEditor.putString("abed_id", bedId);
                allotedEditor.putString("abedno", bedNumber);
                allotedEditor.putString("aroomtype_id", roomTypeId);
                allotedEditor.putString("afloor_id", floorId);
                allotedEditor.putString("aroom_id", roomId);
                allotedEditor.putString("aroom_no", roomNumber);
                allotedEditor.putString("aprefix", prefix);
                allotedEditor.putString("aseattype", seatType);
                allotedEditor.apply();

                SharedPreferences sharedSelected = getSharedPreferences("selectedSeat", MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedSelected.edit();
                editor.putString("bed_id", bedId);
                editor.putString("bedno", bedNumber);
                editor.putString("roomtype_id", roomTypeId);
                editor.putString("floor_id", floorId);
                editor.putString("room_id", roomId);
                editor.putString("room_no", roomNumber);
                editor.putString("prefix", prefix);
                editor.putString("seattype", seatType);
                editor.apply();
                // The label is prefix-room for a room and prefix-room-bed for a bed, with the
                // prefix and its dash left out when the prefix is empty. For example, prefix "A",
                // room "12" and bed "3" give "A-12-3". Any other seat type leaves the label
                // unchanged.
                if (seatType.equalsIgnoreCase("room")){
                    if (prefix.equals("")){
                        roomNoView.setText(roomNumber);
                    }else{
                        roomNoView.setText(prefix + "-" + roomNumber);
                    }

                }else if (seatType.equalsIgnoreCase("bed")){
                    if (prefix.equals("")){
                        roomNoView.setText(roomNumber + "-" + bedNumber);
                    }else{
                        roomNoView.setText(prefix + "-" + roomNumber+ "-" + bedNumber);
                    }

                }



                fillMemberDetails();
                loadPlans(memberData.getPlanName());
                setupDiscountTypeSpinner();
                setupPaymentSpinner();
                setupSecondaryDiscountSpinner("");
                loadSecondaryTaxes("");
                submitButton.setText("Update");
                actionMode = "update";
            }

        }

        // The invoice date defaults to today, formatted as yyyy-MM-dd in the default locale. This
        // is the same pattern that calculateExpiryDate parses.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(currentTime);
        invoiceDateView.setText(currentDate);

        // loadTaxes runs whether or not member data was supplied.
        loadTaxes();
        // Each listener receives this activity and calls back into its fields and package-visible
        // methods.
        planCheck.setOnCheckedChangeListener(new PlanCheckedListener(this));
        securityCheck.setOnCheckedChangeListener(new SecurityCheckedListener(this));
        planSpinner.setOnItemSelectedListener(new PlanSelectedListener(this));
        discountTypeSpinner.setOnItemSelectedListener(new DiscountTypeSelectedListener(this));
        secondaryDiscountSpinner.setOnItemSelectedListener(new SecurityDiscountSelectedListener(this));
        securityEdit.addTextChangedListener(new SecurityPercentWatcher(this));
        paymentTypeSpinner.setOnItemSelectedListener(new PaymentMethodSelectedListener(this));
        invoiceDateView.setOnClickListener(new InvoiceDateClickListener(this));
        chequeDateView.setOnClickListener(new ChequeDateClickListener(this));
        startDateView.setOnClickListener(new StartDateClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        paidAmountEdit.addTextChangedListener(new PaidAmountWatcher(this));
        secondaryPaidEdit.addTextChangedListener(new SecurityPaidWatcher(this));
        discountEdit.addTextChangedListener(new DiscountWatcher(this));
        secondaryDiscountEdit.addTextChangedListener(new SecurityDiscountWatcher(this));
        roomChangeImage.setOnClickListener(new ChangeRoomClickListener(this));


    }
    /**
     * Shows the member's number and current dates from memberData, together with the stored old
     * plan name and amount, in a bottom sheet. It needs memberData, which is set only when the
     * intent carried it. Every call builds a new sheet and stores it in bottomSheet, replacing the
     * previous reference.
     */
    private void showOldPlanSheet(){
        View dialogView = getLayoutInflater().inflate(R.layout.bottomsheet_oldplan, null);
        EditText et_mid = (EditText) dialogView.findViewById(R.id.et_mID);
        EditText et_oplanName = (EditText) dialogView.findViewById(R.id.et_oldplanName);
        EditText et_oplanAmount = (EditText) dialogView.findViewById(R.id.et_oldplanAmount);
        EditText et_startDate = (EditText) dialogView.findViewById(R.id.et_oldsDate);
        EditText et_expiryDate = (EditText) dialogView.findViewById(R.id.et_oldeDate);
        et_mid.setText(memberData.getMemberNo());
        et_startDate.setText(memberData.getStartDate());
        et_expiryDate.setText(memberData.getExpiryDate());
        et_oplanName.setText(oldPlanName);
        et_oplanAmount.setText(oldPlanAmount);

        dialogView.findViewById(R.id.closeDialogImg).setOnClickListener(new CloseSheetListener(this));
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(dialogView);
        bottomSheet.show();
    }
    /**
     * Position 0, "Discount Type", is a placeholder. calculatePrimaryTotals treats that text as no
     * discount, and submitUpgrade sends empty discount fields for it.
     */
    private void setupDiscountTypeSpinner(){
        discountTypeList = new ArrayList<String>();
        discountTypeList.add("Discount Type");
        discountTypeList.add("Percent");
        discountTypeList.add("Amount");
        discountTypeAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, discountTypeList);
        discountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        discountTypeSpinner.setAdapter(discountTypeAdapter);


    }


    /**
     * Resets taxItems and posts the member uid and hostel id to request the tax list. Listener
     * objects that receive this activity handle the response and the error. A new Volley request
     * queue is created on each call.
     */
    private void loadTaxes() {
        taxItems = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);
        JsonArrayPostRequest jor = new JsonArrayPostRequest("https://www.lodging.example/api_v1/view_tax.php", new TaxListResponseListener(this), new TaxListErrorListener(this), params);
        jor.setRetryPolicy(new UpgradeTaxListRetryPolicy(this));
        Volley.newRequestQueue(this).add(jor);
    }






    /**
     * Stores the member id and old plan id in fields and shows the name and start date. Name,
     * invoice amount and start date are then disabled, so their text can change only from code,
     * not by typing.
     */
    private void fillMemberDetails(){

        resolvedMemberId = memberData.getMemberId();
        String image = memberData.getImage();
        String memberName = memberData.getName();
        String mobile = memberData.getMobile();
        String email = memberData.getEmail();
        String aadhar = memberData.getAadhar();
        String father = memberData.getFatherName();
        String gender = memberData.getGender();
        String dob = memberData.getDob();
        String address = memberData.getAddress();
        String city = memberData.getCity();
        String state = memberData.getState();
        String planStartDate = memberData.getStartDate();
        String planExpiryDate = memberData.getExpiryDate();
        String occupation = memberData.getOccupation();
        String country = memberData.getCountry();
        oldPlanId = memberData.getPlanId();
        memberNameEdit.setText(memberName);
        startDateView.setText(planStartDate);

        memberNameEdit.setEnabled(false);
        invoiceAmountEdit.setEnabled(false);
        startDateView.setEnabled(false);
    }

    /**
     * The first entry is a prompt. validateForm rejects a paymentMethod equal to that exact text.
     */
    private void setupPaymentSpinner(){
        paymentTypeList = new ArrayList<>();
        paymentTypeList.add("Select Your Payment Method");
        paymentTypeList.add("Cash");
        paymentTypeList.add("Cheque");
        paymentTypeList.add("Card Payment");
        paymentTypeList.add("Online Payment");
        paymentTypeAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, paymentTypeList);
        paymentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentTypeSpinner.setAdapter(paymentTypeAdapter);


    }




   /**
    * All plan and tax lists are replaced before the request, so the response fills fresh lists.
    * The member's plan name is passed on to the response listener, which preselects that plan.
    */
   private void loadPlans(String planName){
       planNameList = new ArrayList<>();
       planIdList = new ArrayList<>();
       planPriceList = new ArrayList<>();
       taxNameList = new ArrayList<>();
       taxIdList = new ArrayList<>();
       planDaysList = new ArrayList<>();
       planDiscountList = new ArrayList<>();



       // The same endpoint is given type "view" here, together with the session member uid and the
       // hostel id.
       Map<String, String> params = new HashMap<String, String>();
       params.put("type", "view");
       params.put("muid", memberUid);
       params.put("hostel_id", hostelId);
       JsonArrayPostRequest jor = new JsonArrayPostRequest("https://www.lodging.example/api_v1/add_plan.php", new UpgradePlanListResponseListener(this, planName), new UpgradePlanListErrorListener(this), params);
       jor.setRetryPolicy(new UpgradePlanListRetryPolicy(this));
       Volley.newRequestQueue(this).add(jor);
   }
   /**
    * Reads the selected seat back from preferences, shows a progress dialog and assembles the
    * upgrade parameters. Amounts are turned into whole numbers by truncation, so 1180.75 is sent
    * as "1180". The request itself is posted through UpgradeStringRequest, with this activity's
    * response and error listeners.
    */
   private void submitUpgrade(){
       // It reads "selectedSeat", not "allotedSeat", so the seat sent is whichever one is
       // currently selected, even though the local variable is named for the allotted seat.
       SharedPreferences sharedAlloted = getSharedPreferences("selectedSeat", MODE_PRIVATE);

       bedId = sharedAlloted.getString("bed_id", "");
       bedNumber = sharedAlloted.getString("bedno", "");
       roomTypeId = sharedAlloted.getString("roomtype_id", "");
       floorId = sharedAlloted.getString("floor_id", "");
       roomId = sharedAlloted.getString("room_id", "");
       roomNumber = sharedAlloted.getString("room_no", "");
       prefix = sharedAlloted.getString("prefix", "");
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        Uri.Builder builder = Uri.parse("https://www.lodging.example/api_v1/upgrade_member.php").buildUpon();
        // Seat parameters are sent only for members with an allotted seat
        if (!memberData.getSeatId().equals("")){
            // A non-empty bed id is sent as both room_id and seat_id with seat type "bed". An
            // empty bed id, which onCreate stores for a whole room, sends the room's floor, type,
            // number, prefix and id instead.
            if (!bedId.equals("")){
                builder.appendQueryParameter("room_id", bedId);
                builder.appendQueryParameter("seat_id", bedId);
                builder.appendQueryParameter("seat_type", "bed");
            }else{
                builder.appendQueryParameter("floor_id", floorId);
                builder.appendQueryParameter("roomtype_id", roomTypeId);
                builder.appendQueryParameter("room_no", roomNumber);
                builder.appendQueryParameter("seat_id", roomId);
                builder.appendQueryParameter("prefix", prefix);
                builder.appendQueryParameter("seat_type", "room");
            }


        }
        // The start and expiry dates are the view texts as read by readPrimaryInputs, in
        // yyyy-MM-dd form.
        builder.appendQueryParameter("member_id", resolvedMemberId);
        builder.appendQueryParameter("start_date", startDate);
        builder.appendQueryParameter("expiry_date", expiryDate);

        // These keys are always sent as empty strings.
        builder.appendQueryParameter("expiry_date_pt", "");
        builder.appendQueryParameter("date", invoiceDate);

        builder.appendQueryParameter("sir_charge_amt", "");
        builder.appendQueryParameter("sir_charge", "");

        builder.appendQueryParameter("paid_amount", paidAmount);
        builder.appendQueryParameter("plan_id", planId);
        builder.appendQueryParameter("payment_method", paymentMethod);

        builder.appendQueryParameter("cheque_no", chequeNumber);
        builder.appendQueryParameter("bank_name", bankName);
        builder.appendQueryParameter("cheque_date", chequeDate);

        builder.appendQueryParameter("card_no", cardNumber);
        builder.appendQueryParameter("card_transaction_detail", cardTransactionDetail);

        builder.appendQueryParameter("online_payment_method", onlinePaymentMethod);
        builder.appendQueryParameter("transaction_detail", transactionDetail);

        builder.appendQueryParameter("details", "");

        // tax_string is "{," followed by the ids. For example, taxes 3 and 7 give "{,3,7,".
        // loadSecondaryTaxes strips the same "{," marker when it reads such a string back.
        builder.appendQueryParameter("tax_string", "{," + taxIds);
        // The placeholder sends empty discount fields. Otherwise the type is lowercased, so
        // "Percent" becomes "percent", and it is sent with the discount value exactly as typed.
        if (discountType.equalsIgnoreCase("Discount Type")){
            builder.appendQueryParameter("discount_type", "");
            builder.appendQueryParameter("discount", "");
        }else {
            builder.appendQueryParameter("discount_type", discountType.toLowerCase());
            builder.appendQueryParameter("discount", discountValue);
        }

        // The int cast truncates toward zero. For example, 1180.75 becomes "1180" and -0.5 becomes
        // "0".
        builder.appendQueryParameter("amount", String.valueOf((int) baseAmount));
        builder.appendQueryParameter("tax_amount", String.valueOf((int) taxAmount));
        builder.appendQueryParameter("due_amount", String.valueOf((int) dueAmount));

       // The deposit reuses the primary payment method and its cheque, card and online details.
       // Only its amounts, taxes and discount are its own. A base of exactly 1 or less counts as
       // no deposit.
       if (securityEnabled.equalsIgnoreCase("yes") && secondaryBaseAmount > 1){

           builder.appendQueryParameter("s_transaction_detail", transactionDetail);
           builder.appendQueryParameter("s_online_payment_method", onlinePaymentMethod);

           builder.appendQueryParameter("s_card_transaction_detail", cardTransactionDetail);
           builder.appendQueryParameter("s_card_no", cardNumber);

           builder.appendQueryParameter("s_cheque_date", chequeDate);
           builder.appendQueryParameter("s_bank_name", bankName);
           builder.appendQueryParameter("s_cheque_no", chequeNumber);
           builder.appendQueryParameter("s_payment_method", paymentMethod);

           // s_amount and s_paid_amount are sent as typed text and are not truncated, while
           // s_discount_amount is truncated to an int. s_tax_id uses the same "{," form as
           // tax_string.
           builder.appendQueryParameter("s_amount", secondaryAmountText);
           builder.appendQueryParameter("s_paid_amount", secondaryPaidText);
           builder.appendQueryParameter("s_tax_id", "{," + secondaryTaxIds);
           if (secondaryDiscountType.equalsIgnoreCase("Discount Type")){
               builder.appendQueryParameter("s_discount_type", "");
               builder.appendQueryParameter("s_discount", "");
               builder.appendQueryParameter("s_discount_amount", "");
           }else {
               builder.appendQueryParameter("s_discount_type", secondaryDiscountType.toLowerCase());
               builder.appendQueryParameter("s_discount", secondaryDiscountText);
               builder.appendQueryParameter("s_discount_amount", String.valueOf((int) secondaryDiscountAmount));
           }
       }else {
           // Without a deposit, only an empty s_amount is sent.
           builder.appendQueryParameter("s_amount", "");

       }






        // These are the session member uid, the logged-in user, and the selected hostel.
        builder.appendQueryParameter("muid", memberUid);
        builder.appendQueryParameter("log_by", logBy);
        builder.appendQueryParameter("hostel_id", hostelId);
        String requestUrl = builder.build().toString();




        // A new Volley queue is created for each submission, and UpgradeRetryPolicy sets the retry
        // behaviour for this request.
        UpgradeStringRequest sr = new UpgradeStringRequest(this, Request.Method.POST, "https://www.lodging.example/api_v1/upgrade_member.php", new UpgradeResponseListener(this), new UpgradeErrorListener(this));
            sr.setRetryPolicy(new UpgradeRetryPolicy(this));
            Volley.newRequestQueue(this).add(sr);

    }

    /**
     * The checks run in a fixed order, and only the first failure is reported and focused. The
     * method reads the fields set by readPrimaryInputs, so that call must have run first, since
     * memberName, startDate and roomNo start out null.
     */
    final void validateForm() {

        if (memberName.isEmpty()) {
            Snackbar.make(rootLayout, "Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
            memberNameEdit.setError("Oops! Member's Name is empty");
            memberNameEdit.requestFocus();
        }
        else if (planId.isEmpty()) {
            Snackbar.make(rootLayout, "Please select a plan to upgrade", Snackbar.LENGTH_LONG).show();
            planSpinner.requestFocusFromTouch();
            planSpinner.performClick();
        }else if (startDate.isEmpty()) {
            Snackbar.make(rootLayout, "Select Start Date", Snackbar.LENGTH_LONG).show();
            startDateView.requestFocusFromTouch();
        }else if (paymentMethod.equals("Select Your Payment Method")) {
            Snackbar.make(rootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
            paymentTypeSpinner.requestFocusFromTouch();
            paymentTypeSpinner.performClick();
        }else if (paidAmount.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Paid Amount", Snackbar.LENGTH_LONG).show();
            paidAmountEdit.setError("Enter Paid Amount");
            paidAmountEdit.requestFocus();
        }else if (amountText.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Amount", Snackbar.LENGTH_LONG).show();
            amountEdit.setError("Enter Amount");
            amountEdit.requestFocus();
        }else if ((int) dueAmount<0) {
            Snackbar.make(rootLayout, "Paid amount is grater then plan amount", Snackbar.LENGTH_LONG).show();
            paidAmountEdit.setError("Enter Paid Amount");
            paidAmountEdit.requestFocus();
        }else if (roomNo.isEmpty() && !memberData.getSeatId().equals("")) {
            Snackbar.make(rootLayout, "Please allot bed or room to your member", Snackbar.LENGTH_LONG).show();
            roomNoView.requestFocusFromTouch();
        }else if(!actionMode.equals("add")){
            submitUpgrade();
        }

    }



     /**
      * Recomputes the primary base, total, tax and due from the string fields, subtracting a
      * discount only for Percent or Amount. Tax is applied after the discount. For example,
      * invoice 1000, planPrice 0 and Percent 10 give a discount of 100 and a total of 900.
      * taxPercent 18 then gives tax 162, and paid 500 leaves 562 due.
      */
     final void calculatePrimaryTotals(){
        if (discountType.equalsIgnoreCase("Discount Type")){
            // An empty invoice amount skips the whole computation, leaving the previous values.
            // The edits below are still rewritten with them.
            if (!invoiceAmount.equals("")){
                baseAmount = Double.parseDouble(invoiceAmount);
                totalAmount = Double.parseDouble(invoiceAmount) + Double.parseDouble(planPrice);
                // An empty paid amount counts as 0 and is written back into paidAmount.
                if (paidAmount.equals("")){
                    paidAmount = "0";
                }
                // With no tax, taxAmount is set to exactly 0 rather than computed, and the due is
                // just total minus paid.
                if(taxPercent==0){
                    taxAmount = 0;
                    dueAmount = totalAmount - Double.parseDouble(paidAmount);
                }else {
                    taxAmount = (taxPercent * totalAmount) / 100;
                    dueAmount = totalAmount + taxAmount - Double.parseDouble(paidAmount);
                }



            }

        }else if (discountType.equalsIgnoreCase("Percent")){
            if (!invoiceAmount.equals("")){
                // readPrimaryInputs does not clear a lone "." from discountValue, so it is caught
                // here and counts as no discount.
                if (discountValue.equals(".")){
                    discountAmount = 0;

                }else if (!invoiceAmount.equals("") && !discountValue.equals("")){
                    // The percentage applies to the invoice amount only, not to planPrice. For
                    // example, 10% on invoice 1000 with planPrice 200 gives a discount of 100 and
                    // a total of 1100.
                    discountAmount = (Double.parseDouble(invoiceAmount) * Double.parseDouble(discountValue)) / 100;
                }else{
                    discountAmount = 0;
                }
                baseAmount = Double.parseDouble(invoiceAmount);
                totalAmount = Double.parseDouble(invoiceAmount) + Double.parseDouble(planPrice) - discountAmount;
                if (paidAmount.equals("")){
                    paidAmount = "0";
                }
                if(taxPercent==0){
                    taxAmount = 0;
                    dueAmount = totalAmount - Double.parseDouble(paidAmount);
                }else {
                    taxAmount = (taxPercent * totalAmount) / 100;
                    dueAmount = totalAmount + taxAmount - Double.parseDouble(paidAmount);
                }

            }

        }else if (discountType.equalsIgnoreCase("Amount")){
            if (!invoiceAmount.equals("")){
                if (discountValue.equals(".")){
                    discountAmount = 0;
                }else if (!invoiceAmount.equals("") && !discountValue.equals("")){
                    // An Amount discount is a flat value. For example, 150 off invoice 1000 with
                    // planPrice 0 gives a total of 850.
                    discountAmount = Double.parseDouble(discountValue);
                }else{
                    discountAmount = 0;
                }
                baseAmount = Double.parseDouble(invoiceAmount);
                totalAmount = Double.parseDouble(invoiceAmount) + Double.parseDouble(planPrice) - discountAmount;
                if (paidAmount.equals("")){
                    paidAmount = "0";
                }
                if(taxPercent==0){
                    taxAmount = 0;
                    dueAmount = totalAmount - Double.parseDouble(paidAmount);
                }else {
                    taxAmount = (taxPercent * totalAmount) / 100;
                    dueAmount = totalAmount + taxAmount - Double.parseDouble(paidAmount);
                }

            }


        }

        // The edits show truncated integers, while the fields keep their fractions for later
        // steps.
        dueEdit.setText(String.valueOf((int) dueAmount));
        taxAmountEdit.setText(String.valueOf((int)taxAmount));
    }

    /**
     * Mirrors calculatePrimaryTotals using the deposit fields. For example, a deposit of 2000 with
     * an Amount discount of 200 gives a total of 1800. Tax of 5 then adds 90, and paid 1000 leaves
     * 890 due. secondaryAmountText must already be set by readSecondaryInputs. An unmatched type,
     * such as the initial "", skips every branch.
     */
    final void calculateSecondaryTotals(){
        if (secondaryDiscountType.equalsIgnoreCase("Discount Type")){
            if (!secondaryAmountText.equals("")){
                secondaryBaseAmount = Double.parseDouble(secondaryAmountText);
                secondaryTotalAmount = Double.parseDouble(secondaryAmountText) + Double.parseDouble(secondaryPlanPrice);
                if (secondaryPaidText.equals("")){
                    secondaryPaidText = "0";
                }
                if(secondaryTaxPercent==0){
                    secondaryTaxAmount = 0;
                    secondaryDueAmount = secondaryTotalAmount - Double.parseDouble(secondaryPaidText);
                }else {
                    secondaryTaxAmount = (secondaryTaxPercent * secondaryTotalAmount) / 100;
                    secondaryDueAmount = secondaryTotalAmount + secondaryTaxAmount - Double.parseDouble(secondaryPaidText);
                }



            }

        }else if (secondaryDiscountType.equalsIgnoreCase("Percent")){
            if (!secondaryAmountText.equals("")){
                // readSecondaryInputs does not clear "." from the discount text, so a lone point
                // counts as no discount here.
                if (secondaryDiscountText.equals(".")){
                    secondaryDiscountAmount = 0;

                }else if (!secondaryAmountText.equals("") && !secondaryDiscountText.equals("")){
                    // As with the primary total, the percentage applies only to the deposit amount
                    // and not to secondaryPlanPrice.
                    secondaryDiscountAmount = (Double.parseDouble(secondaryAmountText) * Double.parseDouble(secondaryDiscountText)) / 100;
                }else{
                    secondaryDiscountAmount = 0;
                }
                secondaryBaseAmount = Double.parseDouble(secondaryAmountText);
                secondaryTotalAmount = Double.parseDouble(secondaryAmountText) + Double.parseDouble(secondaryPlanPrice) - secondaryDiscountAmount;
                if (secondaryPaidText.equals("")){
                    secondaryPaidText = "0";
                }
                if(secondaryTaxPercent==0){
                    secondaryTaxAmount = 0;
                    secondaryDueAmount = secondaryTotalAmount - Double.parseDouble(secondaryPaidText);
                }else {
                    secondaryTaxAmount = (secondaryTaxPercent * secondaryTotalAmount) / 100;
                    secondaryDueAmount = secondaryTotalAmount + secondaryTaxAmount - Double.parseDouble(secondaryPaidText);
                }

            }

        }else if (secondaryDiscountType.equalsIgnoreCase("Amount")){
            if (!secondaryAmountText.equals("")){
                if (secondaryDiscountText.equals(".")){
                    secondaryDiscountAmount = 0;
                }else if (!secondaryDiscountText.equals("")){
                    secondaryDiscountAmount = Double.parseDouble(secondaryDiscountText);
                }else{
                    secondaryDiscountAmount = 0;
                }
                secondaryBaseAmount = Double.parseDouble(secondaryAmountText);
                secondaryTotalAmount = Double.parseDouble(secondaryAmountText) + Double.parseDouble(secondaryPlanPrice) - secondaryDiscountAmount;
                if (secondaryPaidText.equals("")){
                    secondaryPaidText = "0";
                }
                if(secondaryTaxPercent==0){
                    secondaryTaxAmount = 0;
                    secondaryDueAmount = secondaryTotalAmount - Double.parseDouble(secondaryPaidText);
                }else {
                    secondaryTaxAmount = (secondaryTaxPercent * secondaryTotalAmount) / 100;
                    secondaryDueAmount = secondaryTotalAmount + secondaryTaxAmount - Double.parseDouble(secondaryPaidText);
                }


            }



        }
        // The values are shown truncated to whole numbers, the same way as in the primary display.
        secondaryDueEdit.setText(String.valueOf((int) secondaryDueAmount));
        secondaryTaxEdit.setText(String.valueOf((int)secondaryTaxAmount));
    }
    /**
     * Payment details are trimmed. Amounts are not, but Double.parseDouble ignores surrounding
     * whitespace. A lone "." (the decimal point typed first) reads as empty, here and in
     * readSecondaryInputs.
     */
    final void readPrimaryInputs(){
        roomNo = roomNoView.getText().toString().trim();
        invoiceDate = invoiceDateView.getText().toString();
        memberName = memberNameEdit.getText().toString();
        amountText = amountEdit.getText().toString();
        paidAmount = paidAmountEdit.getText().toString();
        invoiceAmount = invoiceAmountEdit.getText().toString();
        startDate = startDateView.getText().toString();
        expiryDate = expiryDateView.getText().toString();
        chequeNumber = chequeNumberEdit.getText().toString().trim();
        bankName = bankNameEdit.getText().toString().trim();
        chequeDate = chequeDateView.getText().toString().trim();
        cardNumber = cardNumberEdit.getText().toString().trim();
        cardTransactionDetail = cardDetailEdit.getText().toString().trim();
        onlinePaymentMethod = paymentMethodEdit.getText().toString().trim();
        transactionDetail = onlineDetailEdit.getText().toString().trim();
        discountValue = discountEdit.getText().toString().trim();
        if (paidAmount.equals(".")) paidAmount = "";
        if (invoiceAmount.equals(".")) invoiceAmount = "";

    }

    /**
     * Trims all three texts and turns a lone "." in the amount or paid text into empty. The
     * discount text keeps "." because calculateSecondaryTotals handles it.
     */
    final void readSecondaryInputs(){
        secondaryAmountText = securityEdit.getText().toString().trim();
        secondaryPaidText = secondaryPaidEdit.getText().toString().trim();
        if (secondaryAmountText.equals(".")) secondaryAmountText = "";
        if (secondaryPaidText.equals(".")) secondaryPaidText = "";
        secondaryDiscountText = secondaryDiscountEdit.getText().toString().trim();
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_upgrade, menu);
        return true;
    }

    /**
     * Up navigates to the parent declared for this activity, and the old-plan item opens the
     * sheet. The method returns true for every item, including unknown ones, so nothing falls
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home: androidx.core.app.NavUtils.navigateUpFromSameTask(this); return true;
            case R.id.menu_oldplan:showOldPlanSheet();return true;
        }


        return true;
    }

    /**
     * Rebuilds taxPercent and taxIds from the whole current selection instead of adjusting by one
     * entry, so "add" and "remove" give the same result for the same list. percents holds
     * percentages as text, and a non-numeric entry makes Double.parseDouble throw. For example,
     * entries "5" and "12" with ids "3" and "7" give taxPercent 17 and taxIds "3,7,".
     */
    private void updatePrimaryTaxes(List<String> percents, List<String> ids, String action) {
        taxPercent = 0;
        taxIds = "";
        for (String str : percents) {

            double tax = Double.parseDouble(str);

            if (action.equals("add")){
                taxPercent = taxPercent + tax;
            }else if(action.equals("remove")){
                if (percents.size() == 0){
                    taxPercent = 0;
                }
                else{
                    taxPercent = taxPercent + tax;
                }
            }

        }
        // Totals are recalculated between the two loops, once taxPercent is final. taxIds is
        // rebuilt afterwards, because the totals do not use it.
        readPrimaryInputs();
        calculatePrimaryTotals();
        for (String str : ids) {


            if (action.equals("add")){
                taxIds = taxIds + str + ",";
            }else if(action.equals("remove")){
                if (ids.size() == 0){
                    taxIds = "";
                }
                else{
                    taxIds = taxIds + str + ",";
                }
            }
        }
    }

    @Override
    public void onSelectionAdded(String percent, String id, String tag) {
        // "plan" routes the callback to the primary tax list. Any other tag goes to the
        // security-deposit list.
        if (tag.equalsIgnoreCase("plan")){
            selectedPlanPercents.add(percent);
            selectedPlanIds.add(id);
            updatePrimaryTaxes(selectedPlanPercents, selectedPlanIds, "add");
        }else{
            secondarySelectedPercents.add(percent);
            secondarySelectedIds.add(id);
            updateSecondaryTaxes(secondarySelectedPercents, secondarySelectedIds, "add");
        }

    }

    /**
     * List.remove with an object argument drops the first equal entry. A value that is not in the
     * list leaves the list unchanged, and the totals are still recomputed.
     */
    @Override
    public void onSelectionRemoved(String percent, String id, String tag) {
        if (tag.equalsIgnoreCase("plan")){
            selectedPlanPercents.remove(percent);
            selectedPlanIds.remove(id);
            updatePrimaryTaxes(selectedPlanPercents, selectedPlanIds, "remove");
        }else{
            secondarySelectedPercents.remove(percent);
            secondarySelectedIds.remove(id);
            updateSecondaryTaxes(secondarySelectedPercents, secondarySelectedIds, "remove");
        }

    }
    /**
     * Secondary counterpart of updatePrimaryTaxes. It rebuilds secondaryTaxPercent and
     * secondaryTaxIds from the whole selection in the same way.
     */
    private void updateSecondaryTaxes(List<String> percents, List<String> ids, String action) {
        secondaryTaxPercent = 0;
        secondaryTaxIds = "";
        for (String str : percents) {

            double tax = Double.parseDouble(str);

            if (action.equals("add")){
                secondaryTaxPercent = secondaryTaxPercent + tax;
            }else if(action.equals("remove")){
                if (percents.size() == 0){
                    secondaryTaxPercent = 0;
                }
                else{
                    secondaryTaxPercent = secondaryTaxPercent + tax;
                }
            }

        }
        // As in updatePrimaryTaxes, the deposit totals are recomputed once the percent sum is
        // final, and the id string is rebuilt afterwards.
        readSecondaryInputs();
        calculateSecondaryTotals();
        for (String str : ids) {


            if (action.equals("add")){
                secondaryTaxIds = secondaryTaxIds + str + ",";
            }else if(action.equals("remove")){
                if (ids.size() == 0){
                    secondaryTaxIds = "";
                }
                else{
                    secondaryTaxIds = secondaryTaxIds + str + ",";
                }
            }
        }

    }

    /**
     * Fills the deposit discount spinner, with "Discount Type" as the placeholder at position 0.
     * In update mode, it selects the entry matching dtype case-insensitively by capitalising the
     * first letter, so "percent" becomes "Percent" at position 1. An empty dtype matches nothing,
     * so substring is never reached for it.
     */
    private void setupSecondaryDiscountSpinner(String dtype){
        secondaryDiscountTypeList = new ArrayList<>();
        secondaryDiscountTypeList.add("Discount Type");
        secondaryDiscountTypeList.add("Percent");
        secondaryDiscountTypeList.add("Amount");


        secondaryDiscountAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, secondaryDiscountTypeList);
        secondaryDiscountAdapter.setDropDownViewResource(R.layout.spinner_item);
        secondaryDiscountSpinner.setAdapter(secondaryDiscountAdapter);
        if (actionMode.equals("update")){
            for (int i=0; i < secondaryDiscountTypeList.size(); i++) {
                if (dtype.equalsIgnoreCase(secondaryDiscountTypeList.get(i))) {
                    dtype = dtype.substring(0, 1).toUpperCase() + dtype.substring(1);
                    secondaryDiscountSpinner.setSelection(secondaryDiscountAdapter.getPosition(dtype));
                }
            }
        }

    }


    /**
     * Strips every "{," marker, splits on commas and appends the ids. For example, "{,3,7," gives
     * "3" and "7", because split drops trailing empty strings. An empty input adds a single ""
     * entry, since splitting "" yields one empty element. The tax list is then requested exactly
     * as in loadTaxes, but handled by the deposit listeners.
     */
    private void loadSecondaryTaxes(String taxes) {
        taxes = taxes.replace("{,", "");
        String[] ids = taxes.split(",");
        for (int i = 0; i < ids.length; i++)
            secondaryTaxIdList.add(ids[i]);

        secondaryTaxItems = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);
        JsonArrayPostRequest jor = new JsonArrayPostRequest("https://www.lodging.example/api_v1/view_tax.php", new SecurityTaxResponseListener(this), new SecurityTaxErrorListener(this), params);
        jor.setRetryPolicy(new SecurityTaxRetryPolicy(this));
        Volley.newRequestQueue(this).add(jor);
    }
    /**
     * Adds validityDays days to a yyyy-MM-dd date and shows the result, with the month and year
     * rolling over as needed. If parsing fails, the calendar keeps the current time, so the expiry
     * is counted from now. A null or non-integer validityDays throws from Integer.parseInt.
     */
    final void calculateExpiryDate(String basedate){
        //Setting the date to the given date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar newDate = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(basedate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //Number of Days to add
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(validityDays));
        //Date after adding the days to the given date
        String newDateString = sdf.format(c.getTime());

        expiryDateView.setText(newDateString);
    }
   /**
    * Opens a Holo light date dialog set to today. The startend tag and the target view are handed
    * to UpgradeDateSetListener, which receives the chosen date.
    */
   void showDatePicker(final TextView dateView, final String startend) {
        // Get Current Date
        Calendar c = Calendar.getInstance();
        pickerYear = c.get(Calendar.YEAR);
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DAY_OF_MONTH);

        datePicker = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new UpgradeDateSetListener(this, startend, dateView), pickerYear, pickerMonth, pickerDay);
        datePicker.show();

        if (startend.equals("sday")){
        }
    }
    /**
     * Reads "selectedSeat" through the given context and writes the seat label in the same format
     * onCreate uses. As a side effect, it also overwrites the bedId and roomId fields. The room
     * type and floor values are read but not kept, and any seat type other than room or bed leaves
     * seatNumber untouched.
     */
    public void showAllotedSeat(Context context, TextView seatNumber) {
        SharedPreferences sharedAlloted = context.getSharedPreferences("selectedSeat", MODE_PRIVATE);
        bedId = sharedAlloted.getString("bed_id", "");
        String selectedBedNo = sharedAlloted.getString("bedno", "");
        sharedAlloted.getString("roomtype_id", "");
        sharedAlloted.getString("floor_id", "");
        roomId = sharedAlloted.getString("room_id", "");
        String selectedRoomNo = sharedAlloted.getString("room_no", "");
        String selectedPrefix = sharedAlloted.getString("prefix", "");
        String selectedSeatType = sharedAlloted.getString("seattype", "");
        if (selectedSeatType.equalsIgnoreCase("room")){
            if (selectedPrefix.equals("")){
                seatNumber.setText(selectedRoomNo);
            }else{
                seatNumber.setText(selectedPrefix + "-" + selectedRoomNo);
            }

        }else if (selectedSeatType.equalsIgnoreCase("bed")){
            if (selectedPrefix.equals("")){
                seatNumber.setText(selectedRoomNo + "-" + selectedBedNo);
            }else{
                seatNumber.setText(selectedPrefix + "-" + selectedRoomNo+ "-" + selectedBedNo);
            }

        }
    }

}
