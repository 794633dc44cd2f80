/*
 * Collects a hostel member's details, photo, three document images, seat, plan fee and add-on
 * (security) fee on one Android screen, then posts them to a server with Volley. onCreate picks
 * the mode from the intent: a serialized MemberData means "update", a "bed_id" extra means "add",
 * and neither means "addon". In add and add-on modes it then starts the next-ID, plan and tax
 * requests and fills the spinners. Text watchers, spinners and tax callbacks recompute dues
 * through calculatePlanTotals and calculateAddOnTotals, which share many mutable fields. Submit
 * calls readFormFields and then validateAndSubmit, which sends through one of four methods chosen
 * by memberMode and isVip. Each sender reads the seat from "selectedSeat" preferences and closes
 * the screen when the reply's "error" is "false".
 */
package com.fenbevex.gohostel.member.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.ActivityResultHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.room.activity.AllotRoom;
import com.fenbevex.gohostel.model.MemberData;
import app.modules.core.member.action.MemberActionHelper;
import app.shared.modules.tax.list.TaxAdapter;
import app.shared.modules.tax.list.TaxItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the SelectionListener for both tax lists. Each TaxAdapter is given this activity and a
 * tag, "plan" or "addon", and onTaxAdded or onTaxRemoved uses that tag to choose which list and
 * which totals to update. All state lives in package-visible fields shared by the view listeners
 * and the Volley callbacks. Volley delivers its callbacks on the main thread, so they never
 * overlap with the view listeners.
 */
