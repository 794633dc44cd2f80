/*
 * Records a refund against one of a member's payments. onCreate reads the session ids from shared
 * preferences. For action "add" it binds the form, fills the member name from intent extras and
 * silently fetches the invoice figures. Submit copies the form into fields, checks them against
 * the fetched paid amount and posts the refund. The options menu reloads the invoice and opens a
 * bottom sheet of that invoice's payments, where rows can be ticked to update running totals or
 * deleted after confirmation. Network callbacks and handlers share state through the class's
 * fields, so the order in which responses arrive decides which values the checks see.
 */
package com.fenbevex.gohostel.member.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.ui.payment.history.PaymentHistoryAdapter;
import com.app.ui.payment.history.PaymentItem;
import app.shared.modules.tax.list.TaxAdapter;
import app.shared.modules.tax.list.TaxItem;

/**
 * Passes itself as the listener to both adapters it creates, so taps in the payment history list
 * and the tax list call back into this activity.
 */
public class AddRefund extends AppCompatActivity implements PaymentHistoryAdapter.PaymentListener, TaxAdapter.SelectionListener{
    /**
     * memberUid and hostelId come from the "appSession" and "selectedLib" preferences in onCreate
     * and go out as "muid" and "hostel_id" with most requests; userId is sent as both "createdBy"
     * and "uid" on submit.
     */
    String memberUid,hostelId,permission,userId;

    /**
     * Form values, filled by readInputs just before validation. action holds the intent's "action"
     * extra and stays "" when the activity starts without extras.
     */
    String amount = "", chequeNo = "", bankName = "", chequeDate, cardNo = "", cardDetail = "",
            paymentMethod = "", onlineDetail = "", details, selectedPaymentMethod = "", receiptNo,
            date, memberName, action = "";
    /**
     * Invoice figures are kept as strings. paidAmt defaults to "0", so validateForm can parse it
     * even before loadInvoice answers; loadInvoice later overwrites dueAmt, discountAmt and
     * paidAmt.
     */
    String mode = "",addPayName,addInvoiceNo, addPayMemId, addPayType, addPayId="",
            planName, planTax, planAmt = "0", paidAmt = "0", taxAmt = "0", taxName, discountAmt = "0",
            dueAmt = "0", finalAmt = "0", enrollId ="0", dueDate, paidDate, remarks, invoiceId = "";

    /**
     * Ids gathered by loadTaxes; tax rows whose id is not in this list are dropped from the tax
     * response.
     */
    List<String> invoiceTaxIds = new ArrayList<>();

    /**
     * Parallel lists for the payments ticked in the history sheet. remove(Object) takes out the
     * first equal string, so two ticked payments of the same amount share one entry for removal.
     */
    List<String> selectedPayAmounts = new ArrayList<>();
    List<String> selectedPayIds = new ArrayList<>();
    /**
     * totalPaid is rebuilt from scratch by every updateTotals call.
     */
    double totalPaid = 0, balance = 0;
    /**
     * Comma-terminated id list from updateTotals; for example, ids "4" and "9" give "4,9,".
     */
    String selectedPayIdsText = "",isEnabled = "true";

