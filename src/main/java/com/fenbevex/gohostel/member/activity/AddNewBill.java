/*
 * Builds a form for adding a new bill, paying a late fee or editing an existing bill for one
 * payer, and sends the result to the server with Volley. The intent's "action" extra picks the
 * mode and prefills the spinners, tax list and amount fields. Text watchers, spinner listeners and
 * the tax selection callbacks all run readInputs and then calculateDue, so the shared string
 * fields are refreshed before the due and tax figures are recomputed and shown. Submit reads the
 * fields once more, checks them, and then posts either an add request or an update request
 * depending on mode.
 */
package com.fenbevex.gohostel.member.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.shared.modules.tax.list.TaxAdapter;
import app.shared.modules.tax.list.TaxItem;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

/**
 * Implements TaxAdapter.SelectionListener, so onTaxAdded and onTaxRemoved keep taxPercents and
 * taxNames current and trigger a recomputation of the tax and due amounts.
 */
public class AddNewBill extends androidx.appcompat.app.AppCompatActivity implements TaxAdapter.SelectionListener{
    EditText memberNameField, paidAmountField, dueAmountField, taxAmountField, billAmountField,
            billTypeField, chequeNumberField, chequeBankNameField, cardNumberField, cardDetailsField,
            cardSurchargeField, paymentMethodField, onlineDetailsField, detailsField,discountGivenField;
    Button submitButton;
    LinearLayout rootLayout, chequeLayout, cardLayout, onlineLayout, paymentLayout,billTypeLayout;
    TextView chequeDateView, billDateView;

    Spinner discountTypeSpinner;
    ArrayAdapter<String> discountAdapter;
    ArrayList<String> discountTypes;

    Spinner paymentTypeSpinner; ArrayList<String> paymentMethods; ArrayAdapter<String> paymentAdapter;
    Spinner billTypeSpinner; ArrayList<String> billTypes; ArrayAdapter<String> billTypeAdapter;

    /**
     * Filled from the views by readInputs, apart from payerName and the session ids. They stay
     * null until their first assignment, so readInputs must run before calculateDue or
     * validateAndSubmit reads them.
     */
    String memberName, paidAmount, chequeDate, billDate, details, discountGiven, payerName,
            memberUid, userId, permission, hostelId;
    /**
     * Start as "" so the equals and equalsIgnoreCase checks in calculateDue and the listeners work
     * before readInputs or a spinner callback has set them.
     */
    String billAmountText = "", otherBillType = "", dueAmount = "", chequeNumber = "", chequeBankName = "",
            cardNumber = "", cardDetails = "", paymentMethod = "", onlineDetails = "",
            selectedPaymentMethod = "", mode = "", payerId = "", action = "", discountType = "", billType = "";
    /**
     * Discount in currency units. Percent mode derives it from the bill amount, and Amount mode
     * takes it directly from the typed value.
     */
    double discountAmount;
    DatePickerDialog datePickerDialog;
    ProgressDialog progressDialog;
    RecyclerView taxRecyclerView;
    TaxAdapter taxAdapter;
    List<TaxItem> taxes;
    List<String> selectedTaxIds = new ArrayList<>(), taxPercents = new ArrayList<>(), taxNames = new ArrayList<>();
    /**
     * taxPercent is the sum of all selected tax percents, rebuilt by recalculateTaxes. taxAmount
     * and netDue are the last results of calculateDue, and validateAndSubmit checks netDue.
     */
    double taxPercent = 0.0d, taxAmount = 0.0d,netDue=0.0d;
    /**
     * Comma-terminated list built from the selected tax names, not from their ids.
     */
    String taxIdsText="";
    /**
     * Seed the date picker with today's date. After a pick, month holds the 1-based value used in
     * the shown text.
     */
    private int year, month, dayOfMonth;

    /**
     * Last parsed bill amount and the amount left after discount, both set by calculateDue.
     */
    double billAmountValueNum=0.0d,discountedAmount=0.0d;
    /**
     * otherBillTypeSelected is set to "yes" by setupBillType when the given bill type matches a
     * spinner entry.
     */
    String invoiceId="",lateFeeInvoiceId="",otherBillTypeSelected="";