public class AddMember extends AppCompatActivity implements TaxAdapter.SelectionListener{
    CircleImageView userImage;
    ImageView addImage,cancelImage,changeRoomImage,
            doc1Image,doc2Image,doc3Image,
            deleteDoc1Icon,deleteDoc2Icon,deleteDoc3Icon,
            uploadDoc1Icon,uploadDoc2Icon,uploadDoc3Icon,
            otherIcon,planIcon,securityIcon;
    EditText memberIdField,memberNameField,addressField,
            homePhoneField,cellPhoneField,emailField,
            amountField,securityField,chequeNoField,bankNameField,
            cardNoField,cardDetailField,cardSurchargeField,
            paymentMethodField,onlinePaymentField,
            paidAmountField,discountField,taxAmountField,
            dueAmountField,uniqueIdField,companyField,companyGstField,
            addOnPaidAmountField, addOnDiscountField, addOnTaxField, addOnDueField;
    LinearLayout chequeLayout,cardLayout,onlineLayout,paymentLayout,vipLayout,otherLayout, planLayout, securityLayout, roomNoLayout;
    RadioGroup genderGroup;
    RadioButton maleRadio, femaleRadio;
    TextView securityPercentText, roomNoText,dobText, dueDateReminderText, billDateText, chequeDateText, anniversaryText, startDateText, expiryDateText;
    CheckBox vipCheck,otherCheck,planCheck,securityCheck;
    Spinner planSpinner, discountTypeSpinner, paymentSpinner, addOnDiscountSpinner;
    Button submitButton;
    LinearLayout rootLayout;
    /**
     * Filled only in readFormFields, from whatever each ImageView currently shows, and only when
     * the matching changed flag is 1. Otherwise they stay null and the matching Base64 string
     * keeps its last value.
     */
    Bitmap userBitmap,doc1Bitmap,doc2Bitmap,doc3Bitmap;
    MemberActionHelper seatHelper;
    /**
     * userId, memberUid and permission come from the "appSession" preferences, and libraryId from
     * "selectedLib", in onCreate; each defaults to an empty string and is sent with most requests.
     * memberId and memberName stay null until readFormFields runs, so validateAndSubmit depends on
     * that call coming first.
     */
    String userId,memberUid,permission,libraryId, memberName, memberId, address="", homePhone="", cellPhone="", email="", anniversary="",roomNo;
    /**
     * Plan fee and paid amount are held as text, as typed. calculatePlanTotals parses them only
     * when amount is non-empty, and it counts an empty paidAmount as "0".
     */
    String amount="", paidAmount = "0";
    /**
     * addOnAmountText starts at "0" and is replaced by the security field text in readAddOnFields.
     * dob, startDate and expiryDate stay null until readFormFields; after that call dob is held in
     * "yyyy-MM-dd" form.
     */
    String chequeNo="", bankName="", dob, startDate, expiryDate, chequeDate, addOnAmountText="0";
    String cardNo="", cardDetail="", paymentMethod="", onlinePayment="", dueDateReminder, billDate;
    /**
     * After readFormFields filters it, discount holds only a signed decimal such as "15" or
     * "12.5", or "" for none. The discount field watcher stores the raw trimmed text instead, so
     * between keystrokes and submit it may hold anything.
     */
    String discount="", memberAge="", uniqueId="", company="", companyGst="";
    ProgressDialog progressDialog;
    ArrayList<String> planNames;
    ArrayList<String> planIds,planAmounts,planDurations,planDescriptions,planSeatIds,planTypes;
    ArrayList<String> discountTypes;
    ArrayList<String> paymentMethods;
    ArrayAdapter<String> planAdapter, discountTypeAdapter, paymentAdapter;
    /**
     * planDiscountType starts empty. Until the discount spinner reports a selection,
     * calculatePlanTotals matches none of its three branches and leaves every plan total as it
     * was. planDuration is a day count taken from the selected plan; it stays null until a plan is
     * chosen, which is why the start date picker checks it.
     */
    String planDiscountType="", planDuration;
    ActivityResultHelper permissionHelper;
    /**
     * Tax ids that the plan tax list starts with ticked. loadPlanTaxes appends to this list and
     * never clears it, and its toString form is sent as planTaxIds.
     */
    List<String> planTaxIds = new ArrayList<>();
    List<String> addOnTaxIds = new ArrayList<>();
    RecyclerView planTaxList,addOnTaxList;
    TaxAdapter taxAdapterPlan,taxAdapterAddOn;
    List<TaxItem> planTaxItems;
    List<TaxItem> addOnTaxItems;
    /**
     * Percent strings and names of the currently ticked taxes, in the order they were ticked.
     * onTaxAdded appends, onTaxRemoved deletes the first equal entry, and the update methods sum
     * the whole list each time.
     */
    List<String> planTaxAmounts = new ArrayList<>();
    List<String> planTaxNameList = new ArrayList<>();
    List<String> addOnTaxAmounts = new ArrayList<>();
    List<String> addOnTaxNameList = new ArrayList<>();
    /**
     * Flags held as the strings "yes" and "no" and always compared with equals, so any other value
     * counts as neither. isVip follows the VIP checkbox; securityEnabled becomes "yes" only in
     * loadMemberLedger.
     */
    String isVip = "no", securityEnabled = "no";
    /**
     * Results of the last calculatePlanTotals and calculateAddOnTotals runs. They persist between
     * runs, so a skipped branch, such as an empty amount, leaves the previous figures in place.
     * validateAndSubmit tests planDue and addOnDue as last computed, without recomputing them.
     */
    double planAmount=0, planSubtotal=0, planDue=0, planTaxAmount=0, planDiscountAmount=0, addOnAmount=0, addOnSubtotal=0, addOnDue=0, addOnTaxAmount=0, addOnDiscountAmount=0;
    String activeFlag = "true";
    String planTaxNamesText="";
    /**
     * Sum of the percentages of all ticked plan taxes; for example 9 and 9 give 18. Zero means no
     * tax and selects the no-tax branch in calculatePlanTotals.
     */
    double planTaxPercent=0;
    String addOnTaxNamesText="", addOnDiscountType="", addOnDiscount;
    double addOnTaxPercent=0;
    ArrayList<String> addOnDiscountTypes;
    ArrayAdapter<String> addOnDiscountAdapter;
    /**
     * memberMode is "add" when the screen opens with a seat, "addon" without one and "update" when
     * editing. onCreate sets it, and it decides the validation rules, which sender runs and what
     * the back key does. selectedPlan is the plan spinner's text, "" when none, and is used to
     * look up the plan id by name.
     */
    String gender="", memberMode="", selectedPlan="", selectedPayment="", memberImageKey="", planId="", securityAmountText="";
    String planStatus="";
    /**
     * The member's seat. onCreate fills these from the intent or the member record, and every
     * sender reloads them from the "selectedSeat" preferences just before it builds its request.
     */
    String bedId="", bedNo="", roomTypeId="", floorId="", roomId="", roomNumber="", prefix="", seatType="";
    MemberData memberData;
    /**
     * Only the initial "0" of extraAmount is assigned in this class, so adding it to a subtotal
     * leaves the subtotal unchanged; it is sent as planextraamount. addOnRoomTypeId is set in
     * onCreate only for VIP members being edited.
     */
    String todayDate="", addOnRoomTypeId, extraAmount="0", statusText="";
    /**
     * Base64 PNG encodings of the photo and the three document images, sent as uploadimg1 to
     * uploadimg4. An empty string uploads nothing, and the cancel and delete icons reset these
     * strings to empty.
     */
    String userImageBase64="", doc1Base64="", doc2Base64="", doc3Base64="";
    /**
     * Each flag gates re-encoding in readFormFields: only a value of 1 makes it read the ImageView
     * and replace the matching Base64 string. userImageChanged also decides whether userImageflag
     * is sent.
     */
    int userImageChanged=0, doc1Changed=0,doc2Changed=0, doc3Changed=0;
    String addOnPaidAmount;
    String errorMsg = "";

//------------------------------------------plan fee begin-----------------------------------------------------
    final void calculatePlanTotals(){
        // Computes the plan discount, subtotal, tax and due from the current texts, then writes
        // the due and the tax to their boxes. The discount type, compared without regard to case,
        // picks the branch. With "Percent", amount "2000", discount "15", 12 percent tax and
        // "1000" paid, the discount is 300, the subtotal 1700, the tax 204 and the due 904. Any
        // other type, including the initial empty one, runs no branch, but both boxes are still
        // rewritten from the old figures.
        if(planDiscountType.equalsIgnoreCase("Discount Type")) {
            // With an empty amount nothing is parsed or changed, which keeps parseDouble away from
            // an empty string while the user clears the field.
            if(!amount.equals("")) {
                planAmount = Double.parseDouble(amount);
                planSubtotal = Double.parseDouble(amount) + Double.parseDouble(extraAmount);
                // Counts an empty paid amount as zero for this computation. Only the variable
                // changes, not the EditText, and validateAndSubmit reads the field again, so an
                // empty box is still reported there.
                if(paidAmount.equals("")) paidAmount = "0";
                // Both branches give the same due when the percentage is zero; the split only
                // skips computing a zero tax. With no discount, amount "1000" and "400" paid, the
                // due is 600.
                if(planTaxPercent == 0) {
                    planTaxAmount = 0;
                    planDue = planSubtotal - Double.parseDouble(paidAmount);
                } else {
                    // Tax is charged on the subtotal, which includes extraAmount. With amount
                    // "1000", 18 percent tax and "500" paid, the tax is 180 and the due 680.
                    planTaxAmount = (planSubtotal * planTaxPercent) / 100;
                    planDue = planSubtotal + planTaxAmount - Double.parseDouble(paidAmount);
                }
            }
        } else if(planDiscountType.equalsIgnoreCase("Percent")) {
            if(!amount.equals("")) {
                // A discount of just "." (a decimal point typed first) is treated as no discount
                // until a digit follows.
                if(discount.equals(".")) {
                    planDiscountAmount = 0;
                } else {
                    // Both strings must look like plain signed decimals such as "15", "-2" or
                    // "12.5". Forms such as "5." or "1e2" fail the pattern and give no discount.
                    if(amount.matches("-?\\d+(\\.\\d+)?") && discount.matches("-?\\d+(\\.\\d+)?")){
                        // The percentage applies to the undiscounted amount only; extraAmount is
                        // not discounted. For example, 15 percent of "2000" is 300.
                        planDiscountAmount = (Double.parseDouble(amount) * Double.parseDouble(discount) / 100);
                    } else {
                        planDiscountAmount = 0;
                    }
                }
                // planAmount keeps the undiscounted price; the discount field watcher reuses it.
                planAmount = Double.parseDouble(amount);
                // The discount comes off before tax, so tax applies to the reduced subtotal: 2000
                // less 300 gives 1700, and 12 percent of that is 204.
                planSubtotal = Double.parseDouble(amount) + Double.parseDouble(extraAmount) - planDiscountAmount;
                if(paidAmount.equals("")) paidAmount = "0";
                if(planTaxPercent == 0) {
                    planTaxAmount = 0;
                    planDue = planSubtotal - Double.parseDouble(paidAmount);
                } else {
                    planTaxAmount = (planSubtotal * planTaxPercent) / 100;
                    planDue = planSubtotal + planTaxAmount - Double.parseDouble(paidAmount);
                }
            }
        } else if(planDiscountType.equalsIgnoreCase("Amount")) {
            if(!amount.equals("")) {
                if(discount.equals(".")) {
                    planDiscountAmount = 0;
                } else {
                    if(amount.matches("-?\\d+(\\.\\d+)?") && discount.matches("-?\\d+(\\.\\d+)?")){
                        // A flat discount in money: "250" off an amount of "2000" gives 250, and
                        // the subtotal below becomes 1750.
                        planDiscountAmount = Double.parseDouble(discount);
                    } else {
                        planDiscountAmount = 0;
                    }
                }
                planAmount = Double.parseDouble(amount);
                planSubtotal = Double.parseDouble(amount) + Double.parseDouble(extraAmount) - planDiscountAmount;
                if(paidAmount.equals("")) paidAmount = "0";
                if(planTaxPercent == 0) {
                    planTaxAmount = 0;
                    planDue = planSubtotal - Double.parseDouble(paidAmount);
                } else {
                    planTaxAmount = (planSubtotal * planTaxPercent) / 100;
                    planDue = planSubtotal + planTaxAmount - Double.parseDouble(paidAmount);
                }
            }
        }
        // The int cast drops the fraction toward zero: a due of 904.8 shows as 904 and one of -0.6
        // as 0. validateAndSubmit applies the same cast when it tests for a negative due, so a due
        // between -1 and 0 passes that check.
        dueAmountField.setText(String.valueOf((int)planDue));
        taxAmountField.setText(String.valueOf((int)planTaxAmount));
    }
//------------------------------------------plan fee end-----------------------------------------------------

//----------------------------------------security fee begin------------------------------------------------
    final void calculateAddOnTotals(){
        // Add-on counterpart of calculatePlanTotals. It uses the security field's amount
        // (addOnAmountText), addOnDiscount, addOnTaxPercent and addOnPaidAmount. The same
        // extraAmount is added here as well. It reads the fields first (readAddOnFields), since no
        // other code assigns addOnPaidAmount and addOnDiscount.
        readAddOnFields();
        // Same branch structure as the plan. Here the Percent and Amount branches test the
        // discount only for "" and ".", where the plan branches also test the numeric pattern.
        // With "Amount", security "5000", discount "500", no tax and "2000" paid, the subtotal is
        // 4500 and the due 2500.
        if(addOnDiscountType.equalsIgnoreCase("Discount Type")) {
            if(!addOnAmountText.equals("")) {
                addOnAmount = Double.parseDouble(addOnAmountText);
                addOnSubtotal = Double.parseDouble(addOnAmountText) + Double.parseDouble(extraAmount);
                // An empty add-on paid amount counts as zero here, as it does for the plan.
                if(addOnPaidAmount.equals("")) addOnPaidAmount = "0";
                if(addOnTaxPercent == 0) {
                    addOnTaxAmount = 0;
                    addOnDue = addOnSubtotal - Double.parseDouble(addOnPaidAmount);
                } else {
                    addOnTaxAmount = (addOnSubtotal * addOnTaxPercent) / 100;
                    addOnDue = addOnSubtotal + addOnTaxAmount - Double.parseDouble(addOnPaidAmount);
                }
            }
        } else if(addOnDiscountType.equalsIgnoreCase("Percent")) {
            if(!addOnAmountText.equals("")) {
                if ( addOnDiscount.equals(".")) {
                    addOnDiscountAmount = 0;
                } else {
                    // The outer test already guarantees a non-empty amount, so only an empty
                    // discount reaches this zero branch.
                    if(addOnAmountText.equals("") || addOnDiscount.equals("")){
                        addOnDiscountAmount = 0;
                    } else {
                        // For example, 10 percent of a security amount of "5000" gives an add-on
                        // discount of 500.
                        addOnDiscountAmount = (Double.parseDouble(addOnAmountText) * Double.parseDouble(addOnDiscount) / 100);
                    }
                }
                addOnAmount = Double.parseDouble(addOnAmountText);
                addOnSubtotal = Double.parseDouble(addOnAmountText) + Double.parseDouble(extraAmount) - addOnDiscountAmount;
                if(addOnPaidAmount.equals("")) addOnPaidAmount = "0";
                if(addOnTaxPercent == 0) {
                    addOnTaxAmount = 0;
                    addOnDue = addOnSubtotal - Double.parseDouble(addOnPaidAmount);
                } else {
                    addOnTaxAmount = (addOnSubtotal * addOnTaxPercent) / 100;
                    addOnDue = addOnSubtotal + addOnTaxAmount - Double.parseDouble(addOnPaidAmount);
                }
            }
        } else if(addOnDiscountType.equalsIgnoreCase("Amount")) {
            if(!addOnAmountText.equals("")) {
                if ( addOnDiscount.equals(".")) {
                    addOnDiscountAmount = 0;
                } else {
                    if(addOnAmountText.equals("") || addOnDiscount.equals("")){
                        addOnDiscountAmount = 0;
                    } else {
                        // Flat add-on discount, taken straight from the field, for example "500".
                        addOnDiscountAmount = Double.parseDouble(addOnDiscount);
                    }
                }
                addOnAmount = Double.parseDouble(addOnAmountText);
                addOnSubtotal = Double.parseDouble(addOnAmountText) + Double.parseDouble(extraAmount) - addOnDiscountAmount;
                if(addOnPaidAmount.equals("")) addOnPaidAmount = "0";
                if(addOnTaxPercent == 0) {
                    addOnTaxAmount = 0;
                    addOnDue = addOnSubtotal - Double.parseDouble(addOnPaidAmount);
                } else {
                    addOnTaxAmount = (addOnSubtotal * addOnTaxPercent) / 100;
                    addOnDue = addOnSubtotal + addOnTaxAmount - Double.parseDouble(addOnPaidAmount);
                }
            }
        }
        // Shows the truncated add-on due and tax; for example, 2500.0 shows as 2500.
        addOnDueField.setText(String.valueOf((int)addOnDue));
        addOnTaxField.setText(String.valueOf((int)addOnTaxAmount));
    }
//----------------------------------------security fee end------------------------------------------------
    private void loadMemberLedger() {
        // The dialog is kept in the shared field so the listeners below can dismiss it. Each later
        // call that shows a dialog replaces the field, and the error handlers in other loaders
        // dismiss whatever the field holds at that moment.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // replaceAll turns spaces in the script name into %20. The label has no spaces, so the URL
        // is used as is.
        String urlLabel = "member_ledger.php";
        String url = "https://www.members.example/api_v1/" + urlLabel.replaceAll(" ", "%20");

        // Runs before the request is sent and does not depend on its reply. A numeric security
        // amount on the member record, such as "2000", ticks the security box, shows that section
        // and sets securityEnabled, which turns on the add-on due check in validateAndSubmit.
        if(securityAmountText.matches("-?\\d+(\\.\\d+)?"))
        {
            securityCheck.setChecked(true);
            securityLayout.setVisibility(View.VISIBLE);
            securityEnabled = "yes";
        }

        // POSTs form fields. The reply body is not read; both listeners only close the dialog.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        progressDialog.dismiss();
                    }

                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        )
        {
            // Volley calls getParams while it builds the request body, so these fields are read
            // when the request is sent, not when it is constructed.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // Asks for the "due" ledger of this member uid and hostel id.
                params.put("type", "due" );
                params.put("muid", memberUid );
                params.put("hostel_id", libraryId );
                return params;
            }
        };
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // The request may wait up to 50000 ms, i.e. 50 seconds, before Volley reports a
                // timeout. retry throws, so a timeout or server error is not retried and reaches
                // the error listener, which closes the dialog.
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                // Volley only reports this count; the retry method below decides, and it always
                // rethrows, so there is no second attempt.
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // A new Volley request queue is created for each call rather than shared.
        Volley.newRequestQueue(this).add(postRequest);
    }

    final void readFormFields() {
        // Re-encodes the photo from the image currently shown, and only when its flag is 1. The
        // cast expects the ImageView to hold a BitmapDrawable.
        if(userImageChanged == 1) {
            userBitmap = ((BitmapDrawable)userImage.getDrawable()).getBitmap();
            userImageBase64 = bitmapToBase64(userBitmap);
            // bitmapToBase64 returns "empty" for a null bitmap. That word is turned into "" here,
            // so the server gets an empty upload field instead.
            if(userImageBase64.equals("empty")) {
                userImageBase64="";
            }
        } if(doc1Changed == 1) {
            // The four image checks are separate ifs, so each changed image is encoded
            // independently of the others.
            doc1Bitmap = ((BitmapDrawable)doc1Image.getDrawable()).getBitmap();
            doc1Base64 =  bitmapToBase64(doc1Bitmap);
            if(doc1Base64.equals("empty")) {
                doc1Base64="";
            }
        } if(doc2Changed == 1) {
            doc2Bitmap = ((BitmapDrawable)doc2Image.getDrawable()).getBitmap();
            doc2Base64 =  bitmapToBase64(doc2Bitmap);
            if(doc2Base64.equals("empty")) {
                doc2Base64="";
            }
        } if(doc3Changed == 1) {
            doc3Bitmap = ((BitmapDrawable)doc3Image.getDrawable()).getBitmap();
            doc3Base64 =  bitmapToBase64(doc3Bitmap);
            if(doc3Base64.equals("empty")) {
                doc3Base64="";
            }
        }

        // Some inputs are trimmed and some are not. memberId, memberName, the phones, email,
        // amount and paidAmount are taken as typed, except that a lone "." (the decimal point
        // typed first) reads as empty, as parseDouble cannot read it.
        roomNo = roomNoText.getText().toString().trim();
        memberId       = memberIdField.getText().toString();
        memberName     = memberNameField.getText().toString();
        address        = addressField.getText().toString().trim();
        homePhone      = homePhoneField.getText().toString();
        cellPhone      = cellPhoneField.getText().toString();
        email          = emailField.getText().toString();
        amount         = amountField.getText().toString();
        paidAmount = paidAmountField.getText().toString();
        if(amount.equals(".")) amount = "";
        if(paidAmount.equals(".")) paidAmount = "";
        // Dates are taken as displayed. Start and expiry are sent exactly as shown, while dob is
        // converted to "yyyy-MM-dd" at the end of this method.
        dob = dobText.getText().toString();
        startDate = startDateText.getText().toString();
        expiryDate = expiryDateText.getText().toString();
        anniversary = anniversaryText.getText().toString();
        chequeNo = chequeNoField.getText().toString().trim();
        bankName = bankNameField.getText().toString().trim();
        chequeDate = chequeDateText.getText().toString().trim();
        cardNo = cardNoField.getText().toString().trim();
        cardDetail = cardDetailField.getText().toString().trim();
        paymentMethod = paymentMethodField.getText().toString().trim();
        onlinePayment = onlinePaymentField.getText().toString().trim();
        dueDateReminder = dueDateReminderText.getText().toString().trim();
        billDate = billDateText.getText().toString().trim();
        discount = discountField.getText().toString().trim();
        // Keeps the discount only if it is a plain signed decimal. "12.5" stays, while "12." or
        // "abc" become "", so a bad entry reads as no discount and the empty-discount checks in
        // validateAndSubmit catch it.
        discount = discount.matches("-?\\d+(\\.\\d+)?")? discountField.getText().toString().trim(): "";
        uniqueId = uniqueIdField.getText().toString().trim();
        company  = companyField.getText().toString().trim();
        companyGst = companyGstField.getText().toString().trim();
        if(!dob.equals("")){
            // Converts "MMM dd, yyyy" to "yyyy-MM-dd". convertDateFormat returns null when the
            // text does not match the expected pattern, and dob then holds null.
            dob = convertDateFormat(dob, "send");
        }
    }

//----------------------------------------Addon fee begin------------------------------------------------
    final void readAddOnFields() {
        // The security field is the add-on fee's amount. This method only reads text and computes
        // nothing. A lone "." (the decimal point typed first) reads as empty.
        addOnAmountText = securityField.getText().toString().trim();
        // The add-on paid amount is trimmed, unlike the plan's paid amount in readFormFields.
        addOnPaidAmount = addOnPaidAmountField.getText().toString().trim();
        if(addOnAmountText.equals(".")) addOnAmountText = "";
        if(addOnPaidAmount.equals(".")) addOnPaidAmount = "";
        // The add-on discount is not filtered by pattern; calculateAddOnTotals maps only "" and
        // "." to zero.
        addOnDiscount = addOnDiscountField.getText().toString().trim();
    }
//----------------------------------------Addon fee end------------------------------------------------