    TextView tvDate;
    RecyclerView rvTaxes;
    EditText etMemberName, etAmount, etChequeNo, etBankName, etCardNo,
            etCardDetail, etCardSurcharge, etPaymentMethod, etOnlineDetail,
            etDetails,etRemarks,etReceiptNo;
    TextView tvChequeDate,tvPaidDate,tvDueDate;
    Button btnSubmit;
    Spinner spPaymentType,spPlan,spDiscountType;
    ProgressDialog progressDialog;
    ArrayList<String> paymentMethods, planNames, planIds, planAmounts,
            planTaxes,discountTypes;
    ArrayAdapter<String> paymentAdapter, planAdapter,discountAdapter;
    LinearLayout llPlanSection, llTaxSection;
    LinearLayout llCheque, llCard, llOnline,llPayment;
    List<TaxItem> taxItems;
    TaxAdapter taxAdapter;
    LinearLayout rootLayout;
    private int year, month, day;
    PaymentHistoryAdapter historyAdapter;
    List<PaymentItem> payments;
    BottomSheetDialog payHistorySheet;
    /**
     * Builds a new bottom sheet from the current field values, shows the caution line only in
     * "edit" mode, then starts loadPayments to fill the list. Storing the sheet in payHistorySheet
     * lets the close icon and deletePayment dismiss it.
     */
    final void showPaymentHistory(String memberId) {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_payhistory, null);
        TextView tvCaution = (TextView) view.findViewById(R.id.tv_caution);
        TextView tvMemberId = (TextView) view.findViewById(R.id.tv_mID);
        TextView tvPlanName = (TextView) view.findViewById(R.id.tv_planName);
        TextView tvPlanAmt = (TextView) view.findViewById(R.id.tv_planAmt);
        TextView tvDiscount = (TextView) view.findViewById(R.id.tv_disc);
        TextView tvTaxAmt = (TextView) view.findViewById(R.id.tv_taxAmt);
        TextView tvFinalAmt = (TextView) view.findViewById(R.id.tv_finalAmt);
        TextView tvPaidAmt = (TextView) view.findViewById(R.id.tv_paidamt);
        TextView tvDueAmt = (TextView) view.findViewById(R.id.tv_dueAmt);
        TextView tvEnrollId = (TextView) view.findViewById(R.id.tv_enroll);

        tvMemberId.setText(memberId);
        tvPlanName.setText(planName);
        tvPlanAmt.setText(planAmt);
        tvDiscount.setText(discountAmt);
        tvTaxAmt.setText(taxAmt);
        tvFinalAmt.setText(finalAmt);
        tvPaidAmt.setText(paidAmt);
        tvDueAmt.setText(dueAmt);
        tvEnrollId.setText(enrollId);

        tvCaution.setVisibility(View.GONE);