    /**
     * Nothing happens if no view has focus.
     */
    final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly without any confirmation.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_add_newbill);

        // Session values are read before the views are bound. loadTaxes later sends memberUid and
        // hostelId.
        SharedPreferences userPref = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = userPref.getString("uid", "");
        memberUid = userPref.getString("muid", "");
        permission = userPref.getString("permission", "");
        SharedPreferences hostelPref = getSharedPreferences("selectedLib", MODE_PRIVATE);
        hostelId = hostelPref.getString("libId", "");

        // Must run before any branch below, since every branch writes into the bound views.
        bindViews();


        if (getIntent().getExtras() != null) {

            // "add" starts an empty bill, "addlfee" starts a late-fee bill, and any other value
            // opens the edit form.
            action = getIntent().getStringExtra("action");
            if (action.equals("add")) {
                getSupportActionBar().setTitle("Add New Bill");
                submitButton.setText("Submit");
                mode = "add";
                payerName = getIntent().getStringExtra("payname");
                payerId = getIntent().getStringExtra("payid");

                memberNameField.setText(payerName);



                // Empty strings match no entry, so each spinner stays on its first placeholder
                // item.
                setupPaymentMethod("");
                setupBillType("");
                setupDiscountType("");
                loadTaxes("");


                // Today's date as yyyy-MM-dd is the default bill date.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String today = df.format(c);
                billDateView.setText(today);

            }
            else if (action.equals("addlfee")) {

                getSupportActionBar().setTitle("Pay Late Fee");
                submitButton.setText("Submit");
                mode = "add";
                payerName = getIntent().getStringExtra("payname");
                payerId = getIntent().getStringExtra("payid");
                getIntent().getStringExtra("payInv");
                // invoiceId and lateFeeInvoiceId both come from the same "payInvID" extra.
                invoiceId = getIntent().getStringExtra("payInvID");
                String paybillamt = getIntent().getStringExtra("paybillamt");
                lateFeeInvoiceId = getIntent().getStringExtra("payInvID");

                memberNameField.setText(payerName);

                setupPaymentMethod("");
                // "Late Fee" is not in the bill type list, so setupBillType shows "Other" and
                // writes "Late Fee" into billTypeField.
                setupBillType("Late Fee");
                setupDiscountType("");
                loadTaxes("");
                // The cursor moves to the end of the prefilled amount so typing continues after
                // it.
                billAmountField.setText(paybillamt);
                billAmountField.setSelection(billAmountField.getText().length());

                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String today = df.format(c);
                billDateView.setText(today);

            } else {

                getSupportActionBar().setTitle("Edit Bill");
                submitButton.setText("Update");
                mode = "edit";
                payerName = getIntent().getStringExtra("payname");
                payerId = getIntent().getStringExtra("payid");
                getIntent().getStringExtra("payInv");
                String paydate = getIntent().getStringExtra("payDate");
                invoiceId = getIntent().getStringExtra("payInvID");
                String paybilltype = getIntent().getStringExtra("paybilltype");
                String paybillamt = getIntent().getStringExtra("paybillamt");
                String paymethod = getIntent().getStringExtra("paymethod");
                String paypaid = getIntent().getStringExtra("paypaid");
                String paydisctype = getIntent().getStringExtra("paydisctype");
                String paydisc = getIntent().getStringExtra("paydisc");
                String paytaxid = getIntent().getStringExtra("paytaxid");

                memberNameField.setText(payerName);

                // The stored date is shown as given, without reformatting.
                billDateView.setText(paydate);
                setupPaymentMethod(paymethod);
                setupBillType(paybilltype);
                setupDiscountType(paydisctype);
                loadTaxes(paytaxid);
                // The text watchers are attached further down, so these setText calls do not
                // trigger calculateDue. The first calculation comes from the discount spinner
                // listener when it reports a selection.
                billAmountField.setText(paybillamt);
                paidAmountField.setText(paypaid);
                discountGivenField.setText(paydisc);
                billAmountField.setSelection(billAmountField.getText().length());
                paidAmountField.setSelection(paidAmountField.getText().length());
                discountGivenField.setSelection(discountGivenField.getText().length());

            }
        }


        // The paid, discount and bill amount watchers share one path: refresh every input, then
        // recompute due and tax after each edit.
        paidAmountField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                readInputs();
                calculateDue();
            }
        });

        discountGivenField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                readInputs();
                calculateDue();
            }
        });


        billAmountField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                readInputs();
                calculateDue();
            }
        });

        billTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // billType holds the spinner text. validateAndSubmit rejects the placeholder and
                // requires typed text when it is "Other".
                billType = billTypeSpinner.getSelectedItem().toString();

                if (billType.equalsIgnoreCase("Other")) {
                    billTypeField.setVisibility(View.VISIBLE);
                } else {
                    billTypeField.setVisibility(View.GONE);
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Any discount type change recomputes right away. Choosing the placeholder hides
                // the discount field, and calculateDue then ignores its text.
                discountType = discountTypeSpinner.getSelectedItem().toString();

                if (discountType.equalsIgnoreCase("Discount Type")) {
                    discountGivenField.setVisibility(View.GONE);

                } else {
                    discountGivenField.setVisibility(View.VISIBLE);
                }

                readInputs();
                calculateDue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // At most one of the cheque, card and online sections is visible. "Cash" falls to
                // the final branch and hides all three.
                selectedPaymentMethod = paymentTypeSpinner.getSelectedItem().toString();

                if (selectedPaymentMethod.equalsIgnoreCase("Select Your Payment Method")) {
                    chequeLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.GONE);

                } else if (selectedPaymentMethod.equalsIgnoreCase("Cheque")) {
                    chequeLayout.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.GONE);


                } else if (selectedPaymentMethod.equalsIgnoreCase("Card Payment")) {
                    chequeLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    onlineLayout.setVisibility(View.GONE);

                } else if (selectedPaymentMethod.equalsIgnoreCase("Online Payment")) {
                    chequeLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.VISIBLE);
                } else {
                    chequeLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.GONE);


                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        billDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDatePicker writes the picked date straight into the view. readInputs reads
                // it back as billDate.
                showDatePicker(billDateView, billDate);
            }
        });

        chequeDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(chequeDateView, chequeDate);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are re-read so validation sees the latest text. netDue is not recomputed
                // here and comes from the last watcher or listener run.
                readInputs();
                validateAndSubmit();
            }
        });


    }

    /**
     * Matching ignores case, and the matched text is re-capitalised before lookup because
     * getPosition compares exactly. For example, "percent" becomes "Percent" and selects position
     * 1. An empty value matches nothing and leaves "Discount Type" selected.
     */
    private void setupDiscountType(String disctype) {
        discountTypes = new ArrayList<>();
        discountTypes.add("Discount Type");
        discountTypes.add("Percent");
        discountTypes.add("Amount");

        discountAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, discountTypes);
        discountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        discountTypeSpinner.setAdapter(discountAdapter);

        for (int i = 0; i < discountTypes.size(); i++) {
            if (disctype.equalsIgnoreCase(discountTypes.get(i))) {
                // Only reached on a match, so disctype is never empty here and substring(0, 1) is
                // in range.
                String spinnerdisc = disctype.substring(0, 1).toUpperCase() + disctype.substring(1);
                int spinnerPosition = discountAdapter.getPosition(spinnerdisc);
                discountTypeSpinner.setSelection(spinnerPosition);
            }
        }
    }

    /**
     * Used when mode is "add". It shows a progress dialog and queues a POST built by
     * AddBillRequest from this activity.
     */
    private void addBill() {
        // The dialog is kept in the field, replacing any earlier reference, so it can be reached
        // after this method returns.
        progressDialog = new ProgressDialog(AddNewBill.this);
        progressDialog.setTitle("Adding bill...");
        progressDialog.show();

        Request<String> addBillRequest = new AddBillRequest(this, Request.Method.POST, "https://www.dormbook.example/api_v1/" + "bill.php".replaceAll(" ", "%20"),
                new AddBillResponseListener(this), new AddBillErrorListener(this));

        addBillRequest.setRetryPolicy(new AddBillRetryPolicy(this));

        // A new request queue is created for each call.
        Volley.newRequestQueue(this).add(addBillRequest);

    }

    /**
     * Used when mode is not "add". It follows the same flow as addBill but uses the update request
     * and listener classes.
     */
    private void updateBill() {
        progressDialog = new ProgressDialog(AddNewBill.this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        Request<String> updateBillRequest = new UpdateBillRequest(this, Request.Method.POST, "https://www.dormbook.example/api_v1/" + "bill.php".replaceAll(" ", "%20"),
                new UpdateBillResponseListener(this), new UpdateBillErrorListener(this));

        updateBillRequest.setRetryPolicy(new UpdateBillRetryPolicy(this));

        Volley.newRequestQueue(this).add(updateBillRequest);

    }

    /**
     * The match is case-sensitive and exact. A stored method that differs in case or spelling
     * leaves the placeholder selected.
     */
    private void setupPaymentMethod(String paymethod) {
        paymentMethods = new ArrayList<>();
        paymentMethods.add("Select Your Payment Method");
        paymentMethods.add("Cash");
        paymentMethods.add("Cheque");
        paymentMethods.add("Card Payment");
        paymentMethods.add("Online Payment");

        paymentAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, paymentMethods);
        paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentTypeSpinner.setAdapter(paymentAdapter);

        for (int i = 0; i < paymentMethods.size(); i++) {
            if (paymethod.equals(paymentMethods.get(i))) {
                int spinnerPosition = paymentAdapter.getPosition(paymethod);
                paymentTypeSpinner.setSelection(spinnerPosition);
            }
        }

    }

    /**
     * The incoming id text has "{," stripped and is split on commas. For example, "{,3,5" adds "3"
     * and "5" to selectedTaxIds. An empty string adds a single "" entry, because split returns one
     * empty element.
     */
    private void loadTaxes(String taxid) {
        String[] separated = taxid.replace("{,","").split(",");
        for (int i = 0; i < separated.length; i++) {
            selectedTaxIds.add(separated[i]);
        }

        taxes = new ArrayList<>();
        // The tax list request posts only the member uid and hostel id. Its response and error
        // handling belong to the listener objects built with this activity.
        Map map = new HashMap();
        map.put("muid", memberUid);
        map.put("hostel_id", hostelId);

        JsonArrayPostRequest getTaxListRequest = new JsonArrayPostRequest("https://www.dormbook.example/api_v1/view_tax.php",
                new TaxListResponseListener(this),
                new TaxListErrorListener(this), map);
        getTaxListRequest.setRetryPolicy(new TaxListRetryPolicy(this));
        //Adding request to the queue
        Volley.newRequestQueue(this).add(getTaxListRequest);
    }

    /**
     * Worked example in Percent mode: bill 1000 with discount 10 gives discountAmount 100 and
     * discountedAmount 900. Tax at 18% then gives taxAmount 162, and paid 500 leaves netDue 562.
     * Tax is always charged on the discounted amount, not on the raw bill amount. If discountType
     * matches none of the three names, or the bill text is empty, netDue and taxAmount keep their
     * previous values and are shown again.
     */
    final void calculateDue() {

        // The placeholder means no discount: 0 is subtracted and only tax and paid are applied.
        if (discountType.equalsIgnoreCase("Discount Type")) {

            if (!billAmountText.equals("")) {

                billAmountValueNum = Double.parseDouble(billAmountText);
                discountedAmount = Double.parseDouble(billAmountText) - 0.0d;

                // Empty paid text is replaced by "0" so parseDouble does not throw. Submit reads
                // the field again, so validateAndSubmit still sees it empty.
                if (paidAmount.equals("")) {
                    paidAmount = "0";
                }

                // With no taxes selected, taxAmount is forced to 0 so an earlier tax figure does
                // not linger.
                if (taxPercent == 0.0d) {
                    taxAmount = 0.0d;
                    netDue = 0.0d+discountedAmount - Double.parseDouble(paidAmount);
                } else {
                    taxAmount = discountedAmount * taxPercent / 100.0d;
                    netDue = 0.0d+discountedAmount + taxAmount - Double.parseDouble(paidAmount);
                }
            }

        }
        else if (discountType.equalsIgnoreCase("Percent")) {

            if (!billAmountText.equals("")) {
                // A lone "." (the decimal point typed first) counts as a zero discount, because
                // parseDouble would throw on it.
                if (discountGiven.equals(".")) {
                    discountAmount = 0.0d;
                }

                else if (!billAmountText.equals("") && !discountGiven.equals("")) {
                    // Percent of the bill amount. For example, 250 at 4 gives a discount of 10.
                    discountAmount = (Double.parseDouble(billAmountText) * Double.parseDouble(discountGiven)) / 100.0d;
                }
                 else {
                    discountAmount = 0.0d;
                }

                billAmountValueNum = Double.parseDouble(billAmountText);
                discountedAmount = Double.parseDouble(billAmountText) - discountAmount;

                if (paidAmount.equals("")) {
                    paidAmount = "0";
                }

                if (taxPercent == 0.0d) {
                    taxAmount = 0.0d;
                    netDue = 0.0d+discountedAmount - Double.parseDouble(paidAmount);
                } else {
                    taxAmount = discountedAmount * taxPercent / 100.0d;
                    netDue = 0.0d+discountedAmount + taxAmount - Double.parseDouble(paidAmount);
                }

            }

        }

        else if (discountType.equalsIgnoreCase("Amount")) {
            if (!billAmountText.equals("")) {
                if (discountGiven.equals(".")) {
                    discountAmount = 0.0d;}
                else if (!billAmountText.equals("") && !discountGiven.equals("")) {
                    // The typed discount is taken as a flat amount. For example, bill 800 with
                    // discount 50 leaves 750 before tax.
                    discountAmount = Double.parseDouble(discountGiven);
                }
                else {
                    discountAmount = 0.0d;}

                billAmountValueNum = Double.parseDouble(billAmountText);
                discountedAmount = Double.parseDouble(billAmountText) - discountAmount;

                if (paidAmount.equals("")) {
                    paidAmount = "0";

                }

                if (taxPercent == 0.0d) {
                    taxAmount = 0.0d;
                    netDue = 0.0d+discountedAmount - Double.parseDouble(paidAmount);
                } else {
                    taxAmount = discountedAmount * taxPercent / 100.0d;
                    netDue = 0.0d+discountedAmount + taxAmount - Double.parseDouble(paidAmount);
                }
            }

        }

        // The (int) cast drops the fraction toward zero, so 562.9 shows as 562 and -0.4 shows as
        // 0. The fields hold display text only, and validation uses netDue itself.
        dueAmountField.setText(String.valueOf((int) netDue));
        taxAmountField.setText(String.valueOf((int) taxAmount));

    }

    final void validateAndSubmit() {
        // The "mbill" preferences are cleared on every submit attempt, even one that fails
        // validation.
        SharedPreferences billPrefs = getSharedPreferences("mbill", MODE_PRIVATE);
        SharedPreferences.Editor editor = billPrefs.edit();
        editor.clear();
        editor.apply();

        // Checks run in this order and only the first failure is reported. memberName, paidAmount
        // and the others are what readInputs read when submit was pressed.
        if (memberName.isEmpty()) {
            Snackbar.make(rootLayout, "Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (billType.equalsIgnoreCase("Select Your Bill Type")) {
            Snackbar.make(rootLayout, "Select Bill Type", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (billType.equalsIgnoreCase("Other") && otherBillType.equals("")) {
            Snackbar.make(rootLayout, "Please specify bill type", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (billAmountText.isEmpty() || Double.parseDouble(billAmountText) == 0.0d) {
            Snackbar.make(rootLayout, "Enter Amount", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (selectedPaymentMethod.equalsIgnoreCase("Select Your Payment Method")) {
            Snackbar.make(rootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (paidAmount.equalsIgnoreCase("")) {
            Snackbar.make(rootLayout, "Please enter paid amount", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (netDue < 0.0d) {
            Snackbar.make(rootLayout, "Paid Amont is more than Due Amount", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (action.equals("addlfee") && netDue > 0.0d) {
            Snackbar.make(rootLayout, "Please add complete late fee", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } else if (mode.equalsIgnoreCase("add")) {
            addBill();
        } else {
            updateBill();
        }
    }

    private void bindViews() {
        // The bill type container starts hidden.
        billTypeLayout = (LinearLayout) findViewById(R.id.llbilltype);
        billTypeLayout.setVisibility(View.GONE);

        memberNameField = (EditText) findViewById(R.id.et_uName);
        paidAmountField = (EditText) findViewById(R.id.et_uPaidAmount);
        dueAmountField = (EditText) findViewById(R.id.et_udueamt);
        taxAmountField = (EditText) findViewById(R.id.et_taxAmt);
        billAmountField = (EditText) findViewById(R.id.et_ubillAmount);
        billTypeField = (EditText) findViewById(R.id.et_ubilltype);
        chequeNumberField = (EditText) findViewById(R.id.et_payChequeno);
        chequeBankNameField = (EditText) findViewById(R.id.et_payCBankname);
        cardNumberField = (EditText) findViewById(R.id.et_paycardno);
        cardDetailsField = (EditText) findViewById(R.id.et_paycardTDetail);
        cardSurchargeField = (EditText) findViewById(R.id.et_paycardsurcharge);
        paymentMethodField = (EditText) findViewById(R.id.et_paypmethod);
        onlineDetailsField = (EditText) findViewById(R.id.et_payonlineTDetail);
        detailsField = (EditText) findViewById(R.id.et_details);
        discountGivenField = (EditText) findViewById(R.id.et_discountgiven);
        chequeLayout = (LinearLayout) findViewById(R.id.llpayment_cheque);
        // The cheque, card and online sections start hidden until the payment spinner listener
        // picks one to show.
        chequeLayout.setVisibility(View.GONE);
        cardLayout = (LinearLayout) findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(View.GONE);
        onlineLayout = (LinearLayout) findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(View.GONE);


        paymentLayout = (LinearLayout) findViewById(R.id.llpayment);
        chequeDateView = (TextView) findViewById(R.id.tv_chequeDate);
        billDateView = (TextView) findViewById(R.id.tv_udate);
        paymentTypeSpinner = (Spinner) findViewById(R.id.sp_upaymentType);
        billTypeSpinner = (Spinner) findViewById(R.id.sp_ubill);
        discountTypeSpinner = (Spinner) findViewById(R.id.sp_udiscType);
        submitButton = (Button) findViewById(R.id.btn_submit);
        rootLayout = (LinearLayout) findViewById(R.id.root);



        taxRecyclerView = (RecyclerView) findViewById(R.id.rv_mtax);
        // Nested scrolling is off, so the tax list scrolls with the outer layout instead of on its
        // own. No adapter is attached here.
        taxRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        taxRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Adds the fixed bill types. A given value that matches one exactly is selected. Any other
     * non-empty value is shown as "Other" with the value in billTypeField, so "Late Fee" ends up
     * as "Other" plus that text. An empty value leaves the placeholder selected.
     */
    private void setupBillType(String billtype) {
        billTypes = new ArrayList<>();
        billTypes.add("Select Your Bill Type");
        billTypes.add("Food");
        billTypes.add("Security");
        billTypes.add("Electricity");
        billTypes.add("Water Bill");
        billTypes.add("Other");

        billTypeAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, billTypes);
        // This spinner uses the custom item layout for its dropdown too, unlike the discount and
        // payment spinners.
        billTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        billTypeSpinner.setAdapter(billTypeAdapter);



        if (!billtype.equals("")) {
            for (int i = 0; i < billTypes.size(); i++) {
                if (billtype.equals(billTypes.get(i))) {
                    // Marks that a listed type matched, which skips the "Other" fallback below.
                    otherBillTypeSelected = "yes";
                    int spinnerPosition = billTypeAdapter.getPosition(billtype);
                    billTypeSpinner.setSelection(spinnerPosition);
                    break;
                }
            }

            // A bill type that is not in the list is shown as "Other" with its text
            if (otherBillTypeSelected.equals("")) {
                int spinnerPosition = billTypeAdapter.getPosition("Other");
                billTypeSpinner.setSelection(spinnerPosition);
                billTypeField.setVisibility(View.VISIBLE);
                billTypeField.setText(billtype);
                billTypeField.setSelection(billTypeField.getText().length());
            }
        }



    }

    final void readInputs() {
        // The bill date is read from the view's text, not from a parsed date.
        billDate = billDateView.getText().toString();
        memberName = memberNameField.getText().toString();
        otherBillType = billTypeField.getText().toString();
        billAmountText = billAmountField.getText().toString();
        chequeNumber = chequeNumberField.getText().toString().trim();
        chequeBankName = chequeBankNameField.getText().toString().trim();
        chequeDate = chequeDateView.getText().toString().trim();
        cardNumber = cardNumberField.getText().toString().trim();
        cardDetails = cardDetailsField.getText().toString().trim();
        paymentMethod = paymentMethodField.getText().toString().trim();
        onlineDetails = onlineDetailsField.getText().toString().trim();
        details = detailsField.getText().toString().trim();
        discountGiven = discountGivenField.getText().toString().trim();
        // Paid amount and bill amount are not trimmed, unlike most fields, so surrounding spaces
        // reach parseDouble. A lone "." (the decimal point typed first) reads as empty.
        paidAmount = paidAmountField.getText().toString();
        // dueAmount is read back from the display field that calculateDue writes.
        dueAmount = dueAmountField.getText().toString();
        if (billAmountText.equals(".")) billAmountText = "";
        if (paidAmount.equals(".")) paidAmount = "";
    }

    /**
     * Only textView is used for the result, and the date argument does not affect the dialog.
     */
    private void showDatePicker(final TextView textView, String date) {

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // DatePicker months are 0-based, hence the +1. Parts are not zero-padded,
                        // so month 2 and day 7 become "-3-7", unlike the yyyy-MM-dd default set in
                        // onCreate.
                        month = selectedMonth + 1;
                        String theDate = selectedYear + "-" + month + "-" + selectedDay;
                        textView.setText(theDate);
                    }
                }, year, month, dayOfMonth);

        datePickerDialog.show();
        // Sets the earliest selectable date to now minus one second, so today stays selectable and
        // earlier days do not.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    @Override
    public void onTaxRemoved(String percent, String name, String tag) {
        // List.remove(Object) drops only the first equal entry, so with two 5% taxes, removing one
        // leaves the other counted.
        taxPercents.remove(percent);
        taxNames.remove(name);
        recalculateTaxes(taxPercents, taxNames,"remove");
    }

    @Override
    public void onTaxAdded(String percent, String name, String tag) {
        taxPercents.add(percent);
        taxNames.add(name);
        recalculateTaxes(taxPercents, taxNames,"add");
    }

    /**
     * Rebuilds the total from the full list each time instead of adjusting it. For example,
     * percents "5" and "12" give taxPercent 17 in either mode. An empty list leaves it at 0 from
     * the reset. Each percent must be a numeric string, or parseDouble throws.
     */
    private void recalculateTaxes(List<String> percents, List<String> names,String cmode) {

        taxPercent = 0.0d;
        taxIdsText = "";
        for (int i = 0; i < percents.size(); i++) {
            double percent = Double.parseDouble(percents.get(i));
            if (cmode.equals("add")) {
                taxPercent += percent;
            } else if (cmode.equals("remove")) {
                if(percents.size()==0){
                    taxPercent =  0d;
                }
                else {
                    taxPercent += percent;
                }
            }
        }

        // The inputs are refreshed and the due recomputed right after the new tax total, so the
        // shown tax and due follow each checkbox change.
        readInputs();
        calculateDue();

        // Names are joined with a trailing comma, for example "A,B,". An empty list leaves
        // taxIdsText as "".
        for (int i = 0; i < names.size(); i++) {
            if (cmode.equals("add")) {
                taxIdsText += names.get(i)+",";
            } else if (cmode.equals("remove")) {
                if(names.size()==0){
                    taxIdsText =  "";
                }
                taxIdsText += names.get(i)+",";
            }
        }
    }
}