//------------------------------------------------------------------------------hide key board begin-----------------------------------------------
    final void hideKeyboard(){
        // The focused view supplies the window token; with nothing focused, the keyboard is left
        // as it is.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
//------------------------------------------------------------------------------hide key board end-----------------------------------------------
    final void setExpiryDate(String startDate){
        // startDate must be in "yyyy-MM-dd" form. If it does not parse, the error is printed and c
        // keeps the current time, so the expiry counts from now.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar todayCalendar = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // planDuration is a whole number of days, and Calendar carries over into months and years.
        // A start on the 20th of a 31-day month plus 30 days ends on the 19th of the next month. A
        // null or non-integer duration throws here.
        c.add(Calendar.DATE, Integer.parseInt(planDuration));
        String finalDate = sdf.format(c.getTime());
        // The expiry label shows "yyyy-MM-dd", while the start label shows "MMM dd, yyyy".
        expiryDateText.setText(finalDate);
    }
    final void loadPlans(final String selectedPlan){
        // All seven lists are rebuilt on each call and filled in step. One index therefore finds
        // the id, price, seats, duration, description and name of the same plan, and that index
        // equals the plan's spinner position.
        planIds = new ArrayList<String>();
        planAmounts = new ArrayList<String>();
        planSeatIds = new ArrayList<String>();
        planDurations = new ArrayList<String>();
        planDescriptions = new ArrayList<String>();
        planTypes = new ArrayList<String>();
        planNames = new ArrayList<String>();

        // The map is filled now, so the memberUid and libraryId values at call time are the ones
        // sent.
        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

        JsonArrayPostRequest postRequest = new JsonArrayPostRequest("https://www.members.example/api_v1/add_plan.php",
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try
                        {
                            // Loop through the JSON array
                            for (int i = 0; i < response.length(); i++) {
                                // Objects whose plan_active is anything other than "true" are
                                // skipped entirely, so the lists have no gaps.
                                JSONObject object = response.getJSONObject(i);
                                // activeFlag is a field and is overwritten for every object, so
                                // after the loop it holds the last plan's flag.
                                activeFlag = object.getString("plan_active");
                                if(activeFlag.equals("true")) {
                                    String planId = object.getString("pid");
                                    String planAmount = object.getString("plan_mrp");
                                    String planType = object.getString("plan_name");
                                    String seatId = object.getString("linkedSeats");
                                    String validDuration = object.getString("valid_duration");
                                    String planDescription = object.getString("plan_description");

                                    planIds.add(planId);
                                    planTypes.add(planType);
                                    planAmounts.add(planAmount);
                                    planSeatIds.add(seatId);
                                    planDurations.add(validDuration);
                                    planDescriptions.add(planDescription);
                                    // The spinner shows these names, and later code finds a plan's
                                    // index with planAdapter.getPosition(name). If two plans share
                                    // a name, the first one's data is always used.
                                    planNames.add(planType);
                                }
                            }
                            // Setting an adapter with items makes the spinner select the first
                            // entry. Once laid out, that fires onItemSelected, which loads that
                            // plan's amount and duration into the form.
                            planAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, planNames);
                            planAdapter.setDropDownViewResource(R.layout.spinner_item);
                            planSpinner.setAdapter(planAdapter);
                            planSpinner.setEnabled(true);
                            // Only in edit mode is the member's own plan selected by name. The
                            // loop visits every entry, but getPosition always returns the first
                            // match.
                            if(memberMode.equals("update")) {
                                for(int i=0; i< planTypes.size(); i++) {
                                    if (selectedPlan.equals(planTypes.get(i))) {
                                        int spinnerPosition = planAdapter.getPosition(selectedPlan);
                                        planSpinner.setSelection(spinnerPosition);
                                    }
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            // A malformed reply leaves the plans parsed before the failure in the
                            // lists, gives the spinner no new adapter, and closes whichever dialog
                            // the shared field currently holds.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
                , params);

        // Same policy as the ledger request: one attempt with a long timeout.
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(AddMember.this).add(postRequest);
    }

//--------------------------------add new member begin-----------------------------------------------
    private void addNewMemberToSeat() {
        // Used for VIP members when adding. The seat is read back from the "selectedSeat"
        // preferences at send time rather than taken from the fields set in onCreate. The
        // parameter keys match submitNewMember, but the value differs for updMem.
        SharedPreferences selectedSeat = getSharedPreferences("selectedSeat", Context.MODE_PRIVATE);
        // The seat keys here have no "a" prefix. onCreate also writes the same seat under prefixed
        // keys in "allotedSeat".
        bedId = selectedSeat.getString("bed_id", "");
        bedNo = selectedSeat.getString("bedno", "");
        roomTypeId = selectedSeat.getString("roomtype_id", "");
        floorId = selectedSeat.getString("floor_id", "");
        roomId = selectedSeat.getString("room_id", "");
        roomNumber = selectedSeat.getString("room_no", "");
        prefix = selectedSeat.getString("prefix", "");
        seatType = selectedSeat.getString("seattype", "");

        // Replaces the shared dialog field, and the listeners close this new dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        String url = "https://www.members.example/api_v1/add_member.php";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // The reply must be a JSON object with "error", "errorMsg" and
                            // "successMsg". A missing key or non-JSON text throws and is printed,
                            // and the user sees nothing beyond the closed dialog.
                            JSONObject jsonObject = new JSONObject(response);
                            String errorStatus = jsonObject.getString("error");
                            String errorMsg = jsonObject.getString("errorMsg");
                            String successMsg = jsonObject.getString("successMsg");
                            // Success is the string "false" in "error". Any other value shows
                            // errorMsg and keeps the form open for correction.
                            if (errorStatus.equals("false")) {
                                Toast.makeText(AddMember.this, successMsg, Toast.LENGTH_LONG).show();
                                // finish closes this screen, so a successful save returns to
                                // whatever started it.
                                finish();
                            } else {
                                Toast.makeText(AddMember.this, errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e) {e.printStackTrace();}
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("mode", "addmember" );
                params.put("memberId", memberId );
                params.put("memberName", memberName );
                params.put("gender", gender );
                params.put("address", address );
                // The plan id is found through the plan's name: its spinner position indexes
                // planIds, so a name at position 2 sends planIds.get(2). With no plan selected, an
                // empty id is sent.
                params.put("planId", selectedPlan.isEmpty() ? "" : planIds.get(planAdapter.getPosition(selectedPlan)) );
                params.put("startDate", startDate );
                params.put("endDate", expiryDate );
                params.put("homephone", homePhone );
                params.put("cellphone", cellPhone );
                params.put("email", email );
                params.put("bedid", bedId );
                params.put("bedno", bedNo );
                params.put("roomtypeid", roomTypeId );
                params.put("floorid", floorId );
                params.put("roomid", roomId );
                params.put("roomno", roomNumber );
                params.put("aprefix", prefix );
                params.put("aseattype", seatType );
                params.put("dob", dob );
                params.put("anniversary", anniversary );
                params.put("rfidno", "" );
                params.put("whichAmount", "planAmt" );
                // The discount goes into one of two keys by type: pp_discount for a percentage,
                // pa_discount for an amount. An empty discount type matches no branch and sends
                // none of the three keys.
                if (planDiscountType.equalsIgnoreCase("Percent")) {
                    params.put("pa_discount", "" );
                    params.put("pp_discount", discount );
                    params.put("p_discounttype", "Percent" );
                } else if (planDiscountType.equalsIgnoreCase("Amount")) {
                    params.put("pa_discount", discount );
                    params.put("pp_discount", "" );
                    params.put("p_discounttype", "Amount" );
                } else if (planDiscountType.equalsIgnoreCase("Discount Type")) {
                    // When no discount type is chosen, an amount discount of "0" is sent.
                    params.put("pa_discount", "0" );
                    params.put("pp_discount", "" );
                    params.put("p_discounttype", "Discount Type" );
                }
                // Amounts go out as the text that readFormFields read, not as the parsed figures;
                // "1500" stays "1500".
                params.put("planamount", amount );
                params.put("planextraamount", extraAmount );
                params.put("planpaid", paidAmount );
                params.put("updMem", "add" );
                // These are empty strings when an image was not re-encoded in this submit or was
                // removed with its icon.
                params.put("uploadimg1", userImageBase64 );
                params.put("uploadimg2", doc1Base64 );
                params.put("uploadimg3", doc2Base64 );
                params.put("uploadimg4", doc3Base64 );
                // userImageflag is sent only when the photo was re-encoded; the three document
                // flags are always "set".
                if(userImageChanged == 1) {
                    params.put("userImageflag", "set" );
                }
                params.put("doc1Flag", "set" );
                params.put("doc2Flag", "set" );
                params.put("doc3Flag", "set" );
                params.put("rdueDate", dueDateReminder );
                params.put("billdate", billDate );
                params.put("hostelid", libraryId );
                params.put("adminid", userId );
                params.put("memberuid", memberUid );
                params.put("permission", permission );
                params.put("uniqqueId", uniqueId );
                params.put("companyName", company );
                params.put("companyGST", companyGst );
                params.put("membertype", gender );
                // List.toString gives a bracketed, comma-and-space list, so ids "3" and "7" are
                // sent as "[3, 7]".
                params.put("planTaxIds", planTaxIds.toString());
                // planTaxNamesText ends with a comma, for example "A,B,".
                params.put("planTaxNames", planTaxNamesText);
                // The tax goes out as an unrounded double string, such as "204.0" or "180.5", not
                // as the truncated figure shown in the tax box.
                params.put("planTaxes", String.valueOf(planTaxAmount));
                return params;
            }
        };
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(postRequest);
    }
    private void submitNewMember() {
        // Reads the seat from "selectedSeat" at send time, so the seat last written there is the
        // one sent, whatever the fields held before.
        SharedPreferences selectedSeat = getSharedPreferences("selectedSeat", Context.MODE_PRIVATE);
        bedId = selectedSeat.getString("bed_id", "");
        bedNo = selectedSeat.getString("bedno", "");
        roomTypeId = selectedSeat.getString("roomtype_id", "");
        floorId = selectedSeat.getString("floor_id", "");
        roomId = selectedSeat.getString("room_id", "");
        roomNumber = selectedSeat.getString("room_no", "");
        prefix = selectedSeat.getString("prefix", "");
        seatType = selectedSeat.getString("seattype", "");

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        String urlLabel = "add_member.php";
        String url = "https://www.members.example/api_v1/" + urlLabel.replaceAll(" ", "%20");

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errorStatus = jsonObject.getString("error");
                            String errorMsg = jsonObject.getString("errorMsg");
                            String successMsg = jsonObject.getString("successMsg");
                            if (errorStatus.equals("false")) {
                                Toast.makeText(AddMember.this, successMsg, Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(AddMember.this, errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e) {e.printStackTrace();}
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("mode", "addmember" );
                params.put("memberId", memberId );
                params.put("memberName", memberName );
                params.put("gender", gender );
                params.put("address", address );
                params.put("planId", selectedPlan.isEmpty() ? "" : planIds.get(planAdapter.getPosition(selectedPlan)) );
                params.put("startDate", startDate );
                params.put("endDate", expiryDate );
                params.put("homephone", homePhone );
                params.put("cellphone", cellPhone );
                params.put("email", email );
                params.put("bedid", bedId );
                params.put("bedno", bedNo );
                params.put("roomtypeid", roomTypeId );
                params.put("floorid", floorId );
                params.put("roomid", roomId );
                params.put("roomno", roomNumber );
                params.put("aprefix", prefix );
                params.put("aseattype", seatType );
                params.put("dob", dob );
                params.put("anniversary", anniversary );
                params.put("rfidno", "" );
                params.put("whichAmount", "planAmt" );
                if (planDiscountType.equalsIgnoreCase("Percent")) {
                    params.put("pa_discount", "" );
                    params.put("pp_discount", discount );
                    params.put("p_discounttype", "Percent" );
                } else if (planDiscountType.equalsIgnoreCase("Amount")) {
                    params.put("pa_discount", discount );
                    params.put("pp_discount", "" );
                    params.put("p_discounttype", "Amount" );
                } else if (planDiscountType.equalsIgnoreCase("Discount Type")) {
                    params.put("pa_discount", "0" );
                    params.put("pp_discount", "" );
                    params.put("p_discounttype", "Discount Type" );
                }
                params.put("planamount", amount );
                params.put("planextraamount", extraAmount );
                params.put("planpaid", paidAmount );
                // Unlike addNewMemberToSeat, updMem carries the current mode, "add" or "addon".
                params.put("updMem", memberMode );
                params.put("uploadimg1", userImageBase64 );
                params.put("uploadimg2", doc1Base64 );
                params.put("uploadimg3", doc2Base64 );
                params.put("uploadimg4", doc3Base64 );
                if(userImageChanged == 1) {
                    params.put("userImageflag", "set" );
                }
                params.put("doc1Flag", "set" );
                params.put("doc2Flag", "set" );
                params.put("doc3Flag", "set" );
                params.put("rdueDate", dueDateReminder );
                params.put("billdate", billDate );
                params.put("hostelid", libraryId );
                params.put("adminid", userId );
                params.put("memberuid", memberUid );
                params.put("permission", permission );
                params.put("uniqqueId", uniqueId );
                params.put("companyName", company );
                params.put("companyGST", companyGst );
                params.put("membertype", gender );
                params.put("planTaxIds", planTaxIds.toString());
                params.put("planTaxNames", planTaxNamesText);
                params.put("planTaxes", String.valueOf(planTaxAmount));
                return params;
            }
        };
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(postRequest);
    }
//------------------------------------------add new member end-----------------------------------------------
    final void loadNextMemberId() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        String url = "https://www.members.example/api_v1/next_mem_id.php";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // Closed first, so the dialog goes away whether or not parsing succeeds.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without "memberId" clears the ID field, and
                            // validateAndSubmit then stops on the empty ID.
                            if(jsonObject.has("memberId")) {
                                memberIdField.setText(jsonObject.getString("memberId"));
                            } else {
                                memberIdField.setText("");
                            }
                        }
                        catch (Exception e) {e.printStackTrace();}
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<>();
                // Only the hostel id is sent, under the key "hostelid", where the plan and tax
                // requests use "hostel_id".
                params.put("hostelid", libraryId);
                return params;
            }
        };
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(postRequest);
    }
