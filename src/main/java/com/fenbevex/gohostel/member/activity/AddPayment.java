/*
 * Screen for recording a part payment against an invoice or, when the "action" extra is not "add",
 * editing that invoice. onCreate reads session ids from shared preferences, loads one of two
 * layouts, binds its views and requests the invoice with Volley. The many string and number fields
 * are shared state across the spinner listeners, the tax tick callbacks and the submit path. On
 * submit, readInputs first copies the views into fields, then computeDiscountAndTax derives
 * discountValue and taxValue, and then the mode's validator either shows a Snackbar or sends the
 * add or edit request.
 */
package com.fenbevex.gohostel.member.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.app.ui.payment.history.PaymentHistoryAdapter;
import com.app.ui.payment.history.PaymentItem;
import app.shared.modules.tax.list.TaxAdapter;
import app.shared.modules.tax.list.TaxItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddPayment extends AppCompatActivity  implements PaymentHistoryAdapter.PaymentListener, TaxAdapter.SelectionListener{
    /**
     * Replaced by a new dialog on each request method, so only the most recent request's dialog is
     * held here.
     */
    ProgressDialog progressDialog;
    LinearLayout chequeLayout,cardLayout,onlineLayout,paymentLayout,rootLayout,startDateLayout,expiryDateLayout;
    DatePickerDialog datePicker;
    Button submitButton;
    TextView dateText,chequeDateText,startDateText,expiryDateText;
    Spinner paymentTypeSpinner,planSpinner,discountTypeSpinner;
    /**
     * Year, month and day that showDatePicker opens the picker at; they are reset to today on
     * every open, and the month is zero-based as Calendar gives it.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    EditText nameInput,amountInput,chequeNoInput,chequeBankInput,cardNumberInput,cardDetailInput,cardSurchargeInput,
            paymentMethodInput,onlineDetailInput,detailsInput,paidAmountInput,discountInput;
    /**
     * Amount-like fields start as "0" so Double parsing of them works before any server data
     * arrives. With dueAmount still "0", validateAddPayment rejects every positive amount. flag
     * becomes "true" or "false" when the plan spinner picks a plan whose name does or does not
     * match planName.
     */
    String amountText="",discountText="0",chequeNo="",chequeBank="",cardNo="",cardDetail="",paymentMethod="",onlineDetail="",
            selectedPaymentMethod="",detailsText,action="",actionMode="",payId="",taxAmount="0",dueAmount="0",
            planAmount="0",totalPaid="0",finalAmount="0",enrollFee="0",discountType="",chequeDate,paymentType,
            memberName,memberIdForPay,invoiceNo,invoiceDate,invoiceId,planGroup,planType,flag="true";
    /**
     * memberUid comes from the session and is sent with every request. The plan fields below it
     * are filled from the plan spinner's selected position.
     */
    String userId,memberUid,planCategory,planName,planFee,planDays,planCode;
    String dateValue,enteredName,paidAmount,startDateValue,expiryDateValue,discountInputText;
    /**
     * planNames, planIds, planAmounts and planTypes are parallel lists: one spinner position
     * indexes the same plan in all four, so they must stay the same length and order.
     */
    ArrayList<String> paymentMethods,discountTypes,planNames,planIds,planAmounts,planTypes;
    RecyclerView taxRecycler;
    List<TaxItem> taxList;
    TaxAdapter taxAdapter;
    List<String> taxNames=new ArrayList<>();
    /**
     * selectedPercents and selectedNames are kept in step by the tax tick callbacks, with one
     * entry per ticked tax.
     */
    List<String> selectedPercents=new ArrayList<>(),selectedNames=new ArrayList<>();
    /**
     * selectedSum is the total percent of ticked taxes, e.g. 5 and 12 give 17. taxValue and
     * discountValue are set only by computeDiscountAndTax.
     */
    double selectedSum=0.0,discountValue,taxValue=0.0;
    String selectedIdsText="";
    ArrayAdapter<String> discountTypeAdapter,paymentMethodAdapter,planAdapter;
    String libraryId,permission;
    List<PaymentItem> payHistoryList;
    PaymentHistoryAdapter paymentHistoryAdapter;
    BottomSheetDialog paymentHistorySheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this,"");
        // Session values from "appSession" are read with "" as default, so a missing key gives an
        // empty string rather than null. The hostel id is read from the "selectedLib" store.
        SharedPreferences prefs=getSharedPreferences("appSession",MODE_PRIVATE);
        userId=prefs.getString("uid","");
        memberUid=prefs.getString("muid","");
        permission=prefs.getString("permission","");
        libraryId=getSharedPreferences("selectedLib", MODE_PRIVATE).getString("libId","");
        if(getIntent().getExtras()!=null){
            action=getIntent().getStringExtra("action");
            // Add mode uses the smaller layout, and edit mode uses one that also has plan,
            // discount, tax, paid amount and start/expiry views. The bind method must match the
            // layout just set, because each looks up its own view ids.
            if(action.equals("add")){
                setContentView(R.layout.a_add_payment);
                bindCommonViews();
                getSupportActionBar().setTitle("Add Payment");
                submitButton.setText("Submit");
                actionMode="add";
                memberName=getIntent().getStringExtra("addPayName");
                payId=getIntent().getStringExtra("addPayId");
                memberIdForPay=getIntent().getStringExtra("addPayMemId");
                invoiceNo=getIntent().getStringExtra("addPayInv");
                paymentType=getIntent().getStringExtra("addPayType");
                nameInput.setText(memberName);
                // An empty preselect matches no entry, so the spinner stays on the placeholder at
                // position 0 and the user must choose a method.
                setupPaymentMethods("");
                loadInvoice(payId,memberIdForPay,invoiceNo,"oncrete");
                Date c = Calendar.getInstance().getTime();
                // The payment date defaults to today in yyyy-MM-dd, the same pattern
                // computeExpiryDate parses.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c);
                dateText.setText(formattedDate);
            }else{
                setContentView(R.layout.a_edit_invoice);
                bindEditViews();
                getSupportActionBar().setTitle("Edit Invoice");
                submitButton.setText("Update");
                actionMode="edit";
                memberName=getIntent().getStringExtra("addPayName");
                payId=getIntent().getStringExtra("addPayId");
                memberIdForPay=getIntent().getStringExtra("addPayMemId");
                invoiceNo=getIntent().getStringExtra("addPayInv");
                invoiceDate=getIntent().getStringExtra("addPayDate");
                invoiceId=getIntent().getStringExtra("addPayInvID");
                planType=getIntent().getStringExtra("addplanType");
                nameInput.setText(memberName);
                loadInvoice(payId,memberIdForPay,invoiceNo,"oncrete");
                dateText.setText(invoiceDate);
                // These listeners are attached only in edit mode, because the discount spinner,
                // plan spinner and start date view are bound only by bindEditViews.
                discountTypeSpinner.setOnItemSelectedListener(new DiscountTypeSelectedListener(this));
                planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The same position reads all four parallel plan lists, so planFee,
                        // planDays and planCode belong to the chosen planCategory. planDays later
                        // drives computeExpiryDate.
                        planCategory=planNames.get(position);
                        planFee=planAmounts.get(position);
                        planDays=planTypes.get(position);
                        planCode=planIds.get(position);
                        // The comparison ignores case, so "Monthly" and "monthly" count as the
                        // same plan and set flag to "true".
                        if(planCategory.equalsIgnoreCase(planName)){
                            flag="true";
                        }else{
                            flag="false";
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                startDateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDatePicker(startDateText,"Select the Date");
                    }
                });
            }
        }
        // Each branch compares the selected text, ignoring case, with the labels built in
        // setupPaymentMethods. Renaming a label there without changing it here sends that method
        // to the final Cash-like branch.
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPaymentMethod=parent.getItemAtPosition(position).toString();
                // The placeholder hides the keyboard by focusing the root first and then collapses
                // the generic payment section.
                if(selectedPaymentMethod.equalsIgnoreCase("Select Your Payment Method")){
                    rootLayout.requestFocus();
                    InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                    paymentLayout.setVisibility(View.GONE);
                    amountInput.requestFocus();
                }else if(selectedPaymentMethod.equalsIgnoreCase("Cheque")){
                    paymentLayout.setVisibility(View.GONE);
                    chequeLayout.setVisibility(View.VISIBLE);
                    chequeNoInput.setText("");
                    chequeNoInput.requestFocus();
                }else if(selectedPaymentMethod.equalsIgnoreCase("Card Payment")){
                    paymentLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    cardNumberInput.setText("");
                    cardNumberInput.requestFocus();
                }else if(selectedPaymentMethod.equalsIgnoreCase("Online Payment")){
                    paymentLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.VISIBLE);
                    onlineDetailInput.setText("");
                    onlineDetailInput.requestFocus();
                }else{
                    // Any other label, which is "Cash" in the built list, shows the generic
                    // section and hides the three method-specific ones.
                    paymentLayout.setVisibility(View.VISIBLE);
                    chequeLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The payment date and cheque date pickers write straight into their TextViews. readInputs
        // later reads them back as text.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(dateText,"Select the Date");
            }
        });
        chequeDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(chequeDateText,"Select the Cheque Date");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // readInputs must run first, because the validators read the fields it fills
                // rather than the views. The discount and tax are then worked out again, as a
                // typed discount or a tax tick alone leaves them as they were.
                readInputs();
                computeDiscountAndTax();
                if(action.equals("add")){
                    validateAddPayment();
                }else{
                    validateEditPayment();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the menu_oldplan item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_upgrade, menu);
        return true;
    }
    @Override
    public void onBackPressed() {
        // Before leaving, sType is stored as "live" in the same "selectedLib" preferences that
        // hold the hostel id.
        SharedPreferences.Editor editor=getSharedPreferences("selectedLib", MODE_PRIVATE).edit();
        editor.putString("sType","live");
        editor.apply();
        // commit writes synchronously, so the value is stored before the next screen starts
        // reading it.
        editor.commit();
        // super.onBackPressed is not called, so the back press does not finish this activity. It
        // opens the member management screen on top instead.
        startActivity(new Intent(AddPayment.this, MemberManagment.class));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:androidx.core.app.NavUtils.navigateUpFromSameTask(this);break;
            // Reloads the invoice with an empty check value, where onCreate passes "oncrete". The
            // returned true marks every item, including unknown ones, as handled.
            case R.id.menu_oldplan: loadInvoice(payId,memberIdForPay,invoiceNo,"");break;
        }
        return true;
    }

    /**
     * Binds the add layout. The cheque, card and online sections start hidden so that only the
     * spinner can reveal one.
     */
    private void bindCommonViews(){
        nameInput=findViewById(R.id.et_uName);
        amountInput=findViewById(R.id.et_uAmount);
        chequeNoInput=findViewById(R.id.et_payChequeno);
        chequeBankInput=findViewById(R.id.et_payCBankname);
        cardNumberInput=findViewById(R.id.et_paycardno);
        cardDetailInput=findViewById(R.id.et_paycardTDetail);
        cardSurchargeInput=findViewById(R.id.et_paycardsurcharge);
        paymentMethodInput=findViewById(R.id.et_paypmethod);
        onlineDetailInput=findViewById(R.id.et_payonlineTDetail);
        detailsInput=findViewById(R.id.et_details);
        chequeLayout=findViewById(R.id.llpayment_cheque);
        chequeLayout.setVisibility(View.GONE);
        cardLayout=findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(View.GONE);
        onlineLayout=findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(View.GONE);
        paymentLayout=findViewById(R.id.llpayment);
        chequeDateText=findViewById(R.id.tv_chequeDate);
        dateText=findViewById(R.id.tv_udate);
        paymentTypeSpinner=findViewById(R.id.sp_upaymentType);
        submitButton= findViewById(R.id.btn_submit);
        rootLayout=findViewById(R.id.root);
    }
    /**
     * Binds the edit layout with the same common ids plus the edit-only views. Start and expiry
     * rows start hidden.
     */
    private void bindEditViews(){
        nameInput=findViewById(R.id.et_uName);
        amountInput=findViewById(R.id.et_uAmount);
        chequeNoInput=findViewById(R.id.et_payChequeno);
        chequeBankInput=findViewById(R.id.et_payCBankname);
        cardNumberInput=findViewById(R.id.et_paycardno);
        cardDetailInput=findViewById(R.id.et_paycardTDetail);
        cardSurchargeInput=findViewById(R.id.et_paycardsurcharge);
        paymentMethodInput=findViewById(R.id.et_paypmethod);
        onlineDetailInput=findViewById(R.id.et_payonlineTDetail);
        detailsInput=findViewById(R.id.et_details);
        startDateLayout=findViewById(R.id.llstartdate);
        expiryDateLayout=findViewById(R.id.llexpDate);
        startDateLayout.setVisibility(View.GONE);
        expiryDateLayout.setVisibility(View.GONE);
        startDateText=findViewById(R.id.tv_ustartdate);
        expiryDateText=findViewById(R.id.tv_uExpiryDate);
        chequeLayout=findViewById(R.id.llpayment_cheque);
        chequeLayout.setVisibility(View.GONE);
        cardLayout=findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(View.GONE);
        onlineLayout=findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(View.GONE);
        paymentLayout=findViewById(R.id.llpayment);
        chequeDateText=findViewById(R.id.tv_chequeDate);
        dateText=findViewById(R.id.tv_udate);
        paymentTypeSpinner=findViewById(R.id.sp_upaymentType);
        planSpinner=findViewById(R.id.sp_uPlan);
        // The plan spinner is disabled, so the plan can only be set in code, for example when the
        // plan list loads.
        planSpinner.setEnabled(false);
        submitButton= findViewById(R.id.btn_submit);
        rootLayout=findViewById(R.id.root);
        paidAmountInput=findViewById(R.id.et_uPaidAmount);
        discountInput=findViewById(R.id.et_discountgiven);
        discountTypeSpinner=findViewById(R.id.sp_udiscType);
        taxRecycler=findViewById(R.id.rv_mtax);
        // The tax list sits inside the scrolling form, so its own nested scrolling is turned off
        // and it lays out vertically.
        taxRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        taxRecycler.setLayoutManager(layoutManager);
    }

    /**
     * List order fixes spinner positions: 0 placeholder, 1 Cash, 2 Cheque, 3 Card Payment, 4
     * Online Payment. A preselect must match a label exactly, case included; for example "Cheque"
     * selects position 2.
     */
    final void setupPaymentMethods(String preSelected){
        paymentMethods=new ArrayList<>();
        paymentMethods.add("Select Your Payment Method");
        paymentMethods.add("Cash");
        paymentMethods.add("Cheque");
        paymentMethods.add("Card Payment");
        paymentMethods.add("Online Payment");
        paymentMethodAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, paymentMethods);
        paymentMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentTypeSpinner.setAdapter(paymentMethodAdapter);
        for(int j=0;j<paymentMethods.size();j++){
            if(preSelected.equals(paymentMethods.get(j))){
                int spinnerPosition=paymentMethodAdapter.getPosition(preSelected);
                paymentTypeSpinner.setSelection(spinnerPosition);
            }
        }
    }
    /**
     * Matching ignores case, but the adapter lookup needs the exact label. The first letter is
     * therefore upper-cased, e.g. "percent" becomes "Percent" at position 1. An empty preselect
     * matches nothing, so substring is never reached with it.
     */
    final void setupDiscountTypes(String preselect){
        discountTypes=new ArrayList<>();
        discountTypes.add("Discount Type");
        discountTypes.add("Percent");
        discountTypes.add("Amount");
        discountTypeAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, discountTypes);
        discountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        discountTypeSpinner.setAdapter(discountTypeAdapter);
        for(int j=0;j<discountTypes.size();j++){
            if(preselect.equalsIgnoreCase(discountTypes.get(j))){
                String nStr = preselect.substring(0,1).toUpperCase() + preselect.substring(1);
                int spinnerPosition=discountTypeAdapter.getPosition(nStr);
                discountTypeSpinner.setSelection(spinnerPosition);
            }
        }
    }

    /**
     * The request body carries only the payment id, member uid and hostel id. invoice_number and
     * check go to the response listener, and the listener, error handler and retry policy all
     * receive this activity.
     */
    final void loadInvoice(final String payment_id, final String member_id, final String invoice_number,final String check){
        progressDialog=new ProgressDialog(AddPayment.this);
        progressDialog.setMessage("loading...");
        Map<String, String> invoiceParams = new HashMap<>();
        invoiceParams.put("id",payment_id);
        invoiceParams.put("muid",memberUid);
        invoiceParams.put("hostel_id",libraryId);
        JsonArrayPostRequest invoiceRequest = new JsonArrayPostRequest("https://www.service.example/api_v1/member_invoice.php",
                new InvoiceResponseListener(this, invoice_number, check), new InvoiceErrorListener(this), invoiceParams);
        invoiceRequest.setRetryPolicy(new InvoiceRetryPolicy(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(invoiceRequest);
    }

    private void loadPayHistory(final ProgressBar pbar, final RecyclerView rv_payhistory, final String payment_id, final String member_id, final String name,final String invoice_number){
        // The history list is recreated on each load and the sheet's progress bar is shown while
        // the request runs. The recycler and bar are handed to the response listener.
        payHistoryList=new ArrayList<>();
        pbar.setVisibility(View.VISIBLE);
        Map<String, String> historyParams = new HashMap<>();
        // History is looked up by invoice number, not by payment id.
        historyParams.put("invoice_no",invoice_number);
        historyParams.put("muid",memberUid);
        historyParams.put("hostel_id",libraryId);
        JsonArrayPostRequest paymentHistoryRequest = new JsonArrayPostRequest("https://www.service.example/api_v1/view_payments.php",
                new PaymentHistoryResponseListener(this, pbar, payment_id, member_id, name, invoice_number, rv_payhistory),
                new PaymentHistoryErrorListener(this, pbar), historyParams);
        paymentHistoryRequest.setRetryPolicy(new PaymentHistoryRetryPolicy(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(paymentHistoryRequest);
    }

    /**
     * Copies every view into fields so that validation and the discount/tax computation work on
     * one snapshot taken at submit time.
     */
    final void readInputs(){
        dateValue=dateText.getText().toString();
        enteredName=nameInput.getText().toString();
        amountText=amountInput.getText().toString();
        // A lone "." (the decimal point typed first) in an amount reads as empty.
        if(amountText.equals(".")) amountText="";
        chequeNo=chequeNoInput.getText().toString().trim();
        chequeBank=chequeBankInput.getText().toString().trim();
        chequeDate=chequeDateText.getText().toString().trim();
        cardNo=cardNumberInput.getText().toString().trim();
        cardDetail=cardDetailInput.getText().toString().trim();
        paymentMethod=paymentMethodInput.getText().toString().trim();
        onlineDetail=onlineDetailInput.getText().toString().trim();
        detailsText=detailsInput.getText().toString().trim();
        // Edit-only views exist only in edit mode, so these fields stay null in add mode. Nothing
        // in the add path reads them.
        if(action.equals("edit")){
            startDateValue=startDateText.getText().toString().trim();
            expiryDateValue=expiryDateText.getText().toString().trim();
            discountInputText=discountInput.getText().toString().trim();
            paidAmount=paidAmountInput.getText().toString();
            if(discountInputText.equals(".")) discountInputText="";
            if(paidAmount.equals(".")) paidAmount="";
        }
    }
    /**
     * Checks run in order and stop at the first failure: name, payment method, a non-empty
     * non-zero amount, then the amount against dueAmount. For example, with due 500 an amount of
     * 600 is refused and 500 is sent. "0.00" parses to zero and counts as no amount.
     */
    final void validateAddPayment(){
        if(enteredName.isEmpty()){
            Snackbar.make(rootLayout,"Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        }else if(selectedPaymentMethod.equalsIgnoreCase("Select Your Payment Method")){
            Snackbar.make(rootLayout,"Select Payment Method", Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        }else{
            if(amountText.isEmpty() || Double.parseDouble(amountText)==0){
                Snackbar.make(rootLayout,"Enter Amount", Snackbar.LENGTH_LONG).show();
                hideKeyboard();
            }else{
                if(Double.valueOf(amountText)>Double.valueOf(dueAmount)){
                    Snackbar.make(rootLayout,"Paid Amont is more than Due Amount", Snackbar.LENGTH_LONG).show();
                    hideKeyboard();
                }else{
                    submitPartPayment();
                }
            }
        }
    }
    /**
     * Checks in order: name, payment method, a non-empty paid amount, the paid amount against
     * planAmount, then a start date for the plan types that need one. Only when all pass is
     * updateBill called.
     */
    final void validateEditPayment(){
        if(enteredName.isEmpty()){
            hideKeyboard();
            Snackbar.make(rootLayout,"Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
        }else if(selectedPaymentMethod.equalsIgnoreCase("Select Your Payment Method")){
            hideKeyboard();
            Snackbar.make(rootLayout,"Select Payment Method", Snackbar.LENGTH_LONG).show();
        }else if(paidAmount.isEmpty()){
            hideKeyboard();
            Snackbar.make(rootLayout,"Enter Paid Amount", Snackbar.LENGTH_LONG).show();
        }else{
            if(Double.valueOf(paidAmount)>Double.valueOf(planAmount)){
                hideKeyboard();
                Snackbar.make(rootLayout,"Paid Amount is more than Due Amount", Snackbar.LENGTH_LONG).show();
            }else{
                // A start date is required for PT plans unless the group is combo, e.g. type PT
                // with group "single" and no start date is refused. For groupx plans it is
                // required whatever the group.
                if(!planGroup.equalsIgnoreCase("combo") && startDateValue.equals("") && planType.equalsIgnoreCase("PT")){
                    hideKeyboard();
                    Snackbar.make(rootLayout,"Select start date", Snackbar.LENGTH_LONG).show();
                }else{
                    if(startDateValue.equals("") && planType.equalsIgnoreCase("groupx")){
                        hideKeyboard();
                        Snackbar.make(rootLayout,"Select start date", Snackbar.LENGTH_LONG).show();
                    }else{
                        updateBill();
                    }
                }
            }
        }
    }

    /**
     * The dialog is shown before queuing. The request object gets this activity, not a list of
     * values, and each request builds a new Volley queue.
     */
    private void submitPartPayment(){
        progressDialog=new ProgressDialog(AddPayment.this);
        progressDialog.setTitle("Adding...");
        progressDialog.show();
        // The replace only turns spaces into %20, and this file name has none, so the URL is the
        // base path plus the file name.
        String upload_URL = "https://www.service.example/api_v1/" + "add_partpayment.php".replaceAll(" ", "%20");
        AddPartPaymentRequest jsonObjReq = new AddPartPaymentRequest(this, Request.Method.POST,
                upload_URL, new AddPartPaymentResponseListener(this), new AddPartPaymentErrorListener(this));
        jsonObjReq.setRetryPolicy(new AddPartPaymentRetryPolicy(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(jsonObjReq);
    }
    /**
     * Edit counterpart of submitPartPayment, reached only after validateEditPayment passes.
     */
    private void updateBill(){
        progressDialog=new ProgressDialog(AddPayment.this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();
        String upload_URL = "https://www.service.example/api_v1/" + "edit_bill.php".replaceAll(" ", "%20");
        EditBillRequest jsonObjReq = new EditBillRequest(this, Request.Method.POST,
                upload_URL, new EditBillResponseListener(this), new EditBillErrorListener(this));
        jsonObjReq.setRetryPolicy(new EditBillRetryPolicy(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(jsonObjReq);
    }

    /**
     * Unlike the add and edit requests, the ids are passed explicitly, and the invoice also goes
     * to the response listener.
     */
    final void deletePayment(final String payment_id, final String invoice,final String member_id){
        progressDialog=new ProgressDialog(AddPayment.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        String upload_URL = "https://www.service.example/api_v1/" + "delete_payment.php".replaceAll(" ", "%20");
        DeletePaymentRequest jsonObjReq = new DeletePaymentRequest(this, Request.Method.POST,
                upload_URL, new DeletePaymentResponseListener(this, invoice), new DeletePaymentErrorListener(this),
                payment_id, member_id, invoice);
        jsonObjReq.setRetryPolicy(new DeletePaymentRetryPolicy(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(jsonObjReq);
    }

    /**
     * The preselect text has its "{," removed and is split on commas, e.g. "{,A,B" gives A and B.
     * An empty string still yields one empty name. Names are appended, so repeated calls add to
     * what earlier calls stored.
     */
    final void loadTaxes(String preselect){
        final String[] strArray=preselect.replace("{,","").split(",");
        for (int i = 0; i < strArray.length; i++) {
            taxNames.add(strArray[i]);
        }
        taxList=new ArrayList<>();
        Map<String, String> taxParams = new HashMap<>();
        taxParams.put("muid",memberUid);
        taxParams.put("hostel_id",libraryId);
        JsonArrayPostRequest taxRequest = new JsonArrayPostRequest("https://www.service.example/api_v1/view_tax.php",
                new TaxListResponseListener(this), new TaxListErrorListener(this), taxParams);
        taxRequest.setRetryPolicy(new TaxListRetryPolicy(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(taxRequest);
    }
    /**
     * Clears the four parallel plan lists before the request so the listener fills them from
     * empty. planSelect goes to the listener.
     */
    final void loadPlans(final String planSelect){
        planNames=new ArrayList<>();
        planIds=new ArrayList<>();
        planAmounts=new ArrayList<>();
        planTypes=new ArrayList<>();
        Map<String, String> planParams = new HashMap<>();
        planParams.put("type", "view");
        planParams.put("muid",memberUid);
        planParams.put("hostel_id",libraryId);
        JsonArrayPostRequest planRequest = new JsonArrayPostRequest("https://www.service.example/api_v1/add_plan.php",
                new PlanListResponseListener(this, planSelect), new PlanListErrorListener(this), planParams);
        planRequest.setRetryPolicy(new PlanListRetryPolicy(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(planRequest);
    }
    /**
     * Runs from the history adapter's delete action. Only Yes deletes, No does nothing, and the
     * dialog cannot be dismissed by tapping outside.
     */
    @Override
    public void onPaymentDelete(final String payment_id, final String invoice, final String member_id){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Confirm?");
        dialog.setMessage("Do you want to Delete payment ?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePayment(payment_id,invoice,member_id);
            }
        });

        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A tick appends its percent and name, then the totals are rebuilt from the full lists.
     */
    @Override
    public void onTaxSelected(String percent, String name, String id) {
        selectedPercents.add(percent);
        selectedNames.add(name);
        updateSelectedTotals(selectedPercents,selectedNames,"add");
    }
    @Override
    public void onTaxDeselected(String percent, String name, String id) {
        // remove takes out the first equal string, so two taxes with the same percent still leave
        // the right sum. Names are removed by value in the same way.
        selectedPercents.remove(percent);
        selectedNames.remove(name);
        updateSelectedTotals(selectedPercents,selectedNames,"remove");
    }
    /**
     * Rebuilds from scratch on every call. For either action, selectedSum ends as the sum of all
     * percents in the list and selectedIdsText as the names joined with a trailing comma. For
     * example, percents 5 and 12 with names A and B give 17 and "A,B,". Removing the 5 gives 12
     * and "B,".
     */
    private void updateSelectedTotals(List<String> percents,List<String> names,String actionType){
        selectedSum=0.0;selectedIdsText="";
        for(String percentText:percents){
            double percent=Double.parseDouble(percentText);
            if(actionType.equals("add")){
                selectedSum=selectedSum+percent;
            }else if(actionType.equals("remove")){
                if(percents.size()==0){
                    selectedSum=0.0;
                }else{
                    selectedSum=selectedSum+percent;
                }
            }
        }
        for(String strName:names){
            if(actionType.equals("add")){
                selectedIdsText=selectedIdsText+strName+",";
            }else if(actionType.equals("remove")){
                if(names.size()>0){
                    selectedIdsText=selectedIdsText+strName+",";
                }else{
                    selectedIdsText="";
                    selectedIdsText=strName.replace(selectedIdsText+",","");
                }
            }
        }
    }

    /**
     * Tax is planAmount times selectedSum over 100 in every branch, e.g. plan 1000 with 18 percent
     * gives 180. A Percent discount is amountText times the percent over 100, e.g. 1000 and 10
     * give 100. An Amount discount is the typed value. If either text is empty, discountValue
     * keeps its previous value, and a discountType matching none of the labels leaves both values
     * unchanged.
     */
    final void computeDiscountAndTax(){
        if(discountType.equalsIgnoreCase("Discount Type")){
            taxValue=(selectedSum==0.0)?0.0:(Double.parseDouble(planAmount)*selectedSum)/100;
        }else if(discountType.equalsIgnoreCase("Percent")){
            if(!(amountText.equals("")) && !(discountInputText.equals(""))){
                discountValue=(Double.parseDouble(amountText)*Double.parseDouble(discountInputText))/100;
            }
            taxValue=(selectedSum==0.0)?0.0:(Double.parseDouble(planAmount)*selectedSum)/100;
        }else if(discountType.equalsIgnoreCase("Amount")){
            if(!(amountText.equals("")) && !(discountInputText.equals(""))){
                discountValue=Double.parseDouble(discountInputText);
            }
            taxValue=(selectedSum==0.0)?0.0:(Double.parseDouble(planAmount)*selectedSum)/100;
        }
    }

    /**
     * The picker opens at today, not at the field's current text. DateSetListener receives the
     * target TextView so one dialog serves every date field.
     */
    private void showDatePicker(final TextView dateText,String dialogTitle){
        final Calendar c = Calendar.getInstance();
        pickerYear = c.get(Calendar.YEAR);
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DAY_OF_MONTH);
        datePicker=new DatePickerDialog(this,android.app.AlertDialog.THEME_HOLO_LIGHT, new DateSetListener(this, dateText), pickerYear, pickerMonth, pickerDay);
        datePicker.show();
    }

    /**
     * The parsed start date is moved forward by planDays whole days, rolling over month and year
     * ends, e.g. a start on the 25th of a 31-day month plus 10 days lands on the 4th of the next
     * month. planDays must parse as an integer.
     */
    final void computeExpiryDate(String startDateValue){
        Date retDate= null;
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(startDateValue));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // an unparsable start date falls back to today
        calendar.add(Calendar.DATE, Integer.parseInt(planDays));
        retDate = calendar.getTime();
        String dt = simpleDateFormat.format(retDate);
        expiryDateText.setText(dt);
    }

    /**
     * Fills the summary rows from the current invoice fields, then loads the payment rows into the
     * sheet's list. The caution row shows only in edit mode.
     */
    final void showPaymentHistory(final String mem_id){
        final View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet_payhistory, null);
        TextView caution,memid,plan_Name,planamt,disc,taxamt,finalamt,paidamt,dueamt,enrollamt;
        caution=sheetView.findViewById(R.id.tv_caution);
        memid=sheetView.findViewById(R.id.tv_mID);
        plan_Name=sheetView.findViewById(R.id.tv_planName);
        planamt=sheetView.findViewById(R.id.tv_planAmt);
        disc=sheetView.findViewById(R.id.tv_disc);
        taxamt=sheetView.findViewById(R.id.tv_taxAmt);
        finalamt=sheetView.findViewById(R.id.tv_finalAmt);
        paidamt=sheetView.findViewById(R.id.tv_paidamt);
        dueamt=sheetView.findViewById(R.id.tv_dueAmt);
        enrollamt=sheetView.findViewById(R.id.tv_enroll);
        memid.setText(mem_id);
        plan_Name.setText(planName);
        planamt.setText(planAmount);
        disc.setText(discountText);
        taxamt.setText(taxAmount);
        finalamt.setText(finalAmount);
        paidamt.setText(totalPaid);
        dueamt.setText(dueAmount);
        enrollamt.setText(enrollFee);
        caution.setVisibility(View.GONE);
        if(action.equals("edit")){
            caution.setVisibility(View.VISIBLE);
        }
        RecyclerView rv_payhistory=sheetView.findViewById(R.id.rv_payhistory);
        ProgressBar pbar=sheetView.findViewById(R.id.pbar);
        pbar.setVisibility(View.GONE);
        rv_payhistory.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_payhistory.setLayoutManager(layoutManager);
        // The history is fetched for the activity's payId, invoiceNo and memberName, together with
        // the member id passed in.
        loadPayHistory(pbar,rv_payhistory,payId,mem_id,memberName,invoiceNo);
        final View closeImage = sheetView.findViewById(R.id.closeDialogImg);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button dismisses whichever sheet the field holds when it is tapped.
                // That is the one assigned just below, since the assignment happens before the
                // sheet is shown.
                paymentHistorySheet.dismiss();
            }
        });
        paymentHistorySheet = new BottomSheetDialog(this);
        paymentHistorySheet.setContentView(sheetView);
        paymentHistorySheet.show();
    }
    /**
     * Acts only when some view has focus, because the window token needed to hide the keyboard
     * comes from that view.
     */
    final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