        if (action.equals("edit")) {

            tvCaution.setVisibility(View.VISIBLE);
        }
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.rv_payhistory);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        recycler.setNestedScrollingEnabled(false);

        recycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // The fetch runs in the background; the sheet is shown at once and its progress bar stays
        // visible until the response or an error arrives.
        loadPayments(progressBar, recycler, addPayId,
                memberId, addPayName, addInvoiceNo);


        view.findViewById(R.id.closeDialogImg).setOnClickListener(
                (View v) -> {

                    payHistorySheet.dismiss();
                }
        );

        // Each call replaces payHistorySheet, so only the most recently opened sheet can be
        // dismissed through this field.
        payHistorySheet = new BottomSheetDialog(this);
        payHistorySheet.setContentView(view);
        payHistorySheet.show();
    }

    String discDate;
    /**
     * Index 0 is a placeholder. The type is matched case-insensitively, then its first letter is
     * capitalised to find the adapter position; for example, "percent" becomes "Percent" and
     * selects position 1. An empty discType matches no entry, so substring is never reached with
     * an empty string.
     */
    final void setupDiscountSpinner(String discType) {
        discountTypes = new ArrayList<>();
        discountTypes.add("Discount Type");
        discountTypes.add("Percent");
        discountTypes.add("Amount");
        // Creating adapter for spinner
        discountAdapter = new ArrayAdapter<>(getBaseContext(),
                R.layout.spinner_item, discountTypes);
        discountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spDiscountType.setAdapter(discountAdapter);
        for (int i = 0; i < discountTypes.size(); i++) {
            if (discType.equalsIgnoreCase(discountTypes.get(i))) {
                String capitalized = discType.substring(0, 1).toUpperCase() + discType.substring(1);

                int spinnerPosition = discountAdapter.getPosition(capitalized);
                spDiscountType.setSelection(spinnerPosition);
            }
        }

    }
    /**
     * taxId is a comma list with a leading "{," marker. For example, "{,3,5" becomes ids "3" and
     * "5". invoiceTaxIds is not cleared here, so ids from earlier calls stay matched.
     */
    final void loadTaxes( String taxId) {
        String[] ids = taxId.replace("{,", "").split(",");

        for (int i = 0; i < ids.length; i++) {
            invoiceTaxIds.add(ids[i]);
        }

        // taxItems is replaced on each call, so the list shows only the latest response.
        taxItems = new ArrayList<>();
        Map<String, String> params = new HashMap<>();

        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);

        //volley post methode
        JsonArrayPostRequest req = new JsonArrayPostRequest("https://www.backend.example/api_v1/view_tax.php", (JSONArray res) -> {

            for (int i = 0; i < res.length(); i++) {
                try {
                    JSONObject obj = res.getJSONObject(i);
                    String id = obj.getString("id");
                    String name = obj.getString("name");
                    String taxValue = obj.getString("taxValue");
                    // Only taxes whose id was in some taxId passed so far are listed.
                    if(invoiceTaxIds.contains(id)) {
                        TaxItem item = new TaxItem();
                        item.setId(id);
                        item.setName(name);
                        item.setTaxValue(taxValue);
                        taxItems.add(item);
                    }
                } catch (JSONException e) {
                    // A row with a missing key is skipped; the remaining rows are still added.
                    e.printStackTrace();
                }
            }

            //Mapping the Arraylist with RecyclerView
            taxAdapter = new TaxAdapter(taxItems, this, this);
            rvTaxes.setAdapter(taxAdapter);

        }, (VolleyError error) -> {
            error.printStackTrace();

        }, params);
        // Uses Volley's default timeout, retry count and backoff multiplier, as do all the other
        // requests here.
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each request gets a freshly created request queue.
        Volley.newRequestQueue(this).add(req);


    }
    /**
     * pMethod must match the display text exactly, for example "Card Payment" and not the stored
     * value "CardPayment". onCreate passes "", which matches nothing, so the placeholder stays
     * selected.
     */
    final void setupPaymentMethodSpinner(String pMethod) {
        paymentMethods = new ArrayList<>();
        paymentMethods.add("Select Your Payment Method");
        paymentMethods.add("Cash");
        paymentMethods.add("Cheque");
        paymentMethods.add("Card Payment");
        paymentMethods.add("Online Payment");

        // Creating adapter for spinner
        paymentAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, paymentMethods);
        paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spPaymentType.setAdapter(paymentAdapter);
        for (int i = 0; i < paymentMethods.size(); i++) {
            if (pMethod.equals(paymentMethods.get(i))) {
                int spinnerPosition = paymentAdapter.getPosition(pMethod);
                spPaymentType.setSelection(spinnerPosition);
            }
        }


    }

    /**
     * The passed planName becomes the first spinner entry, followed by the plan names from the
     * response. Because of that leading entry, spinner position i+1 lines up with planTaxes index
     * i; for example, spinner entry 2 belongs to planTaxes.get(1).
     */
    final void loadPlans(String planName) {

        planNames = new ArrayList<>();
        planIds = new ArrayList<>();
        planAmounts = new ArrayList<>();
        planTaxes = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);

        //volley post methode
        JsonArrayPostRequest req = new JsonArrayPostRequest("https://www.backend.example/api_v1/add_plan.php", (JSONArray res) -> {

            // Added inside the callback, so the spinner shows nothing until the response arrives.
            planNames.add(planName);
            for (int i = 0; i < res.length(); i++) {
                try {
                    JSONObject obj = res.getJSONObject(i);
                    String name = obj.getString("name");
                    String taxIds = obj.getString("tax_ids");
                    planNames.add(name);
                    planTaxes.add(taxIds);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            planAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, planNames);
            planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spPlan.setAdapter(planAdapter);


        }, (VolleyError error) -> {
            error.printStackTrace();

        }, params);
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(req);
    }
    /**
     * Shows a progress dialog and posts the form fields. On success it shows a toast, opens member
     * management and finishes this activity; on failure it only closes the dialog, leaving the
     * form as it was.
     */
    private void submitRefund() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://www.backend.example/api_v1/" + "refund.php".replaceAll(" ", "%20"),
                (String response) -> {

                    progressDialog.dismiss();
                    Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, MemberManagment.class));
                    finish();

                },
                (VolleyError error) -> {

                    progressDialog.dismiss();

                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("memberId", addPayMemId);
                params.put("date", date);
                params.put("createdBy", userId);
                params.put("amount", amount);
                params.put("cheque_no", chequeNo);
                params.put("bank_name", bankName);
                params.put("cdate", chequeDate);
                params.put("cardNo", cardNo);
                params.put("cardTime", cardDetail);
                // Sends the spinner's stored value, for example "CardPayment" or "OnlinePayment",
                // not the text of the payment method field.
                params.put("paymentMethod", selectedPaymentMethod);
                params.put("onlineDate", onlineDetail);
                params.put("details", details);
                params.put("paymentId", addPayId);
                params.put("invoiceNo", addInvoiceNo);
                params.put("uid", userId);
                params.put("muid", memberUid);
                params.put("hostel_id", hostelId);

                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(postRequest);
    }

    /**
     * The checks run in order and stop at the first failure, which gets its own snackbar; only a
     * form that passes all of them reaches submitRefund.
     */
    final void validateForm() {
        if (memberName.isEmpty()) {
            Snackbar.make(rootLayout, "Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (selectedPaymentMethod.equalsIgnoreCase("Select Your Payment Method")) {
            Snackbar.make(rootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (amount.isEmpty() || Double.parseDouble(amount) == 0) {
            Snackbar.make(rootLayout, "Enter Amount", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (Double.valueOf(amount) > Double.valueOf(paidAmt)){
            Snackbar.make(rootLayout, "Refund Amount is more than Paid Amount", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else {
            submitRefund();
        }
    }


    /**
     * Binds the form views and hides the cheque, card and online sections; the payment spinner
     * listener later shows the cheque section when needed.
     */
    private void bindViews() {
        etMemberName = findViewById(R.id.et_uName);
        etAmount = findViewById(R.id.et_uAmount);
        etChequeNo = findViewById(R.id.et_payChequeno);
        etBankName = findViewById(R.id.et_payCBankname);
        etCardNo = findViewById(R.id.et_paycardno);
        etCardDetail = findViewById(R.id.et_paycardTDetail);
        etCardSurcharge = findViewById(R.id.et_paycardsurcharge);
        etPaymentMethod = findViewById(R.id.et_paypmethod);
        etOnlineDetail = findViewById(R.id.et_payonlineTDetail);
        etDetails = findViewById(R.id.et_details);
        llCheque = findViewById(R.id.llpayment_cheque);
        llCheque.setVisibility(View.GONE);
        llCard = findViewById(R.id.llpayment_card);
        llCard.setVisibility(View.GONE);
        llOnline = findViewById(R.id.llpayment_online);
        llOnline.setVisibility(View.GONE);
        llPayment = findViewById(R.id.llpayment);

        tvChequeDate = findViewById(R.id.tv_chequeDate);
        tvDate = findViewById(R.id.tv_udate);
        spPaymentType = findViewById(R.id.sp_upaymentType);
        btnSubmit = findViewById(R.id.btn_submit);
        rootLayout = findViewById(R.id.root);
    }
    /**
     * The amount is not trimmed, while the other text fields are.
     */
    final void readInputs() {
        date = tvDate.getText().toString();
        memberName = etMemberName.getText().toString();
        amount = etAmount.getText().toString();
        // A lone "." (the decimal point typed first) reads as empty.
        if (amount.equals(".")) amount = "";
        chequeNo = etChequeNo.getText().toString().trim();
        bankName = etBankName.getText().toString().trim();
        chequeDate = tvChequeDate.getText().toString().trim();
        cardNo = etCardNo.getText().toString().trim();
        cardDetail = etCardDetail.getText().toString().trim();
        paymentMethod = etPaymentMethod.getText().toString().trim();
        onlineDetail = etOnlineDetail.getText().toString().trim();
        details = etDetails.getText().toString().trim();

        // The paid date, due date, receipt and remarks are read only in "edit" mode.
        if(action.equals("edit")){
            paidDate = tvPaidDate.getText().toString().trim();
            dueDate = tvDueDate.getText().toString().trim();
            receiptNo = etReceiptNo.getText().toString().trim();
            remarks = etRemarks.getText().toString();

        }

    }
    /**
     * Does nothing when no view has focus, since there is then no window token to pass.
     */
    final void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onBackPressed() {
        // Stores "live" under "sType" in the "selectedLib" preferences before opening member
        // management.
        SharedPreferences sharedPreferences = getSharedPreferences("selectedLib", MODE_PRIVATE);//"selectedLib" is the file name in which data will get stored.
        SharedPreferences.Editor storeSession = sharedPreferences.edit();
        storeSession.putString("sType", "live");
        storeSession.apply();
        storeSession.commit();
        startActivity(new Intent(this, MemberManagment.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setupActivity(this, "");
        // Missing preference values default to "", and "" is what gets sent in the request
        // parameters.
        SharedPreferences sharedPref = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = sharedPref.getString("uid", "");
        memberUid = sharedPref.getString("muid", "");
        permission = sharedPref.getString("permission", "");

        SharedPreferences sp = getSharedPreferences("selectedLib", MODE_PRIVATE);
        hostelId = sp.getString("libId", "");

        // The layout, the views and the intent values are set up only when the action is "add".
        if (getIntent().getExtras() != null) {
            action = getIntent().getStringExtra("action");

            if (action.equals("add")) {
                setContentView(R.layout.a_add_refund);
                bindViews();
                getSupportActionBar().setTitle("Add Refund");
                btnSubmit.setText("Submit");
                mode = "add";

                addPayName = getIntent().getStringExtra("addPayName");
                addPayId = getIntent().getStringExtra("addPayId");
                addPayMemId  = getIntent().getStringExtra("addPayMemId");
                addInvoiceNo  = getIntent().getStringExtra("addPayInv");
                addPayType  = getIntent().getStringExtra("addPayType");
                etMemberName.setText(addPayName);

                setupPaymentMethodSpinner("");
                // "oncrete" makes loadInvoice only store the figures; the history sheet is not
                // opened from here.
                loadInvoice(addPayId, addPayMemId, addInvoiceNo, "oncrete");


                // The date field starts at today, formatted as yyyy-MM-dd.
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = sdf.format(date);
                tvDate.setText(formattedDate);

            }
        }


        // Spinner positions map to stored method names; positions 3 and 4 store the names without
        // the space, as "CardPayment" and "OnlinePayment".
        spPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                switch (position) {

                    // Position 0 stores the placeholder text, which validateForm rejects.
                    case 0:
                        selectedPaymentMethod = "Select Your Payment Method";
                        break;
                    case 1:
                        selectedPaymentMethod = "Cash";
                        break;
                    case 2:
                        selectedPaymentMethod = "Cheque";
                        break;
                    case 3:
                        selectedPaymentMethod = "CardPayment";
                        break;
                    case 4:
                        selectedPaymentMethod = "OnlinePayment";
                        break;
                }

                // Only the cheque section is shown or hidden here; the card and online sections
                // keep the visibility that bindViews gave them.
                if (selectedPaymentMethod.equalsIgnoreCase("Cash")) {
                    llCheque.setVisibility(View.GONE);
                } else if (selectedPaymentMethod.equalsIgnoreCase("Cheque")) {
                    llCheque.setVisibility(View.VISIBLE);
                } else if (selectedPaymentMethod.equalsIgnoreCase("CardPayment")) {
                    llCheque.setVisibility(View.GONE);
                }else if (selectedPaymentMethod.equalsIgnoreCase("OnlinePayment")){
                    llCheque.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        // DATE PICKER CALL
        tvDate.setOnClickListener((View v) -> showDatePicker(tvDate, "date"));
        // DATE PICKER CALL
        tvChequeDate.setOnClickListener((View v) -> showDatePicker(tvChequeDate, "cheque"));
        // Inputs must be read before validateForm, which checks the fields rather than the views.
        btnSubmit.setOnClickListener((View v) -> {
            readInputs();
            hideKeyboard();
            validateForm();

        });


    }

    // MENU SECTION


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_upgrade, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up navigation returns to the parent activity.
                androidx.core.app.NavUtils.navigateUpFromSameTask(this);
                break;
            // Reloads the invoice with mode "", which opens the payment history sheet once the
            // response arrives.
            case R.id.menu_oldplan:
                loadInvoice(addPayId, addPayMemId, addInvoiceNo, "");
                break;
        }
        return true;
    }


    /**
     * Only paymentId is sent, as "id". Each row overwrites dueAmt and discountAmt, so with several rows
     * the last one wins.
     */
    final void loadInvoice(String paymentId, String memberId, String invoiceNo, String mode) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");

        Map<String, String> params = new HashMap<>();
        params.put("id", paymentId);
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);

        //volley post methode
        JsonArrayPostRequest req = new JsonArrayPostRequest("https://www.backend.example/api_v1/member_invoice.php", (JSONArray res) -> {

            for (int i = 0; i < res.length(); i++) {
                try {
                    JSONObject obj = res.getJSONObject(i);
                    // Each row also overwrites paidAmt, so the refund limit checked in
                    // validateForm comes from the last row.
                    dueAmt = obj.getString("total_balance");
                    discountAmt = obj.getString("discount");
                    paidAmt = obj.getString("paid_amount");
                    String planStatus = obj.getString("status");

                    // An invoice whose status is "Active" hides the submit button and sets the
                    // title to planName; any other status shows the button.
                    if (!planStatus.equals("Active")) {
                        btnSubmit.setVisibility(View.VISIBLE);

                    } else {
                        getSupportActionBar().setTitle(planName  );
                        btnSubmit.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // "oncrete" marks the silent load from onCreate; otherwise show the history sheet
            if (!mode.equals("oncrete")) {
                showPaymentHistory(addPayMemId);
            }

        }, (VolleyError error) -> {
            error.printStackTrace();
        }, params);
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(req);
    }


    /**
     * The invoice number is sent under the key "invoiceId". On success the open history sheet
     * closes and the invoice reloads with mode "", which reopens it with fresh figures.
     */
    final void deletePayment(String paymentId, String invoiceNo, String memberId) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://www.backend.example/api_v1/" + "delete_payment.php".replaceAll(" ", "%20"),
                (String response) -> {
                    progressDialog.dismiss();
                    payHistorySheet.dismiss();
                    loadInvoice(addPayId, addPayMemId, invoiceNo, "");

                },
                (VolleyError error) -> {
                    progressDialog.dismiss();
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("paymentId", paymentId);
                params.put("memberId", memberId);
                params.put("invoiceId", invoiceNo);

                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(postRequest);
    }


    /**
     * Adds the ticked payment and recomputes the totals over the whole selection.
     */
    @Override
    public void onItemSelected(String total, String id, String memberId) {
        selectedPayAmounts.add(total);
        selectedPayIds.add(id);

        updateTotals(selectedPayAmounts, selectedPayIds, "add");
    }

    /**
     * Removes the first equal amount and id, then recomputes the totals from what remains.
     */
    @Override
    public void onItemDeselected(String total, String id, String memberId) {

        selectedPayAmounts.remove(total);
        selectedPayIds.remove(id);

        updateTotals(selectedPayAmounts, selectedPayIds, "remove");
    }


    /**
     * Starts a fresh payment list and shows the progress bar. Each response row becomes a
     * PaymentItem that takes its id, date, amount, interval, balance and type from the row, and
     * the member id, name and invoice number from the arguments.
     */
    private void loadPayments(ProgressBar progress, RecyclerView recycler, String paymentId, String memberId, String name, String invoiceNo) {
        payments = new ArrayList<>();


        progress.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        params.put("invoice_no", invoiceNo);
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);

        JsonArrayPostRequest req = new JsonArrayPostRequest("https://www.backend.example/api_v1/view_payments.php", (JSONArray res) -> {

            progress.setVisibility(View.GONE);

            for (int i = 0; i < res.length(); i++) {
                try {
                    JSONObject obj = res.getJSONObject(i);
                    PaymentItem item = new PaymentItem();
                    item.memberId(memberId);
                    item.id(obj.getString("id"));
                    item.memberName(name);
                    item.paymentDate(obj.getString("payment_date"));
                    item.amount(obj.getString("amount"));
                    item.invoiceNo(invoiceNo);
                    item.repeatInterval(obj.getString("repeat_interval"));
                    item.balance(obj.getString("balance"));
                    item.paymentMethod(obj.getString("payment_type"));

                    payments.add(item);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is rebuilt after each row, so when the loop ends the list holds all
                // the rows that parsed.
                historyAdapter = new PaymentHistoryAdapter(payments, this, this);

                recycler.setAdapter(historyAdapter);

            }
        }, (VolleyError error) -> {
            // On error the progress bar is hidden and the list stays empty.
            error.printStackTrace();
            progress.setVisibility(View.GONE);
        }, params);
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(req);
    }

    DatePickerDialog datePicker;
    /**
     * Opens a date picker on today's date. The chosen date is written without zero padding; for
     * example, month index 0 and day 7 are written as "-1-7", unlike the yyyy-MM-dd text set in
     * onCreate.
     */
    private void showDatePicker(TextView target, String type) {

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        datePicker = new DatePickerDialog(this,
                android.app.AlertDialog.THEME_HOLO_LIGHT,
                (DatePicker view, int year, int month, int day) ->

                target.setText(new StringBuilder()
                        .append(year).append("-")
                        .append(month + 1).append("-")
                        .append(day)), year, month, day);
        datePicker.show();
        //Disabled previous dates from Current Date
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }


    /**
     * Asks for confirmation in a dialog that cannot be cancelled by tapping outside it; only "Yes"
     * calls deletePayment.
     */
    @Override
    public void onDeletePayment(String paymentId, String invoiceNo, String memberId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm?");
        builder.setMessage("Do you want to Delete payment ?");

        builder.setPositiveButton("Yes", (dialog, which) -> {

            deletePayment(paymentId, invoiceNo, memberId);

        });
        builder.setNegativeButton(android.R.string.no, (dialog, id) -> {// Do nothing
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Both the "add" and "remove" paths sum every amount still in the list, so totalPaid is always
     * the total of the current selection. For example, "150" and "50.5" give 200.5, and ids "4"
     * and "9" give "4,9,".
     */
    private void updateTotals(List<String> amounts, List<String> ids, String type) {

        totalPaid = 0;
        selectedPayIdsText = "";

        for (String amount : amounts) {
            // A non-numeric amount makes parseDouble throw NumberFormatException.
            double am = Double.parseDouble(amount);
            if (type.equals("add")) {

                totalPaid = totalPaid + am;

            } else if (type.equals("remove")) {

                if (amounts.size() == 0) {

                    totalPaid = 0;
                } else {

                    totalPaid = totalPaid + am;
                }

            }
        }
        for (String id : ids) {

            if (type.equals("add")) {
                selectedPayIdsText = selectedPayIdsText + id + ",";
            } else if (type.equals("remove")) {

                if (ids.size() == 0) {

                    selectedPayIdsText = "";
                }
                selectedPayIdsText = selectedPayIdsText + id + ",";
            }
        }


    }


}