//-------------------------------update member begin-----------------------------------------------------------------------------------------------
    private void updateMember() {
        SharedPreferences selectedSeat = getSharedPreferences("selectedSeat", Context.MODE_PRIVATE);
        bedId = selectedSeat.getString("bed_id", "");
        bedNo = selectedSeat.getString("bedno", "");
        roomTypeId = selectedSeat.getString("roomtype_id", "");
        floorId = selectedSeat.getString("floor_id", "");
        roomId = selectedSeat.getString("room_id", "");
        roomNumber = selectedSeat.getString("room_no", "");
        prefix = selectedSeat.getString("prefix", "");
        seatType = selectedSeat.getString("seattype", "");

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        String urlLabel = "update_member.php";
        String url = "https://www.members.example/api_v1/" + urlLabel.replaceAll(" ", "%20");

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errorStatus = jsonObject.getString("error");
                            String errorMsg = jsonObject.getString("errorMsg");
                            String successMsg = jsonObject.getString("successMsg");
                            if (errorStatus.equals("false")) {
                                Toast.makeText(AddMember.this, successMsg, Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(AddMember.this, errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e) {e.printStackTrace();}
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // The mode sent is "addmember" here as well; updMem below carries "update".
                params.put("mode", "addmember" );
                params.put("memberId", memberId );
                params.put("memberName", memberName );
                params.put("gender", gender );
                params.put("address", address );
                // planId comes from the member record, set in fillFormForUpdate, not from the plan
                // spinner. Picking another plan while editing changes the amounts and dates sent,
                // but not this id.
                params.put("planId", planId );
                params.put("startDate", startDate );
                params.put("endDate", expiryDate );
                params.put("homephone", homePhone );
                params.put("cellphone", cellPhone );
                params.put("email", email );
                params.put("bedid", bedId );
                params.put("bedno", bedNo );
                params.put("roomtypeid", roomTypeId );
                params.put("floorid", floorId );
                params.put("roomid", roomId );
                params.put("roomno", roomNumber );
                params.put("aprefix", prefix );
                params.put("aseattype", seatType );
                params.put("dob", dob );
                params.put("anniversary", anniversary );
                params.put("rfidno", "" );
                params.put("whichAmount", "planAmt" );
                if (planDiscountType.equalsIgnoreCase("Percent")) {
                    params.put("pa_discount", "" );
                    params.put("pp_discount", discount );
                    params.put("p_discounttype", "Percent" );
                } else if (planDiscountType.equalsIgnoreCase("Amount")) {
                    params.put("pa_discount", discount );
                    params.put("pp_discount", "" );
                    params.put("p_discounttype", "Amount" );
                } else if (planDiscountType.equalsIgnoreCase("Discount Type")) {
                    params.put("pa_discount", "0" );
                    params.put("pp_discount", "" );
                    params.put("p_discounttype", "Discount Type" );
                }
                params.put("planamount", amount );
                params.put("planextraamount", extraAmount );
                params.put("planpaid", paidAmount );
                params.put("updMem", memberMode );
                params.put("uploadimg1", userImageBase64 );
                params.put("uploadimg2", doc1Base64 );
                params.put("uploadimg3", doc2Base64 );
                params.put("uploadimg4", doc3Base64 );
                if(userImageChanged == 1) {
                    params.put("userImageflag", "set" );
                }
                params.put("doc1Flag", "set" );
                params.put("doc2Flag", "set" );
                params.put("doc3Flag", "set" );
                params.put("rdueDate", dueDateReminder );
                params.put("billdate", billDate );
                params.put("hostelid", libraryId );
                params.put("adminid", userId );
                params.put("memberuid", memberUid );
                params.put("permission", permission );
                params.put("uniqqueId", uniqueId );
                params.put("companyName", company );
                params.put("companyGST", companyGst );
                params.put("membertype", gender );
                params.put("planTaxIds", planTaxIds.toString());
                params.put("planTaxNames", planTaxNamesText);
                params.put("planTaxes", String.valueOf(planTaxAmount));
                return params;
            }
        };
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(postRequest);
    }
//-------------------------------update member end-----------------------------------------------------------------------------------------------
//------------update member from seat begin-----------------------------------------------------------------------------------------------
    private void updateMemberFromSeat() {
        // Sends the edited VIP member. The endpoint matches updateMember; the differences are an
        // empty extrasaprice and the room type source.
        SharedPreferences selectedSeat = getSharedPreferences("selectedSeat", Context.MODE_PRIVATE);
        bedId = selectedSeat.getString("bed_id", "");
        bedNo = selectedSeat.getString("bedno", "");
        roomTypeId = selectedSeat.getString("roomtype_id", "");
        floorId = selectedSeat.getString("floor_id", "");
        roomId = selectedSeat.getString("room_id", "");
        roomNumber = selectedSeat.getString("room_no", "");
        prefix = selectedSeat.getString("prefix", "");
        seatType = selectedSeat.getString("seattype", "");

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        String urlLabel = "update_member.php";
        String url = "https://www.members.example/api_v1/" + urlLabel.replaceAll(" ", "%20");

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errorStatus = jsonObject.getString("error");
                            String errorMsg = jsonObject.getString("errorMsg");
                            String successMsg = jsonObject.getString("successMsg");
                            if (errorStatus.equals("false")) {
                                Toast.makeText(AddMember.this, successMsg, Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(AddMember.this, errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e) {e.printStackTrace();}
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("mode", "addmember" );
                params.put("memberId", memberId );
                // extrasaprice is sent empty; updateMember does not send this key at all.
                params.put("extrasaprice", "" );
                params.put("memberName", memberName );
                params.put("gender", gender );
                params.put("address", address );
                params.put("planId", planId );
                params.put("startDate", startDate );
                params.put("endDate", expiryDate );
                params.put("homephone", homePhone );
                params.put("cellphone", cellPhone );
                params.put("email", email );
                params.put("bedid", bedId );
                params.put("bedno", bedNo );
                // The room type comes from addOnRoomTypeId, which onCreate sets only for VIP
                // members. In the branch without a numeric seat id, it copies roomTypeId while
                // that field is still "".
                params.put("roomtypeid", addOnRoomTypeId );
                params.put("floorid", floorId );
                params.put("roomid", roomId );
                params.put("roomno", roomNumber );
                params.put("aprefix", prefix );
                params.put("aseattype", seatType );
                params.put("dob", dob );
                params.put("anniversary", anniversary );
                params.put("rfidno", "" );
                params.put("whichAmount", "planAmt" );
                if (planDiscountType.equalsIgnoreCase("Percent")) {
                    params.put("pa_discount", "" );
                    params.put("pp_discount", discount );
                    params.put("p_discounttype", "Percent" );
                } else if (planDiscountType.equalsIgnoreCase("Amount")) {
                    params.put("pa_discount", discount );
                    params.put("pp_discount", "" );
                    params.put("p_discounttype", "Amount" );
                } else if (planDiscountType.equalsIgnoreCase("Discount Type")) {
                    params.put("pa_discount", "0" );
                    params.put("pp_discount", "" );
                    params.put("p_discounttype", "Discount Type" );
                }
                params.put("planamount", amount );
                params.put("planextraamount", extraAmount );
                params.put("planpaid", paidAmount );
                params.put("updMem", memberMode );
                params.put("uploadimg1", userImageBase64 );
                params.put("uploadimg2", doc1Base64 );
                params.put("uploadimg3", doc2Base64 );
                params.put("uploadimg4", doc3Base64 );
                if(userImageChanged == 1) {
                    params.put("userImageflag", "set" );
                }
                params.put("doc1Flag", "set" );
                params.put("doc2Flag", "set" );
                params.put("doc3Flag", "set" );
                params.put("rdueDate", dueDateReminder );
                params.put("billdate", billDate );
                params.put("hostelid", libraryId );
                params.put("adminid", userId );
                params.put("memberuid", memberUid );
                params.put("permission", permission );
                params.put("uniqqueId", uniqueId );
                params.put("companyName", company );
                params.put("companyGST", companyGst );
                params.put("membertype", gender );
                params.put("planTaxIds", planTaxIds.toString());
                params.put("planTaxNames", planTaxNamesText);
                params.put("planTaxes", String.valueOf(planTaxAmount));
                return params;
            }
        };
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(postRequest);
    }
//------------update member from seat end-----------------------------------------------------------------------------------------------
    final void validateAndSubmit(){
        // Re-reads the paid field itself, because calculatePlanTotals may have set paidAmount to
        // "0" for an empty box, and the empty check below needs the real text.
        paidAmount = paidAmountField.getText().toString();
        if(paidAmount.equals(".")) paidAmount = "";
        // Defaults used when dob cannot be parsed; the age is computed only for a non-empty dob.
        String age_year="0", age_month="0", age_day="0";
        try {
            // dob must already be in "yyyy-MM-dd" form, as readFormFields leaves it. An empty dob
            // lands in the catch and keeps the zeros.
            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(dob);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            // Calendar months start at 0, so 1 is added. Padding gives, for example, "03", which
            // parseInt below turns back into 3.
            age_month = String.valueOf(padTwoDigits(cal.get(Calendar.MONTH)+1));
            age_day = String.valueOf(padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
            age_year = String.valueOf(padTwoDigits(cal.get(Calendar.YEAR)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!dob.equalsIgnoreCase("")) {
            memberAge = calculateAge(Integer.parseInt(age_year), Integer.parseInt(age_month), Integer.parseInt(age_day));
        }
        // If neither radio is checked, gender keeps its previous value, "" at first, and the
        // gender check then rejects it.
        if(maleRadio.isChecked()) {
            gender="male";
        } else if(femaleRadio.isChecked()) {
            gender="female";
        }
        // The checks run in a fixed order. The first one that fails hides the keyboard, shows a
        // Snackbar, points at the field and returns without sending anything.
        if(memberId.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "User Id must not be empty", Snackbar.LENGTH_LONG).show();
            memberIdField.setError("Oops! Member's ID is empty");
            memberIdField.requestFocus();

        } else if(memberName.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
            memberNameField.setError("Oops! Member's Name is empty");
            memberNameField.requestFocus();

        } else if(gender.isEmpty()) {
            // Each missing field is reported on its own, so the user is taken from one problem to
            // the next with each submit.
            hideKeyboard();
            Snackbar.make(rootLayout, "Please Select Gender", Snackbar.LENGTH_LONG).show();
            genderGroup.requestFocus();
            genderGroup.requestFocusFromTouch();

        } else if(cellPhone.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Enter Cell Phone No.", Snackbar.LENGTH_LONG).show();
            cellPhoneField.setError("Enter Cell Phone No.");
            cellPhoneField.requestFocus();

        } else if(isVip.equals("no") && selectedPlan.isEmpty()) {
            // The plan, start date, payment and amount checks apply only to non-VIP members, and
            // each one reopens the plan section so the field is visible.
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Select Paln", Snackbar.LENGTH_LONG).show();
            planSpinner.requestFocusFromTouch();
            planSpinner.performClick();

        } else if(isVip.equals("no") && startDate.isEmpty()) {
            planLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            Snackbar.make(rootLayout, "Select Start Date", Snackbar.LENGTH_LONG).show();
            startDateText.requestFocusFromTouch();

        } else {

            // A payment method is required only when adding a non-VIP member; "addon" and "update"
            // skip this check. selectedPayment is "" until the payment spinner reports its first
            // selection.
            if(isVip.equals("no") && memberMode.equals("add") && selectedPayment.equalsIgnoreCase("Select Your Payment Method")) {
                planLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                Snackbar.make(rootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
                paymentSpinner.requestFocusFromTouch();
                paymentSpinner.performClick();

            } else if(isVip.equals("no") && paidAmount.isEmpty()) {
                planLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                Snackbar.make(rootLayout, "Enter Paid Amount", Snackbar.LENGTH_LONG).show();
                paidAmountField.setError("Enter Paid Amount");
                paidAmountField.requestFocus();

            } else if(isVip.equals("no") && !discount.isEmpty() && planDiscountType.equalsIgnoreCase("Amount") && ((int) planDue) < 0) {
                // Uses planDue from the last calculatePlanTotals run. With amount 1000, an amount
                // discount of 100 and 950 paid, the due is -50 and the submit is refused.
                planLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                Snackbar.make(rootLayout, "Paid Amount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
                paidAmountField.setError("Paid Amount cann't be more than Plan Amount");
                paidAmountField.requestFocus();

            } else if(isVip.equals("no") && planDiscountType.equalsIgnoreCase("Discount Type") && ((int) planDue) < 0) {
                // Without a discount type, the due is the amount plus tax less the paid amount.
                // Paying 1200 on 1000 with no tax gives -200, and the submit is refused.
                planLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                Snackbar.make(rootLayout, "Paid Amount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
                paidAmountField.setError("Paid Amount cann't be more than Plan Amount");
                paidAmountField.requestFocus();

            } else if(isVip.equals("no") && planDiscountType.equalsIgnoreCase("Amount") && discount.isEmpty()) {
                // Because readFormFields blanks a non-numeric discount, a typed "abc" also ends up
                // here.
                planLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                Snackbar.make(rootLayout, "Enter Discount", Snackbar.LENGTH_LONG).show();
                discountField.setError("Enter Discount Amount");
                discountField.requestFocus();

            } else if(isVip.equals("no") && planDiscountType.equalsIgnoreCase("Percent") && discount.isEmpty()) {
                planLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                Snackbar.make(rootLayout, "Enter Discount", Snackbar.LENGTH_LONG).show();
                discountField.setError("Enter Discount Percent");
                discountField.requestFocus();

            } else if(isVip.equals("no") && amount.isEmpty()) {
                // Comes before the two comparisons below, which parse amount and would throw on an
                // empty string.
                planLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                Snackbar.make(rootLayout, "Enter Amount", Snackbar.LENGTH_LONG).show();
                amountField.setError("Enter Amount");
                amountField.requestFocus();

            } else if(isVip.equals("no") && !discount.isEmpty() && planDiscountType.equalsIgnoreCase("Amount") && (Double.parseDouble(discount) > Double.parseDouble(amount))) {
                // A flat discount of 1200 on an amount of 1000 is refused; a discount equal to the
                // amount passes.
                planLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                Snackbar.make(rootLayout, "Discount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
                discountField.setError("Discount cann't be more than Plan Amount");
                discountField.requestFocus();

            } else if(isVip.equals("no") && !discount.isEmpty() && planDiscountType.equalsIgnoreCase("Percent") && (Double.parseDouble(discount) > Double.parseDouble("100"))) {
                // 100 percent is allowed; 100.5 is refused.
                planLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                Snackbar.make(rootLayout, "Discount Percentage cann't be more than 100", Snackbar.LENGTH_LONG).show();
                discountField.setError("Discount Percentage cann't be more than 100");
                discountField.requestFocus();

            } else if(isVip.equals("no") && !discount.isEmpty() && planDiscountType.equalsIgnoreCase("Discount Type")) {
                // A discount typed with no type chosen opens the discount type spinner.
                planLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                Snackbar.make(rootLayout, "Please select discount type", Snackbar.LENGTH_LONG).show();
                discountTypeSpinner.requestFocusFromTouch();
                discountTypeSpinner.performClick();
            } else {

                // The add-on due is tested only when securityEnabled is "yes", that is, after
                // loadMemberLedger found a numeric security amount.
                if (isVip.equals("no") && securityEnabled.equals("yes") && ((int) addOnDue) < 0) {
                    hideKeyboard();
                    Snackbar.make(rootLayout, "Paid Amount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
                    addOnPaidAmountField.setError("Paid Amount cann't be more than Plan Amount");
                    addOnPaidAmountField.requestFocus();
                } else if(roomNo.isEmpty() && !memberMode.equalsIgnoreCase("Addon") && !memberMode.equalsIgnoreCase("update"))
                {
                    // Adding needs a seat label. "addon" (matched without regard to case) and
                    // "update" are exempt here.
                    hideKeyboard();
                    Snackbar.make(rootLayout, "Please allot bed or room to your member", Snackbar.LENGTH_LONG).show();
                    roomNoText.requestFocusFromTouch();

                }
                else if(roomNo.isEmpty() && memberMode.equalsIgnoreCase("update") && memberData.getSeatId().matches("-?\\d+(\\.\\d+)?"))
                {
                    // In edit mode, a seat is required only for members whose stored seat id is
                    // numeric.
                    hideKeyboard();
                    Snackbar.make(rootLayout, "Please allot bed or room to your member", Snackbar.LENGTH_LONG).show();
                    roomNoText.requestFocusFromTouch();

                } else {

                    // Four senders. Adding or add-on with VIP goes to addNewMemberToSeat, and
                    // without VIP to submitNewMember; update with VIP goes to
                    // updateMemberFromSeat, and without VIP to updateMember.
                    if (memberMode.equals("add") || memberMode.equals("addon")) {
                        if(isVip.equalsIgnoreCase("yes")) {
                            addNewMemberToSeat();
                        } else {
                            submitNewMember();
                        }
                    } else {
                        if(isVip.equalsIgnoreCase("yes")) {
                            updateMemberFromSeat();
                        } else {
                            updateMember();
                        }
                    }
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The framework call runs first; then every result is forwarded to permissionHelper, which
        // the image buttons use to start their camera requests.
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // When adding, back opens AllotRoom with a slide animation and closes this screen; in
        // other modes it only closes the screen.
        if(memberMode.equals("add")) {
            Intent backIntent = new Intent(this, AllotRoom.class);
            startActivity(backIntent);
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
        setContentView(R.layout.a_add_member);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        final Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // todayDate is kept in "yyyy-MM-dd" form.
        todayDate = dateFormat.format(date);

        // Session values; a missing key gives "", which is then sent as is.
        SharedPreferences appSession = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = appSession.getString("uid", "");
        memberUid = appSession.getString("muid", "");
        permission = appSession.getString("permission", "");
        SharedPreferences info = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libraryId = info.getString("libId", "");

        // Created before any click listener or onActivityResult can use it.
        permissionHelper = new ActivityResultHelper(this);

        userImage    = findViewById(R.id.user_img);
        addImage     = findViewById(R.id.add_image);
        cancelImage  = findViewById(R.id.cancle_image);
        changeRoomImage = findViewById(R.id.iv_cngroom);
        // The cancel icon becomes visible only in fillFormForUpdate, once a stored photo exists.
        cancelImage.setVisibility(View.GONE);

        memberIdField       = findViewById(R.id.et_uID);
        memberNameField     = findViewById(R.id.et_uName);
        addressField        = findViewById(R.id.et_uAddress);
        homePhoneField      = findViewById(R.id.et_uHomePhone);
        cellPhoneField      = findViewById(R.id.et_uCellPhone);
        emailField          = findViewById(R.id.et_uEmail);
        amountField         = findViewById(R.id.et_uAmount);
        securityField       = findViewById(R.id.et_security);
        chequeNoField       = findViewById(R.id.et_payChequeno);
        bankNameField       = findViewById(R.id.et_payCBankname);
        cardNoField         = findViewById(R.id.et_paycardno);
        cardDetailField     = findViewById(R.id.et_paycardTDetail);
        cardSurchargeField  = findViewById(R.id.et_paycardsurcharge);
        paymentMethodField  = findViewById(R.id.et_paypmethod);
        onlinePaymentField  = findViewById(R.id.et_payonlineTDetail);
        paidAmountField     = findViewById(R.id.et_uPaidAmount);
        discountField       = findViewById(R.id.et_discountgiven);
        taxAmountField      = findViewById(R.id.et_taxAmt);
        dueAmountField      = findViewById(R.id.et_dueAmt);
        uniqueIdField       = findViewById(R.id.et_uUniqueId);
        companyField        = findViewById(R.id.et_uCompany);
        companyGstField     = findViewById(R.id.et_uCompanyGST);

        chequeLayout        = findViewById(R.id.llpayment_cheque);
        // The cheque, card and online detail sections stay hidden until the payment spinner picks
        // the matching method.
        chequeLayout.setVisibility(View.GONE);
        cardLayout          = findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(View.GONE);
        onlineLayout        = findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(View.GONE);
        paymentLayout       = findViewById(R.id.llpayment);

        otherIcon           = findViewById(R.id.iv_other);
        planIcon            = findViewById(R.id.iv_plan);
        securityIcon        = findViewById(R.id.iv_security);

        vipCheck   = findViewById(R.id.chk_vip);
        otherCheck = findViewById(R.id.chk_other);
        planCheck  = findViewById(R.id.chk_plan);
        securityCheck = findViewById(R.id.chk_security);
        vipLayout  = findViewById(R.id.ll_vip);
        otherLayout = findViewById(R.id.llother);
        // The other, plan and security sections start hidden; their checkboxes below show and hide
        // them.
        otherLayout.setVisibility(View.GONE);
        planLayout  = findViewById(R.id.llplan);
        planLayout.setVisibility(View.GONE);
        securityLayout = findViewById(R.id.ll_security);
        securityLayout.setVisibility(View.GONE);

        genderGroup     = findViewById(R.id.rg_gender);
        maleRadio       = findViewById(R.id.rb_male);
        femaleRadio     = findViewById(R.id.rb_female);
        securityPercentText    = findViewById(R.id.tv_security_per);
        roomNoText      = findViewById(R.id.tv_roomno);
        dobText         = findViewById(R.id.tv_uDOB);
        dueDateReminderText = findViewById(R.id.tv_dueDateReminder);
        billDateText    = findViewById(R.id.tv_billdate);
        chequeDateText  = findViewById(R.id.tv_chequeDate);
        anniversaryText = findViewById(R.id.tv_uanniversary);
        startDateText   = findViewById(R.id.tv_ustartdate);
        expiryDateText  = findViewById(R.id.tv_uExpiryDate);
        planSpinner     = findViewById(R.id.sp_uPlan);
        discountTypeSpinner = findViewById(R.id.sp_udiscType);
        paymentSpinner = findViewById(R.id.sp_upaymentType);
        // Stays disabled until loadPlans fills the spinner and enables it.
        planSpinner.setEnabled(false);

        submitButton   = findViewById(R.id.btn_submit);
        rootLayout     = findViewById(R.id.root);

        doc1Image           = findViewById(R.id.iv_doc1);
        doc2Image           = findViewById(R.id.iv_doc2);
        doc3Image           = findViewById(R.id.iv_doc3);

        deleteDoc1Icon           = findViewById(R.id.iv_delete_doc1);
        deleteDoc2Icon           = findViewById(R.id.iv_delete_doc2);
        deleteDoc3Icon           = findViewById(R.id.iv_delete_doc3);
        // The delete icons become visible only in fillFormForUpdate, for documents stored on the
        // member record.
        deleteDoc1Icon.setVisibility(View.GONE);
        deleteDoc2Icon.setVisibility(View.GONE);
        deleteDoc3Icon.setVisibility(View.GONE);

        uploadDoc1Icon           = findViewById(R.id.iv_upload_doc1);
        uploadDoc2Icon           = findViewById(R.id.iv_upload_doc2);
        uploadDoc3Icon           = findViewById(R.id.iv_upload_doc3);

        roomNoLayout    = findViewById(R.id.llroomno);

        planTaxList = (RecyclerView)findViewById(R.id.rv_mtax);
        // Nested scrolling is off so the tax list scrolls with the page rather than on its own.
        planTaxList.setNestedScrollingEnabled(false);
        LinearLayoutManager planTaxLayoutManager = new LinearLayoutManager(getBaseContext(),LinearLayoutManager.VERTICAL,false);
        planTaxList.setLayoutManager(planTaxLayoutManager);

        addOnPaidAmountField  = (EditText)findViewById(R.id.et_uPaidAmount_sec);
        addOnDiscountField  = (EditText)findViewById(R.id.et_discountgiven_sec);
        addOnTaxField= (EditText)findViewById(R.id.et_taxAmt_sec);
        addOnDueField = (EditText)findViewById(R.id.et_dueAmt_sec);
        addOnDiscountSpinner = (Spinner)findViewById(R.id.sp_udiscType_sec);
        addOnTaxList = (RecyclerView)findViewById(R.id.rv_mtax_sec);
        addOnTaxList.setNestedScrollingEnabled(false);
        LinearLayoutManager addOnTaxLayoutManager = new LinearLayoutManager(getBaseContext(),LinearLayoutManager.VERTICAL,false);
        addOnTaxList.setLayoutManager(addOnTaxLayoutManager);

        seatHelper = new MemberActionHelper(this);
        // The mode is picked from the intent. A serialized MemberData means editing, a "bed_id"
        // extra means adding to that seat, and neither means an add-on member without a seat.
        if(getIntent().getSerializableExtra("memberData")!=null)
        {
            memberData       = (MemberData)getIntent().getSerializableExtra("memberData");
            submitButton.setText("Update");
            memberMode = "update";
            // A seat id such as "12" counts as a real seat; "" or non-numeric text takes the
            // branch for members without a seat.
            if(memberData.getSeatId().matches("-?\\d+(\\.\\d+)?")) {
                roomNoLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle("Edit Member");
                if(memberData!=null)
                {
                    bedId = memberData.getSeatId();
                    bedNo = memberData.getBedNo();
                    roomTypeId = memberData.getRoomTypeId();
                    floorId = memberData.getFloorId();
                    roomId = memberData.getRoomId();
                    roomNumber = memberData.getRoomNo();
                    prefix = memberData.getPrefix();
                    seatType = memberData.getSeatType();
                    // The seat is stored twice: under "a"-prefixed keys in "allotedSeat" and under
                    // plain keys in "selectedSeat". Every sender reads "selectedSeat" at submit
                    // time, so an untouched seat is sent back unchanged.
                    SharedPreferences memberSeat = getSharedPreferences("allotedSeat", MODE_PRIVATE);
                    SharedPreferences.Editor editor = memberSeat.edit();
                    editor.putString("abed_id", bedId);
                    editor.putString("abedno", bedNo);
                    editor.putString("aroomtype_id", roomTypeId);
                    editor.putString("afloor_id", floorId);
                    editor.putString("aroom_id", roomId);
                    editor.putString("aroom_no", roomNumber);
                    editor.putString("aprefix", prefix);
                    editor.putString("aseattype", seatType);
                    editor.apply();

                    SharedPreferences selectedSeat = getSharedPreferences("selectedSeat", MODE_PRIVATE);
                    SharedPreferences.Editor editorSelSeat = selectedSeat.edit();
                    editorSelSeat.putString("bed_id", bedId);
                    editorSelSeat.putString("bedno", bedNo);
                    editorSelSeat.putString("roomtype_id", roomTypeId);
                    editorSelSeat.putString("floor_id", floorId);
                    editorSelSeat.putString("room_id", roomId);
                    editorSelSeat.putString("room_no", roomNumber);
                    editorSelSeat.putString("prefix", prefix);
                    editorSelSeat.putString("seattype", seatType);
                    editorSelSeat.apply();

                    // A non-empty VIP flag marks a VIP member; only then is the room type copied
                    // for updateMemberFromSeat.
                    if(!memberData.getVipFlag().equalsIgnoreCase("")) {
                        addOnRoomTypeId = roomTypeId;
                    }

                    // Label forms: a room shows "101", or "A-101" with a prefix; a bed shows
                    // "101-2" or "A-101-2". Seat types other than room or bed set no label here.
                    if(seatType.equalsIgnoreCase("room")) {
                        if(prefix.equals("")) {
                            roomNoText.setText(roomNumber);
                        } else {
                            roomNoText.setText(prefix+"-"+roomNumber);
                        }
                    } else if(seatType.equalsIgnoreCase("bed")) {
                        if(prefix.equals("")) {
                            roomNoText.setText(roomNumber+"-"+bedNo);
                        } else {
                            roomNoText.setText(prefix+"-"+roomNumber+"-"+bedNo);
                        }
                    }
                    // Fills the form from the record and starts the ledger and plan requests.
                    fillFormForUpdate("update");
                    // Only non-VIP members see the plan section when the screen opens.
                    if(memberData.getVipFlag().equalsIgnoreCase("")) planLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // No seat: the room row is hidden and the seat preferences are not rewritten, so
                // the senders read whatever "selectedSeat" already holds.
                roomNoLayout.setVisibility(View.GONE);
                getSupportActionBar().setTitle("Edit AddOn Member");
                if(memberData!=null)
                {
                    // roomTypeId is still "" in this branch, so a VIP add-on member gets an empty
                    // addOnRoomTypeId.
                    if(!memberData.getVipFlag().equalsIgnoreCase("")) {
                        addOnRoomTypeId = roomTypeId;
                    }
                    if(memberData.getVipFlag().equalsIgnoreCase("")) planLayout.setVisibility(View.VISIBLE);
                    fillFormForUpdate("update");
                }
            }

        } else if(getIntent().getStringExtra("bed_id")!=null){

            roomNoLayout.setVisibility(View.VISIBLE);
            Intent intent = getIntent();
            bedId = intent.getStringExtra("bed_id");
            bedNo = intent.getStringExtra("bedno");
            roomTypeId = intent.getStringExtra("roomtype_id");
            floorId = intent.getStringExtra("floor_id");
            roomId = intent.getStringExtra("room_id");
            // The intent uses the key "roomno", while the preferences use "room_no".
            roomNumber = intent.getStringExtra("roomno");
            prefix = intent.getStringExtra("prefix");
            seatType = intent.getStringExtra("seattype");
            SharedPreferences memberSeat = getSharedPreferences("allotedSeat", MODE_PRIVATE);
            SharedPreferences.Editor editor = memberSeat.edit();
            editor.putString("abed_id", bedId);
            editor.putString("abedno", bedNo);
            editor.putString("aroomtype_id", roomTypeId);
            editor.putString("afloor_id", floorId);
            editor.putString("aroom_id", roomId);
            editor.putString("aroom_no", roomNumber);
            editor.putString("aprefix", prefix);
            editor.putString("aseattype", seatType);
            editor.apply();

            SharedPreferences selectedSeat = getSharedPreferences("selectedSeat", MODE_PRIVATE);
            SharedPreferences.Editor editorSelSeat = selectedSeat.edit();
            editorSelSeat.putString("bed_id", bedId);
            editorSelSeat.putString("bedno", bedNo);
            editorSelSeat.putString("roomtype_id", roomTypeId);
            editorSelSeat.putString("floor_id", floorId);
            editorSelSeat.putString("room_id", roomId);
            editorSelSeat.putString("room_no", roomNumber);
            editorSelSeat.putString("prefix", prefix);
            editorSelSeat.putString("seattype", seatType);
            editorSelSeat.apply();

            getSupportActionBar().setTitle("Add Member");
            submitButton.setText("Submit");
            memberMode = "add";
            // Add mode picks the label form from whether prefix and bedNo are empty, not from
            // seatType. For example, prefix "A", room "101" and bed "" show "A-101".
            if(prefix.equals("")) {
                if(bedNo.equals("")) {
                    roomNoText.setText(roomNumber);
                } else {
                    roomNoText.setText(roomNumber+"-"+bedNo);
                }

            } else {
                if(bedNo.equals("")) {
                    roomNoText.setText(prefix+"-"+roomNumber);
                } else {
                    roomNoText.setText(prefix+"-"+roomNumber+"-"+bedNo);
                }
            }
            // These requests run at the same time. Only loadNextMemberId shows a dialog, but the
            // plan and tax loaders close the shared progressDialog on failure, and that may be
            // this same dialog.
            loadNextMemberId();
            setupDiscountSpinner("");
            setupPaymentSpinner("");
            // No plan is preselected, because memberMode is not "update".
            loadPlans("");
            loadPlanTaxes("");
            setupAddOnDiscountSpinner("");
            loadAddOnTaxes("");
        } else {
            // Add-on mode: no seat row, and the same loaders as add mode.
            roomNoLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle("Add On Member");
            memberMode = "addon";
            loadNextMemberId();
            setupDiscountSpinner("");
            setupPaymentSpinner("");
            loadPlans("");
            loadPlanTaxes("");
            setupAddOnDiscountSpinner("");
            loadAddOnTaxes("");
        }

        changeRoomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens AllotRoom on top of this screen without closing it.
                startActivity(new Intent(AddMember.this, AllotRoom.class));
            }
        });

        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // A null selection makes toString throw; the catch then sets selectedPlan to
                    // "".
                    selectedPlan = planSpinner.getSelectedItem().toString();
                    roomNoLayout.setEnabled(true);
                } catch (Exception e) {
                    selectedPlan = "";
                }
                // The spinner position indexes planAmounts and planDurations, which loadPlans
                // filled in the same order as the names.
                int spinnerPos = planAdapter.getPosition(selectedPlan);
                amount = planAmounts.get(spinnerPos);
                planDuration = planDurations.get(spinnerPos);
                // The amount field has no text watcher, so the totals are recomputed at the end of
                // this method instead. An empty plan price clears both paid fields and leaves the
                // amount field as it was.
                if(amount!=null && !amount.equals("")) {
                    amountField.setText(amount);
                } else {
                    paidAmountField.setText("");
                    addOnPaidAmountField.setText("");
                }
                // The expiry counts from the start date shown ("MMM dd, yyyy"), whichever was
                // chosen first. With no date picked yet it is left as it is.
                String shownStart = convertDateFormat(startDateText.getText().toString(), "send");
                if(shownStart != null) {
                    setExpiryDate(shownStart);
                }
                // A free plan (amount 0) with no payment method chosen fills both paid fields with
                // "0", which passes the paid-amount check. Setting that text also fires the paid
                // watchers, which recompute the totals.
                if(selectedPayment.equals("Select Your Payment Method") && Double.parseDouble(amount)==0){
                    paidAmount = "0"; paidAmountField.setText(paidAmount); addOnPaidAmountField.setText(paidAmount);
                }

                // Recomputes the plan totals with the new amount.
                calculatePlanTotals();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also runs on the first selection after setupDiscountSpinner sets the adapter,
                // which moves planDiscountType from "" to "Discount Type".
                planDiscountType = discountTypeSpinner.getSelectedItem().toString();
                // Call calculatePlanTotals when a discount type is selected
                calculatePlanTotals();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        addOnDiscountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also runs on the first selection after setupAddOnDiscountSpinner sets the
                // adapter, so addOnDiscountType is "Discount Type" from then on.
                addOnDiscountType = addOnDiscountSpinner.getSelectedItem().toString();
                // Call calculateAddOnTotals when a discount type is selected
                calculateAddOnTotals();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the selected item at the specified position
                selectedPayment = paymentSpinner.getSelectedItem().toString();

                // All three detail sections are hidden first, so at most one is shown. The
                // placeholder entry shows none and leaves paymentMethod as it was.
                chequeLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                onlineLayout.setVisibility(View.GONE);
                if(selectedPayment.equalsIgnoreCase("Cheque")) {
                    paymentMethod = "cheque";
                    chequeLayout.setVisibility(View.VISIBLE);
                } else if(selectedPayment.equalsIgnoreCase("Card Payment")) {
                    paymentMethod = "card";
                    cardLayout.setVisibility(View.VISIBLE);
                } else if(selectedPayment.equalsIgnoreCase("Online Payment")) {
                    paymentMethod = "online";
                    onlineLayout.setVisibility(View.VISIBLE);
                } else if(selectedPayment.equalsIgnoreCase("Cash")) {
                    paymentMethod = "Cash";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a camera capture through permissionHelper. The only argument that
                // differs from the three document buttons below is the class name passed.
                permissionHelper.requestImage(MediaStore.ACTION_IMAGE_CAPTURE, ActionCodes.REQUEST_CAMERA, ActionCodes.CAMERA_PERMISSIONS, UserImage.class.getName(), "", "");
            }
        });

        uploadDoc1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionHelper.requestImage(MediaStore.ACTION_IMAGE_CAPTURE, ActionCodes.REQUEST_CAMERA, ActionCodes.CAMERA_PERMISSIONS, BedDoc1.class.getName(), "", "");
            }
        });
        uploadDoc2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionHelper.requestImage(MediaStore.ACTION_IMAGE_CAPTURE, ActionCodes.REQUEST_CAMERA, ActionCodes.CAMERA_PERMISSIONS, BedDoc2.class.getName(), "", "");
            }
        });
        uploadDoc3Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionHelper.requestImage(MediaStore.ACTION_IMAGE_CAPTURE, ActionCodes.REQUEST_CAMERA, ActionCodes.CAMERA_PERMISSIONS, BedDoc3.class.getName(), "", "");
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the photo to the placeholder and clears its encoding; the change flag is
                // left as it is.
                cancelImage.setVisibility(View.GONE);
                userImage.setVisibility(View.VISIBLE);
                userImage.setImageResource(R.drawable.user);
                userImageBase64 = "";
            }
        });
        deleteDoc1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the upload placeholder and clears that document's encoding.
                deleteDoc1Icon.setVisibility(View.GONE);
                doc1Image.setImageResource(R.drawable.doc_upload);
                doc1Base64 = "";
            }
        });
        deleteDoc2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDoc2Icon.setVisibility(View.GONE);
                doc2Image.setImageResource(R.drawable.doc_upload);
                doc2Base64 = "";
            }
        });
        deleteDoc3Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDoc3Icon.setVisibility(View.GONE);
                doc3Image.setImageResource(R.drawable.doc_upload);
                doc3Base64 = "";
            }
        });
        dobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                // The picker opens 18 years before today, and setMaxDate below blocks future
                // dates.
                int cYear = cal.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(AddMember.this
                        , new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is 0-based, as GregorianCalendar expects. The label
                        // shows "MMM dd, yyyy", which readFormFields converts before sending.
                        GregorianCalendar cal = new GregorianCalendar(year, month, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                        String dateText = sdf.format(cal.getTime());
                        dobText.setText(dateText);
                    }
                }, cYear - 18, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        dueDateReminderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddMember.this
                        , new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        GregorianCalendar cal = new GregorianCalendar(year, month, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                        String dateText = sdf.format(cal.getTime());
                        dueDateReminderText.setText(dateText);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        billDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The bill date is set to today in "yyyy-MM-dd" form, and its click handler is empty, so
        // it keeps that value. readFormFields sends it as billdate.
        long today = System.currentTimeMillis();
        String stringToday = new SimpleDateFormat("yyyy-MM-dd").format(today);
        billDateText.setText(stringToday);

        anniversaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddMember.this
                        , new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        GregorianCalendar cal = new GregorianCalendar(year, month, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                        String dateText = sdf.format(cal.getTime());
                        anniversaryText.setText(dateText);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        chequeDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddMember.this
                        , new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        GregorianCalendar cal = new GregorianCalendar(year, month, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                        String dateText = sdf.format(cal.getTime());
                        chequeDateText.setText(dateText);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddMember.this
                        , new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        GregorianCalendar cal = new GregorianCalendar(year, month, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                        String dateText = sdf.format(cal.getTime());
                        startDateText.setText(dateText);
                        // Also moves the expiry date once a plan is known. The picked date is
                        // passed as "yyyy-MM-dd" because setExpiryDate parses that pattern.
                        if(planDuration != null) setExpiryDate(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Order matters: readFormFields sets the values that validateAndSubmit checks and
                // sends.
                readFormFields();
                validateAndSubmit();
            }
        });

        vipCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true){
                    // VIP hides payment entry and skips the plan and payment checks in
                    // validateAndSubmit.
                    isVip = "yes";
                    paymentLayout.setVisibility(View.GONE);
                }else {
                    isVip = "no";
                    paymentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        otherCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true){
                    otherLayout.setVisibility(View.VISIBLE);
                }else {
                    otherLayout.setVisibility(View.GONE);
                }
            }
        });
        planCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true){
                    // This changes only visibility; validation still reads the plan fields while
                    // the section is hidden.
                    planLayout.setVisibility(View.VISIBLE);
                }else {
                    planLayout.setVisibility(View.GONE);
                }
            }
        });
        securityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true){
                    // Ticking shows the security section but does not set securityEnabled.
                    securityLayout.setVisibility(View.VISIBLE);
                }else {
                    securityLayout.setVisibility(View.GONE);
                }
            }
        });

        // Recalculate totals when the paid amount is changed
        paidAmountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // paidAmount is refreshed from the field before recomputing, so the plan due
                // follows each keystroke. A lone "." counts as empty until a digit follows.
                paidAmount = paidAmountField.getText().toString();
                if(paidAmount.equals(".")) paidAmount = "";
                // Both totals are recomputed; the add-on one reads its own fields.
                calculatePlanTotals();
                calculateAddOnTotals();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Recalculate totals when the add-on paid amount is changed
        addOnPaidAmountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // paidAmount is not refreshed here; calculateAddOnTotals reads the add-on paid
                // field itself.
                calculatePlanTotals();
                calculateAddOnTotals();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        securityField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new security amount reaches calculateAddOnTotals through readAddOnFields.
                calculatePlanTotals();
                calculateAddOnTotals();
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        discountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the old discount and reads the field before recomputing, so the due
                // follows each keystroke of the discount.
                planDiscountAmount = 0;
                // Takes the raw trimmed text, so calculatePlanTotals sees it before any pattern
                // filter; there, non-numeric text gives a zero discount.
                discount = discountField.getText().toString().trim();
                // planAmount with a "0" suffix parses back to itself: 1500.0 becomes "1500.00" and
                // then 1500.0. calculatePlanTotals overwrites planSubtotal anyway whenever amount
                // is non-empty.
                planSubtotal = Double.parseDouble(String.valueOf(planAmount+"0"));
                calculatePlanTotals();
                calculateAddOnTotals();
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        addOnDiscountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addOnDiscountAmount = 0;
                // Same round trip for the add-on: 5000.0 becomes "5000.00" and then 5000.0.
                addOnSubtotal = Double.parseDouble(String.valueOf(addOnAmount+"0"));
                calculatePlanTotals();
                calculateAddOnTotals();
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        securityField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This second watcher acts in beforeTextChanged, so it runs with the old text; the
                // first watcher then recomputes with the new text in onTextChanged.
                addOnDiscountAmount = 0;
                addOnSubtotal = Double.parseDouble(String.valueOf(addOnAmount+"0"));
                calculatePlanTotals();
                calculateAddOnTotals();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back key.
        onBackPressed();
        return true;
    }

    //-------------------------------------------Tax-------------------------------------------------------------------------------------
    final void loadPlanTaxes(String selectedTaxIds) {
        // Turns a stored list such as "{,3,7" into "3,7", and then into "3" and "7". An empty
        // argument splits into one empty id, so the list starts with "".
        String cleanedString = selectedTaxIds.replace("{,", ""); // Remove "{,"
        String[] splitArray = cleanedString.split(","); // Split using ","
        // Appends without clearing, so calling this twice keeps both sets.
        for (int i = 0; i < splitArray.length; i++) {
            planTaxIds.add(splitArray[i]);
        }
        // A fresh item list per call; the adapter is replaced only after a reply is fully parsed.
        planTaxItems = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

        JsonArrayPostRequest postRequest = new JsonArrayPostRequest("https://www.members.example/api_v1/view_tax.php",
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try
                        {
                            // Loop through the JSON array
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object = response.getJSONObject(i);
                                    // Every tax of the hostel gets a row. The adapter also
                                    // receives planTaxIds, whose taxes start ticked, and the tag
                                    // "plan", which onTaxAdded and onTaxRemoved use to route
                                    // changes to the plan totals.
                                        TaxItem taxItem = new TaxItem(
                                                object.getString("taxname"),
                                                object.getString("taxpercentage"),
                                                object.getString("id"));
                                        planTaxItems.add(taxItem);
                            }
                            // The adapter is created only after every row is parsed, so a
                            // malformed reply leaves the previous adapter, or none.
                            taxAdapterPlan = new TaxAdapter(AddMember.this, planTaxItems, planTaxIds, AddMember.this, "plan");
                            planTaxList.setAdapter(taxAdapterPlan);
                        }
                        catch (JSONException e)
                        {
                            // Closes whichever dialog the shared field holds at that moment.
                            progressDialog.dismiss();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
                , params);

        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(postRequest);
    }
    final void loadAddOnTaxes(String selectedTaxIds) {
        // Same id parsing as loadPlanTaxes, but into addOnTaxIds.
        String cleanedString = selectedTaxIds.replace("{,", ""); // Remove "{,"
        String[] splitArray = cleanedString.split(","); // Split using ","
        for (int i = 0; i < splitArray.length; i++) {
            addOnTaxIds.add(splitArray[i]);
        }
        addOnTaxItems = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

        JsonArrayPostRequest postRequest = new JsonArrayPostRequest("https://www.members.example/api_v1/view_tax.php",
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try
                        {
                            // Loop through the JSON array
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object = response.getJSONObject(i);
                                    TaxItem taxItem = new TaxItem(
                                            object.getString("taxname"),
                                            object.getString("taxpercentage"),
                                            object.getString("id"));
                                    addOnTaxItems.add(taxItem);
                            }
                            // Tagged "addon", so ticks in this list reach updateAddOnTaxes through
                            // onTaxAdded and onTaxRemoved.
                            taxAdapterAddOn = new TaxAdapter(AddMember.this, addOnTaxItems, addOnTaxIds, AddMember.this, "addon");
                            addOnTaxList.setAdapter(taxAdapterAddOn);
                        }
                        catch (JSONException e)
                        {
                            progressDialog.dismiss();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
                , params);

        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(postRequest);
    }
//------------------------------------------------ ------------------------------------------------
    private void fillFormForUpdate(String forWhichId) {
        // Only "update" is handled; any other argument leaves the form untouched.
        if(forWhichId.equals("update")) {
            memberImageKey  = memberData.getImageKey();
            String doc1Flag=memberData.getDoc1Flag();
            String doc2Flag=memberData.getDoc2Flag();
            String doc3Flag=memberData.getDoc3Flag();
            String userImageFlag=memberData.getImageFlag();
            String memName=memberData.getName();
            String memAddress=memberData.getAddress();
            String memDob=memberData.getDob();
            String memGender=memberData.getGender();
            String memHomePhone=memberData.getHomePhone();
            String memCellPhone=memberData.getCellPhone();
            String memEmail=memberData.getEmail();
            String memAnniversary=memberData.getAnniversary();
            String memIsVip=memberData.getVipFlag();
            String memUniqueId=memberData.getUniqueId();
            String memCompanyName=memberData.getCompanyName();
            String memCompanyGst=memberData.getCompanyGst();
            planId = memberData.getPlanId();
            // securityAmountText must be set before loadMemberLedger, which reads it to tick the
            // security box.
            securityAmountText = memberData.getSecurityAmount();
            loadMemberLedger();
            // The spinners and plans are filled as in add mode, the member's plan chosen.
            setupDiscountSpinner("");
            // With "" no entry matches in the update branches, so both spinners stay on their
            // first entry.
            setupPaymentSpinner("");
            // The plan is preselected by the record's plan name once the plans arrive.
            loadPlans(memberData.getPlanName());
            // These dates are shown as stored, without conversion; only dob goes through
            // convertDateFormat.
            startDateText.setText(memberData.getStartDate());
            expiryDateText.setText(memberData.getExpiryDate());
            memberIdField.setText(memberData.getMemberId());
            memberNameField.setText(memName);
            addressField.setText(memAddress);
            homePhoneField.setText(memHomePhone);
            cellPhoneField.setText(memCellPhone);
            emailField.setText(memEmail);
            uniqueIdField.setText(memUniqueId);
            companyField.setText(memCompanyName);
            companyGstField.setText(memCompanyGst);

            // Gender text is matched without regard to case; any other value leaves both radios
            // unchecked.
            if(memGender.equalsIgnoreCase("male")) {
                maleRadio.setChecked(true);
            } else if(memGender.equalsIgnoreCase("female")) {
                femaleRadio.setChecked(true);
            }
            // The stored dob is in "yyyy-MM-dd" form. If it fails to parse, convertDateFormat
            // returns null and the label shows nothing.
            dobText.setText(convertDateFormat(memDob, "show"));
            anniversaryText.setText(memAnniversary);

            // Any non-empty VIP flag ticks the box, whose listener hides the payment section, and
            // also hides the VIP row.
            if(!memIsVip.equals("")) {
                isVip = "yes";
                vipCheck.setChecked(true);
                vipLayout.setVisibility(View.GONE);
            }

            // A flag of "1" means a stored photo exists; it shows the cancel icon and loads the
            // image.
            if(userImageFlag.equals("1")) {
                cancelImage.setVisibility(View.VISIBLE);
                // The file name is the image key plus ".jpg"; the documents use the suffixes -id1,
                // -id2 and -id3.
                String imageUrl = "https://www.members.example/upload/"+memberData.getImageKey()+".jpg";
                RequestCreator request = Picasso.with(this).load(imageUrl);
                // Both the memory and network caches are skipped, so a photo replaced on the
                // server shows at once.
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                // The callbacks are empty, so a failed load leaves the placeholder without notice.
                request.into(userImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }
                    @Override
                    public void onError() {

                    }
                });
            }
            if(doc1Flag.equals("1")) {
                deleteDoc1Icon.setVisibility(View.VISIBLE);
                String imageUrl = "https://www.members.example/upload/"+memberData.getImageKey()+"-id1.jpg";
                RequestCreator request = Picasso.with(this).load(imageUrl);
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                request.into(doc1Image, new Callback() {
                    @Override
                    public void onSuccess() {

                    }
                    @Override
                    public void onError() {

                    }
                });
            }

            if(doc2Flag.equals("1")) {
                deleteDoc2Icon.setVisibility(View.VISIBLE);
                String imageUrl = "https://www.members.example/upload/"+memberData.getImageKey()+"-id2.jpg";
                RequestCreator request = Picasso.with(this).load(imageUrl);
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                request.into(doc2Image, new Callback() {
                    @Override
                    public void onSuccess() {

                    }
                    @Override
                    public void onError() {

                    }
                });
            }

            if(doc3Flag.equals("1")) {
                deleteDoc3Icon.setVisibility(View.VISIBLE);
                String imageUrl = "https://www.members.example/upload/"+memberData.getImageKey()+"-id3.jpg";
                RequestCreator request = Picasso.with(this).load(imageUrl);
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                request.into(doc3Image, new Callback() {
                    @Override
                    public void onSuccess() {

                    }
                    @Override
                    public void onError() {

                    }
                });
            }


            // Moves each cursor to the end of the filled text.
            memberIdField.setSelection(memberIdField.getText().length());
            memberNameField.setSelection(memberNameField.getText().length());
            addressField.setSelection(addressField.getText().length());
            homePhoneField.setSelection(homePhoneField.getText().length());
            cellPhoneField.setSelection(cellPhoneField.getText().length());
            emailField.setSelection(emailField.getText().length());
            amountField.setSelection(amountField.getText().length());
            securityField.setSelection(securityField.getText().length());
            discountField.setSelection(discountField.getText().length());
            uniqueIdField.setSelection(uniqueIdField.getText().length());
            companyField.setSelection(companyField.getText().length());
            companyGstField.setSelection(companyGstField.getText().length());
            // The member id cannot be changed while editing.
            memberIdField.setEnabled(false);
            startDateText.setEnabled(true);
            expiryDateText.setEnabled(true);
        }
    }

    //---------------------set payment spinner begin------------------------------------------------
    final void setupPaymentSpinner(String selectedPayment){
        // A fixed list. The first entry is a placeholder, which validateAndSubmit refuses when
        // adding a non-VIP member.
        paymentMethods = new ArrayList<String>();
        paymentMethods.add("Select Your Payment Method");
        paymentMethods.add("Cash");
        paymentMethods.add("Cheque");
        paymentMethods.add("Card Payment");
        paymentMethods.add("Online Payment");

        paymentAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, paymentMethods);
        paymentAdapter.setDropDownViewResource(R.layout.spinner_item);
        paymentSpinner.setAdapter(paymentAdapter);
        // Preselects only in edit mode, and only on an exact, case-sensitive match.
        if(memberMode.equals("update")) {
            for(int i=0; i<paymentMethods.size(); i++) {
                if (selectedPayment.equals(paymentMethods.get(i))) {
                    int spinnerPosition = paymentAdapter.getPosition(selectedPayment);
                    paymentSpinner.setSelection(spinnerPosition);
                }
            }
        }
    }
    //---------------------set payment spinner end------------------------------------------------

    //---------------------set discount spinner begin------------------------------------------------
    final void setupDiscountSpinner(String selectedType) {
        // The first entry means no discount type: calculatePlanTotals then ignores the discount,
        // and the senders send pa_discount "0".
        discountTypes = new ArrayList<String>();
        discountTypes.add("Discount Type");
        discountTypes.add("Percent");
        discountTypes.add("Amount");
        discountTypeAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, discountTypes);
        discountTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        discountTypeSpinner.setAdapter(discountTypeAdapter);
        if (memberMode.equals("update")) {
            for (int i = 0; i < discountTypes.size(); i++) {
                if (selectedType.equalsIgnoreCase(discountTypes.get(i))) {
                    // Capitalizes the first letter so that "percent" finds "Percent". An empty
                    // type never gets here, because no entry is empty.
                    String typeName = selectedType.substring(0, 1).toUpperCase() + selectedType.substring(1);
                    int spinnerPosition = discountTypeAdapter.getPosition(typeName);
                    discountTypeSpinner.setSelection(spinnerPosition);
                }
            }


        }
    }
    final void setupAddOnDiscountSpinner(String selectedType) {
        // Same list for the add-on discount; "Discount Type" again means no discount in
        // calculateAddOnTotals.
        addOnDiscountTypes = new ArrayList<String>();
        addOnDiscountTypes.add("Discount Type");
        addOnDiscountTypes.add("Percent");
        addOnDiscountTypes.add("Amount");
        addOnDiscountAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, addOnDiscountTypes);
        addOnDiscountAdapter.setDropDownViewResource(R.layout.spinner_item);
        addOnDiscountSpinner.setAdapter(addOnDiscountAdapter);
        if (memberMode.equals("update")) {
            for (int i = 0; i < addOnDiscountTypes.size(); i++) {
                if (selectedType.equalsIgnoreCase(addOnDiscountTypes.get(i))) {
                    String typeName = selectedType.substring(0, 1).toUpperCase() + selectedType.substring(1);
                    int spinnerPosition = addOnDiscountAdapter.getPosition(typeName);
                    addOnDiscountSpinner.setSelection(spinnerPosition);
                }
            }


        }
    }
    //---------------------set discount spinner end------------------------------------------------

    public String padTwoDigits(int input) {
        // Pads single digits: 7 gives "07", 12 stays "12", and a year stays as it is.
        if(input <= 9) {
            return "0"+input;
        } else {
            return String.valueOf(input);
        }
    }

    @Override
    public void onTaxAdded(String amount, String name, String whichLayout) {
        // amount is a tax percentage as text, which the update methods sum. The tag is compared
        // without regard to case, and anything other than "plan" counts as add-on.
        if(whichLayout.equalsIgnoreCase("plan")) {
            planTaxAmounts.add(amount);
            planTaxNameList.add(name);
            updatePlanTaxes(planTaxAmounts, planTaxNameList,"add");
        } else {
            addOnTaxAmounts.add(amount);
            addOnTaxNameList.add(name);
            updateAddOnTaxes(addOnTaxAmounts, addOnTaxNameList,"add");
        }

    }

    @Override
    public void onTaxRemoved(String amount, String name, String whichLayout) {
        if(whichLayout.equalsIgnoreCase("plan")) {
            // remove(Object) deletes the first equal string. With two 5 percent taxes ticked,
            // unticking one leaves one "5", and the sum still matches.
            planTaxAmounts.remove(amount);
            planTaxNameList.remove(name);
            updatePlanTaxes(planTaxAmounts, planTaxNameList,"remove");
        } else {
            addOnTaxAmounts.remove(amount);
            addOnTaxNameList.remove(name);
            updateAddOnTaxes(addOnTaxAmounts, addOnTaxNameList,"remove");
        }
    }

    public String bitmapToBase64(Bitmap bmp) {
        // A null bitmap gives the "empty" marker, which readFormFields turns into "".
        if(bmp==null){
            return "empty";
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream .toByteArray();
            // Base64.DEFAULT wraps the output with line breaks.
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
    }
    // birthMonth is 1-based (January = 1)
    private String calculateAge(int birthYear, int birthMonth, int birthDay) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Calendar months are 0-based, so 1 is taken off.
        dob.set(birthYear, birthMonth - 1, birthDay);

        // Takes the year difference, less one if today's day of the year is before the birthday's.
        // Thirty years apart, with the birthday on day 200 and today on day 150, gives 29.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
        int dobDayOfYear = dob.get(Calendar.DAY_OF_YEAR);

        if (todayDayOfYear < dobDayOfYear) {
            age--;
        }


        return String.valueOf(age);
    }

    // The lists hold the taxes that are still selected, so the total is their sum
    private void updateAddOnTaxes(List<String> taxAmounts, List<String> taxNames, String type) {
        // Both "add" and "remove" rebuild the sum from the whole list: percents "5" and "12" give
        // 17, and an empty list leaves 0.
        addOnTaxPercent = 0;
        addOnTaxNamesText = "";
        for(String amount : taxAmounts) {
            double taxPercent = Double.parseDouble(amount);
            if(type.equals("add")) {
                addOnTaxPercent = addOnTaxPercent + taxPercent;
            } else if(type.equals("remove")) {
                if(taxAmounts.size() == 0) {
                    addOnTaxPercent = 0;
                } else {
                    addOnTaxPercent = addOnTaxPercent + taxPercent;
                }
            }
        }
        // readAddOnFields refreshes the add-on texts before the totals are redone with the new
        // percent.
        readAddOnFields();
        calculateAddOnTotals();
        // Names are joined with a trailing comma, for example "A,B,"; an empty list leaves "".
        for(String name: taxNames) {
            if(type.equals("add")) {
                addOnTaxNamesText = addOnTaxNamesText + name + ",";
            } else if(type.equals("remove")) {
                if(taxNames.size() == 0) {
                    addOnTaxNamesText = "";
                }
                addOnTaxNamesText = addOnTaxNamesText + name + ",";
            }
        }
    }
    final boolean isDateBefore(String dateStr1, String dateStr2) {
        // Both dates must be in "yyyy-MM-dd" form. Equal dates give false, and so does any parse
        // failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(dateStr1);
            Date date2 = sdf.parse(dateStr2);

            if (date1.before(date2)) {
                return true; // date1 is before date2
            } else {
                return false; // date1 is not before date2
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false; // Return false in case of any error
    }
    public String convertDateFormat(String dateString, String direction) {
        // Any direction other than "show" converts the display form to "yyyy-MM-dd"; "show"
        // converts the other way.
        String inputPattern = "MMM dd, yyyy";
        String outputPattern = "yyyy-MM-dd";
        if(direction.equalsIgnoreCase("show")) {
            inputPattern = "yyyy-MM-dd";
            outputPattern = "MMM dd, yyyy";
        }
        // No locale is given, so month names follow the device's default locale.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputPattern);

        // null is returned when the text does not parse, for example an empty label.
        String convertedDateString = null;
        try {
            Date date = inputDateFormat.parse(dateString);
            convertedDateString = outputDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertedDateString;
    }
    // The lists hold the taxes that are still selected, so the total is their sum
    private void updatePlanTaxes(List<String> planTaxAmounts, List<String> planTaxNames, String type) {
        // Rebuilds the plan tax percent from the whole list, as updateAddOnTaxes does for the
        // add-on.
        planTaxPercent = 0;
        planTaxNamesText = "";
        for(String amount : planTaxAmounts) {
            double taxPercent = Double.parseDouble(amount);
            if(type.equals("add")) {
                planTaxPercent = planTaxPercent + taxPercent;
            } else if(type.equals("remove")) {
                if(planTaxAmounts.size() == 0) {
                    planTaxPercent = 0;
                } else {
                    planTaxPercent = planTaxPercent + taxPercent;
                }
            }
        }
        // readFormFields refreshes amount, paid amount and discount before the plan totals are
        // redone, and it also re-encodes any changed images.
        readFormFields();
        calculatePlanTotals();
        for(String name: planTaxNames) {
            if(type.equals("add")) {
                planTaxNamesText = planTaxNamesText + name + ",";
            } else if(type.equals("remove")) {
                if(planTaxNames.size() == 0) {
                    planTaxNamesText = "";
                }
                planTaxNamesText = planTaxNamesText + name + ",";
            }
        }
    }

    public void showSeatLabel(Context context, TextView roomNoLabel) {

        // Reads the seat from the given context's "selectedSeat" preferences; it also updates the
        // bedId and roomId fields.
        SharedPreferences selectedSeat = context.getSharedPreferences("selectedSeat", Context.MODE_PRIVATE);
        bedId = selectedSeat.getString("bed_id", "");
        String seatBedNo = selectedSeat.getString("bedno", "");
        selectedSeat.getString("roomtype_id", "");
        selectedSeat.getString("floor_id", "");
        roomId = selectedSeat.getString("room_id", "");
        String seatRoomNo = selectedSeat.getString("room_no", "");
        String seatPrefix = selectedSeat.getString("prefix", "");
        String seatKind = selectedSeat.getString("seattype", "");
        // Same label forms as edit mode; seat types other than room or bed leave the label
        // unchanged.
        if(seatKind.equalsIgnoreCase("room")) {
            if (seatPrefix.equals("")) {
                roomNoLabel.setText(seatRoomNo);
            } else {
                roomNoLabel.setText(seatPrefix + "-" + seatRoomNo);
            }
        } else if(seatKind.equalsIgnoreCase("bed")) {
            if (seatPrefix.equals("")) {
                roomNoLabel.setText(seatRoomNo+ "-" + seatBedNo);
            } else {
                roomNoLabel.setText(seatPrefix+ "-" + seatRoomNo + "-" + seatBedNo);
            }
        }

    }

}
