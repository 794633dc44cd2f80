/*
 * Lets a user create a new hostel organisation record or edit an existing one through a single
 * form, and sends the values to a remote API with Volley. onCreate reads the session ids from
 * SharedPreferences, wires the views and listeners, and picks add or edit mode from whether a
 * Hostel arrives as the libDetails intent extra; in edit mode populateFields fills the form first.
 * Country and currency names are fetched asynchronously into searchable spinners, and the selected
 * text becomes countryName or currencyName. On submit, readInputs copies the widgets into string
 * fields, submitForm checks them in order, and addOrganisation or updateOrganisation posts them,
 * finishing the activity when the server answers with status "success". logoState is shared by the
 * image listeners, readInputs and the update request, and decides whether the logo is encoded and
 * sent.
 */
package com.fenbevex.gohostel.hostel.activity;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.ActivityResultHelper;
import com.fenbevex.gohostel.helper.CustomSearchableSpinner;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.remote.model.entity.Hostel;

/**
 * Keeps all form state in instance fields: widget references, the strings that readInputs copies
 * from them, and the choices that listeners set. The request builders read these fields when
 * Volley builds the request body.
 */
public class AddHostel extends AppCompatActivity {


    RadioGroup msgGroup,bedGroup,orgTypeGroup;
    LinearLayout mainLayout,lateFeeLayout;
    Button submitButton;
    CardView tncCard;
    TextView timeInText,timeOutText,lateAmountTypeText,lateTypeText,moreUnitsText;
    CheckBox sameAddressCheck,lateFeeCheck;
    EditText orgNameEdit,displayNameEdit,orgAddressEdit,orgAddress2Edit,cityEdit,stateEdit, emailEdit,orgPhoneEdit,ownerPhoneEdit,gstNoEdit,websiteEdit,lateAmountEdit,tncEdit;
    /**
     * Refilled with the current time each time showTimePicker runs, and used only as the dialog's
     * starting hour and minute.
     */
    private int pickerHour, pickerMinute;
    TimePickerDialog timePicker;
    ProgressDialog progressDialog;
    RadioButton yesRadio,noRadio,showYesRadio,showNoRadio,homeRadio,businessRadio,corporateRadio;
    CustomSearchableSpinner countrySpinner,currencySpinner;
    ImageView uploadImage,logoImage,cancelImage;
    Bitmap logoBitmap;
    com.fenbevex.gohostel.helper.ActivityResultHelper imageHelper;
    /**
     * Base64 text sent as the logo parameter. It stays empty until readInputs encodes a picked
     * image, and is reset to empty when the logo is cleared.
     */
    String logoBase64 ="";
    String uid,muid, permission,libId;
    /**
     * Replaced with new lists on each call to loadCountries or loadCurrencies; the name lists back
     * the spinner adapters.
     */
    ArrayList<String> countryList,countryIds,currencyList,currencyIds;
    ArrayAdapter<String> countryAdapter,currencyAdapter;
    String orgName,displayName,orgAddress,orgAddress2,city,state,email,website,orgPhone,ownerPhone,gstNo;
    /**
     * countryName and currencyName stay empty until a spinner item is selected, and submitForm
     * rejects empty values. unusedText is sent as the unused parameter and is not assigned
     * anywhere else in this class.
     */
    String tncText, autoMessage="",showFlag="",timeIn,timeOut,countryName ="",currencyName ="",libKey,unusedText="";
    boolean lateFeeEnabled =false;
    /**
     * These defaults match item 0 of each late-fee dialog. populateFields and the dialogs replace
     * them, and the lateFeeCheck listener or populateFields set lateFeeEnabled.
     */
    String lateAmountType="Amount",lateFeeType="Fixed";
    String orgType = "";
    /**
     * Either "add" or "edit". onCreate sets it, and submitForm uses it to choose between
     * addOrganisation and updateOrganisation.
     */
    String mode="add";
    /**
     * Set only in edit mode, from the intent extra. populateFields reads it, and the
     * sameAddressCheck listener copies address fields from it.
     */
    Hostel libDetails;
    /**
     * logoState is 1 after an image is picked, 2 after cancelImage cleared the logo, and 0
     * otherwise.
     */
    int logoState=0;

    /**
     * Posts type=country and fills the country spinner from the JSON array response, where each
     * element gives an id and a name. The argument is a name to preselect once data arrives: the
     * stored country in edit mode, "India" in add mode. The request is asynchronous, so the
     * selection happens after onCreate has returned.
     */
    private void loadCountries(String country) {
        final String URL = "https://www.app.example/api_v1/view_currency.php";
        // Each call builds fresh lists, so the adapter made in this call's callback points at them
        // and not at the lists of an earlier call.
        countryList = new ArrayList<>();
        countryIds = new ArrayList<>();

        Map<String, String> MapData = new HashMap<String, String>();
        MapData.put("type", "country");
        Request<JSONArray> strReq = new JsonArrayPostRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                for(int i=0;i<jsonArray.length();i++){
                    try {
                        //Extracting json object
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String id = obj.getString("id");
                        String name = obj.getString("name");
                        // countryIds receives the id and countryList the name. Only countryList
                        // is sorted and given to the spinner, so after the sort the two lists no
                        // longer match position by position.
                        countryIds.add(id);
                        countryList.add(name);

                    } catch (JSONException e) {
                        // A malformed element is skipped and the loop goes on, so one bad entry
                        // does not drop the rest of the list.
                        e.printStackTrace();
                    }
                }
                // Sorting by name makes the dropdown alphabetical. A name the server sends twice
                // stays in the list twice.
                Collections.sort(countryList);
                // Creating adapter for spinner
                countryAdapter = new ArrayAdapter<>(AddHostel.this, android.R.layout.simple_spinner_item, countryList);
                // Drop down layout style
                countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // attaching data adapter to spinner
                countrySpinner.setAdapter(countryAdapter);
                countryAdapter.notifyDataSetChanged();
                // indexOf returns the first matching position, or -1 when the name is absent. For
                // example, "India" sitting at sorted position 3 selects item 3.
                if (country!=null){
                    // The spinner position is the index in countryList.
                    int index= countryList.indexOf(country);
                    countrySpinner.setSelection(index);
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored: countryList stays empty and the spinner keeps whatever adapter
            // it already had.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, MapData);
        // retry rethrows the error it is given, so no second attempt happens despite the large
        // retry count. A single attempt may wait up to 50000 ms.
        strReq.setRetryPolicy(new RetryPolicy() {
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
        // Adding the request to the queue
        Volley.newRequestQueue(AddHostel.this).add(strReq);
    }

    /**
     * Works like loadCountries but with type=currency against the same endpoint, and fills the
     * currency spinner. onCreate passes the stored currency in edit mode and "Rupees" in add mode.
     * The two requests run independently, so either spinner may be filled first.
     */
    private void loadCurrencies(String currency) {
        final String URL = "https://www.app.example/api_v1/view_currency.php";
        currencyList = new ArrayList<>();
        currencyIds = new ArrayList<>();

        Map<String, String> MapData = new HashMap<String, String>();
        MapData.put("type", "currency");
        Request<JSONArray> strReq = new JsonArrayPostRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                for(int i=0;i<jsonArray.length();i++){
                    try {
                        //Extracting json object
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String id = obj.getString("id");
                        String name = obj.getString("name");
                        // currencyIds receives the id and currencyList the name. Only
                        // currencyList is sorted and shown, so their positions stop matching after
                        // the sort.
                        currencyIds.add(id);
                        currencyList.add(name);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Collections.sort(currencyList);
                // Creating adapter for spinner
                currencyAdapter = new ArrayAdapter<>(AddHostel.this, android.R.layout.simple_spinner_item, currencyList);
                // Drop down layout style
                currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // attaching data adapter to spinner
                currencySpinner.setAdapter(currencyAdapter);
                currencyAdapter.notifyDataSetChanged();
                // The result is -1 when the requested currency name is missing from the sorted
                // list.
                if (currency!=null){
                    // The spinner position is the index in currencyList.
                    int index= currencyList.indexOf(currency);
                    currencySpinner.setSelection(index);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, MapData);
        // One attempt of up to 50 s, then the error goes to the empty error listener above.
        strReq.setRetryPolicy(new RetryPolicy() {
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
        // Adding the request to the queue
        Volley.newRequestQueue(AddHostel.this).add(strReq);
    }

    /**
     * Shows a progress dialog and posts every form value to add_org.php. The response must be a
     * JSON object with a status field: "success" finishes the activity, and any other status only
     * closes the dialog and leaves the form as it was for another try. readInputs and the checks
     * in submitForm must run first, because getParams reads the fields they fill.
     */
    private void addOrganisation(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("creating...");
        progressDialog.show();
        final String URL = "https://www.app.example/api_v1/add_org.php";
        // Post params to be sent to the server
        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                    // The dialog is closed before parsing, so it goes away whether or not the body
                    // is valid JSON.
                    progressDialog.dismiss();
                    JSONObject jsonObject1 = new JSONObject(jsonObject);
                    // getString throws JSONException when status is missing. Control then goes to
                    // the catch below without finishing the activity.
                    String status = jsonObject1.getString("status");
                    if (status.equals("success")) {
                        finish();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout only hides the dialog; no message appears and the
                // user stays on the form.
                progressDialog.dismiss();
                error.toString();
            }
        };

        // A plain POST StringRequest. Overriding getParams makes Volley send the map as a
        // form-encoded body.
        Request<String> jsonRequest = new StringRequest(Request.Method.POST,URL,
                listener,
                errorListener){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("unused",unusedText);
                params.put("muid",muid);
                params.put("user", uid);
                params.put("orgType", orgType);
                // The boolean is sent as "yes" or "no", the same words populateFields accepts back
                // from getLateFee.
                params.put("lateFee", lateFeeEnabled ? "yes" : "no");
                params.put("lateAmount", lateAmountEdit.getText().toString().trim());
                params.put("lateAmountType", lateAmountType);
                params.put("lateFeeType", lateFeeType);
                params.put("orgName", orgName);
                params.put("displayName", displayName);
                params.put("orgAddress", orgAddress);
                params.put("orgAddress2", orgAddress2);
                params.put("city", city);
                params.put("state", state);
                params.put("country", countryName);
                params.put("currency", currencyName);
                params.put("orgPhone", orgPhone);
                params.put("orgOwnerNo", ownerPhone);
                params.put("timeIn", timeIn);
                params.put("timeOut", timeOut);
                params.put("orgEmail", email);
                params.put("website", website);
                params.put("autoMessage", autoMessage);
                // In add mode the logo key is always present. It is empty when no image was picked
                // or the picked image was cleared.
                params.put("logo", logoBase64);
                params.put("orgGST", gstNo);
                params.put("tnc", tncText);
                params.put("showFlag", showFlag);
                return params;
            }
        };
        // Each attempt times out after 50000 ms (50 s); a failed attempt is not retried, so the
        // error listener runs.
        jsonRequest.setRetryPolicy(new RetryPolicy() {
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
        // Add the request to the RequestQueue.
        Volley.newRequestQueue(AddHostel.this).add(jsonRequest);
    }

    /**
     * Follows the same flow as addOrganisation but posts to edit_org.php and adds libKey, which
     * only populateFields assigns from libDetails. Unlike the add request, whether the logo
     * parameter is included depends on logoState.
     */
    private void updateOrganisation(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();
        // replaceAll finds no spaces in the literal, so the URL simply ends in edit_org.php.
        final String URL = "https://www.app.example/api_v1/"+"edit_org.php".replaceAll(" ","%20");
        // Post params to be sent to the server
        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject1 = new JSONObject(jsonObject);
                    String status = jsonObject1.getString("status");
                    if (status.equals("success")) {
                        finish();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                error.toString();
            }
        };

        Request<String> jsonRequest = new StringRequest(Request.Method.POST,URL,
                listener,
                errorListener){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("unused",unusedText);
                params.put("muid",muid);
                // libKey is assigned only in populateFields, so it holds a value only after edit
                // mode filled the form.
                params.put("libKey",libKey);
                params.put("user", uid);
                params.put("orgType", orgType);
                params.put("lateFee", lateFeeEnabled ? "yes" : "no");
                params.put("lateAmount", lateAmountEdit.getText().toString().trim());
                params.put("lateAmountType", lateAmountType);
                params.put("lateFeeType", lateFeeType);
                params.put("orgName", orgName);
                params.put("displayName", displayName);
                params.put("orgAddress", orgAddress);
                params.put("orgAddress2", orgAddress2);
                params.put("city", city);
                params.put("state", state);
                params.put("country", countryName);
                params.put("currency", currencyName);
                params.put("orgPhone", orgPhone);
                params.put("orgOwnerNo", ownerPhone);
                params.put("timeIn", timeIn);
                params.put("timeOut", timeOut);
                params.put("orgEmail", email);
                params.put("website", website);
                params.put("autoMessage", autoMessage);
                // The logo key is sent only when an image was picked in this session, or empty
                // after cancelImage is tapped, which removes the stored logo. After the stored logo
                // is loaded through Picasso, logoState is 0 and no logo key is sent.
                if (logoState!=0){
                    params.put("logo", logoBase64);
                }
                params.put("orgGST", gstNo);
                params.put("tnc", tncText);
                params.put("showFlag", showFlag);
                return params;
            }
        };
        jsonRequest.setRetryPolicy(new RetryPolicy() {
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
        // Add the request to the RequestQueue.
        Volley.newRequestQueue(AddHostel.this).add(jsonRequest);
    }

    /**
     * Checks required values in a fixed order and stops at the first one that fails. A failure
     * shows one Snackbar, hides the keyboard and, for text fields, sets an error on the field and
     * focuses it. Only when every check passes does it send, picking the request by mode.
     */
    void submitForm(){
        // The spinner's prompt text counts as no selection, so it is cleared here and then caught
        // by the country check below.
        if (countryName.equals("Select Country")){
            countryName ="";
        }
        if (currencyName.equals("Select Currency")){
            currencyName="";
        }
        // orgType is set by the orgTypeGroup listener or by populateFields. An empty value means
        // no type radio was chosen.
        if (orgType.equals("")){
            Snackbar.make(mainLayout,"Please select organisation type",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        }
        else if (orgName.equals("")){
            Snackbar.make(mainLayout,"Enter Organization Name",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
            orgNameEdit.setError("Enter Organization Name");
            orgNameEdit.requestFocus();
        }
        else if (orgAddress.equals("")){
            Snackbar.make(mainLayout,"Enter Organization Address",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
            orgAddressEdit.setError("Enter Organization Address");
            orgAddressEdit.requestFocus();
        }
        else if (city.equals("")){
            Snackbar.make(mainLayout,"Enter City",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
            cityEdit.setError("Enter City");
            cityEdit.requestFocus();
        }
        else if (state.equals("")){
            Snackbar.make(mainLayout,"Enter State",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
            stateEdit.setError("Enter State");
            stateEdit.requestFocus();
        }
        else if (orgPhone.equals("")){
            Snackbar.make(mainLayout,"Enter Organization Phone",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
            orgPhoneEdit.setError("Enter Organization Phone");
            orgPhoneEdit.requestFocus();
        }
        else if (ownerPhone.equals("")){
            Snackbar.make(mainLayout,"Enter Organization Owner No.",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
            ownerPhoneEdit.setError("Enter Organization Owner No.");
            ownerPhoneEdit.requestFocus();
        }
        else if (countryName.equals("")){
            // For spinners, opening the dropdown with performClick takes the place of the field
            // error used for text inputs above.
            Snackbar.make(mainLayout,"Select country",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
            countrySpinner.requestFocusFromTouch();
            countrySpinner.performClick();
        }
        else if (currencyName.equals("")){
            Snackbar.make(mainLayout,"Select currency",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
            currencySpinner.requestFocusFromTouch();
            currencySpinner.performClick();
        }
        else if (lateFeeEnabled&&lateAmountEdit.getText().toString().trim().equals("")){
            Snackbar.make(mainLayout,"Please Insert Late Fee Amount",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        }
        else if (!yesRadio.isChecked()&&!noRadio.isChecked()){
            Snackbar.make(mainLayout,"Please select auto message",Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        }
        else {
            // mode is "add" unless onCreate found the libDetails extra.
            if (mode.equals("add")){
                addOrganisation();
            }
            else {
                updateOrganisation();
            }

        }
    }

    /**
     * Copies each widget's trimmed text into its string field, turns radio states into the codes
     * the server receives, and encodes a newly picked logo. submitForm reads only these fields,
     * not the widgets.
     */
    void readInputs(){
        // Times are taken as shown on screen, in the 12-hour form written by showTimePicker or
        // populateFields, for example "2:05 PM".
        timeIn = timeInText.getText().toString().trim();
        timeOut = timeOutText.getText().toString().trim();
        tncText = tncEdit.getText().toString().trim();
        orgName =orgNameEdit.getText().toString().trim();
        displayName = displayNameEdit.getText().toString().trim();
        orgAddress = orgAddressEdit.getText().toString().trim();
        orgAddress2 = orgAddress2Edit.getText().toString().trim();
        city = cityEdit.getText().toString().trim();
        state = stateEdit.getText().toString().trim();
        email =emailEdit.getText().toString().trim();
        website = websiteEdit.getText().toString().trim();
        orgPhone = orgPhoneEdit.getText().toString().trim();
        ownerPhone =ownerPhoneEdit.getText().toString().trim();
        gstNo =gstNoEdit.getText().toString().trim();
        // Any state other than yesRadio checked gives "no", including the case where neither
        // button is checked. submitForm rejects that case by testing the radios directly.
        if (yesRadio.isChecked()){
            autoMessage ="yes";
        }
        else {
            autoMessage ="no";
        }
        // showFlag is "1" when showYesRadio is checked and "0" otherwise, the same codes
        // populateFields maps back onto the radios.
        if (showYesRadio.isChecked()){
            showFlag ="1";
        }
        else {
            showFlag ="0";
        }
        // Only a freshly picked image is encoded. State 0 leaves logoBase64 as it was, and state 2
        // keeps the empty value set by cancelImage. The cast expects logoImage to hold a
        // BitmapDrawable.
        if(logoState==1){
            logoBitmap =((BitmapDrawable) logoImage.getDrawable()).getBitmap();
            logoBase64 = encodeLogo(logoBitmap);
            // encodeLogo returns the word "empty" for a null bitmap, and that becomes an empty
            // parameter here.
            if (logoBase64.equals("empty")){
                logoBase64 ="";
            }
        }

    }

    /**
     * Closes the soft keyboard using the focused view's window token. With no focused view it does
     * nothing.
     */
    void hideKeyboard(){
        View view = getCurrentFocus();
        if (view !=null){
            InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fills the form from libDetails in edit mode, and also sets the fields the listeners would
     * otherwise set: orgType, lateFeeEnabled, lateAmountType and lateFeeType. Server words are
     * matched ignoring case and mapped to display labels; a value that matches none leaves the
     * earlier default. Getter results are used without null checks, so each must be a non-null
     * string.
     */
    private void populateFields(){
        libKey = libDetails.getLibKey();
        String orgNameTEXT = libDetails.getOrgName();
        String displayNameTEXT = libDetails.getDisplayName();
        String logoTEXT = libDetails.getLogo();
        String addressTEXT = libDetails.getAddress();
        String address2TEXT = libDetails.getAddress2();
        String cityTEXT = libDetails.getCity();
        String stateTEXT = libDetails.getState();
        String emailTEXT = libDetails.getEmail();
        String orgPhoneTEXT = libDetails.getOrgPhone();
        String orgOwnNoTEXT = libDetails.getOwnerNo();
        String websiteTEXT = libDetails.getWebsite();
        String gstNoTEXT = libDetails.getGstNo();
        String autoMsgTEXT = libDetails.getAutoMessage();
        String showFlagTEXT = libDetails.getShowFlag();
        String tncTEXT = libDetails.getTnc();
        String orgTypeTEXT = libDetails.getOrgType();
        String  lFeeEnabled = libDetails.getLateFee();
        String lAmount = libDetails.getLateAmount();
        String lAmountType = libDetails.getLateAmountType();
        String lFeeType = libDetails.getLateFeeType();

        lateAmountEdit.setText(lAmount);
        // Moving the cursor to the end of the loaded text is repeated for every text field at the
        // end of this method.
        lateAmountEdit.setSelection(lateAmountEdit.getText().length());
        // The default "Fixed" label is written first and is replaced below only when the stored
        // fee type matches a known value.
        lateTypeText.setText(lateFeeType);
        // The orgTypeGroup listener is attached later in onCreate, after this method has run, so
        // orgType is assigned here as well as the radio.
        if (orgTypeTEXT.equalsIgnoreCase("home")){
            orgType ="home";
            homeRadio.setChecked(true);
        }
        else if (orgTypeTEXT.equalsIgnoreCase("business")){
            orgType ="business";
            businessRadio.setChecked(true);
        }
        else if (orgTypeTEXT.equalsIgnoreCase("corporate")){
            orgType ="corporate";
            corporateRadio.setChecked(true);
        }

        if (lAmountType.equalsIgnoreCase("amount")){
            lateAmountType ="Amount";
            lateAmountTypeText.setText(lateAmountType);
        }
        else if (lAmountType.equalsIgnoreCase("percent")){
            lateAmountType ="Percent";
            lateAmountTypeText.setText(lateAmountType);
        }

        if (lFeeType.equalsIgnoreCase("fixed")){
            lateFeeType ="Fixed";
            lateTypeText.setText(lateFeeType);
        }
        else if (lFeeType.equalsIgnoreCase("perday")){
            // Stored "perday" becomes the label "Per day", which is also the value later sent back
            // as lateFeeType.
            lateFeeType ="Per day";
            lateTypeText.setText(lateFeeType);
        }

        // lateFeeCheck's listener is not attached yet when this runs, so the flag and the layout
        // visibility are set by hand.
        if (lFeeEnabled.equalsIgnoreCase("yes")) {
            lateFeeCheck.setChecked(true);
            lateFeeLayout.setVisibility(View.VISIBLE);
            lateFeeEnabled = true;
        }
        else {
            lateFeeCheck.setChecked(false);
            lateFeeLayout.setVisibility(View.GONE);
            lateFeeEnabled = false;
        }

        // Stored times are parsed as HH:mm:ss. For example, "14:30:00" shows as "2:30 PM" in an
        // English locale, and an unparsable value shows as empty text.
        if (!libDetails.getTimeIn().equals("")) {
            String timeInVAl = toTwelveHourWithSeconds(libDetails.getTimeIn());
            timeInText.setText(timeInVAl);
        }
        else {
            timeInText.setText("");
        }
        if (!libDetails.getTimeOut().equals("")){
            String timeOutVal = toTwelveHourWithSeconds(libDetails.getTimeOut());
            timeOutText.setText(timeOutVal);
        }
        else {
            timeOutText.setText("");
        }
        orgNameEdit.setText(orgNameTEXT);
        displayNameEdit.setText(displayNameTEXT);
        orgAddressEdit.setText(addressTEXT);
        orgAddress2Edit.setText(address2TEXT);
        cityEdit.setText(cityTEXT);
        stateEdit.setText(stateTEXT);
        emailEdit.setText(emailTEXT);
        orgPhoneEdit.setText(orgPhoneTEXT);
        ownerPhoneEdit.setText(orgOwnNoTEXT);
        websiteEdit.setText(websiteTEXT);
        gstNoEdit.setText(gstNoTEXT);
        tncEdit.setText(tncTEXT);
        // A value other than "yes" or "no" leaves the radios as onCreate set them, with noRadio
        // checked.
        if (autoMsgTEXT.equalsIgnoreCase("no")){
            noRadio.setChecked(true);
        }
        else if (autoMsgTEXT.equalsIgnoreCase("yes")){
            yesRadio.setChecked(true);
        }
        if (showFlagTEXT.equalsIgnoreCase("0")){
            showNoRadio.setChecked(true);
        }
        else if (showFlagTEXT.equalsIgnoreCase("1")){
            showYesRadio.setChecked(true);
        }
        // The clear button is shown first and hidden again below when there is no stored logo.
        cancelImage.setVisibility(View.VISIBLE);
        if(!logoTEXT.equals("")){

            String imageUrl = "https://www.app.example/upload/logo/" + logoTEXT;

            // The stored file name is appended to the upload/logo path. Picasso loads
            // asynchronously and both callbacks are empty, so a failed load leaves whatever
            // logoImage already showed.
            Picasso.with(AddHostel.this)
                    .load(imageUrl)
                    .into(logoImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
        else {
            // With no stored logo a placeholder drawable is shown and the clear button is hidden.
            logoImage.setImageResource(R.drawable.naimage);
            cancelImage.setVisibility(View.GONE);
        }

        orgNameEdit.setSelection(orgNameEdit.getText().length());
        displayNameEdit.setSelection(displayNameEdit.getText().length());
        orgAddressEdit.setSelection(orgAddressEdit.getText().length());
        orgAddress2Edit.setSelection(orgAddress2Edit.getText().length());
        cityEdit.setSelection(cityEdit.getText().length());
        stateEdit.setSelection(stateEdit.getText().length());
        emailEdit.setSelection(emailEdit.getText().length());
        orgPhoneEdit.setSelection(orgPhoneEdit.getText().length());
        ownerPhoneEdit.setSelection(ownerPhoneEdit.getText().length());
        websiteEdit.setSelection(websiteEdit.getText().length());
        gstNoEdit.setSelection(gstNoEdit.getText().length());
        tncEdit.setSelection(tncEdit.getText().length());

    }

    /**
     * Converts "HH:mm" text to "h:mm a"; for example, "07:15" becomes "7:15 AM". Unparsable input
     * prints a stack trace and returns an empty string.
     */
    public String toTwelveHour(String timeIn){
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("h:mm a");
        String aTime ="";
        try {
            aTime = sdf2.format(sdf1.parse(timeIn));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return aTime;
    }

    /**
     * Works like toTwelveHour, but the input carries seconds, which are dropped: "14:05:30" gives
     * "2:05 PM". Parsing ignores digit counts for separated fields, so "9:5:00" from the time
     * picker is read as 09:05:00.
     */
    public String toTwelveHourWithSeconds(String timeIn){
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("h:mm a");
        String aTime ="";
        try {
            aTime = sdf2.format(sdf1.parse(timeIn));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return aTime;
    }

    /**
     * Converts the other way, to "HH:mm:ss"; for example, "2:05 PM" becomes "14:05:00". Unlike the
     * two methods above, it returns null rather than an empty string when parsing fails.
     */
    public String toTwentyFourHour(String timeIn){
        SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm a");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        String aTime =null;
        try {
            aTime = sdf2.format(sdf1.parse(timeIn));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return aTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed to imageHelper after the superclass call, with the same request
        // code, result code and intent.
        imageHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this,"");
        setContentView(R.layout.a_add_hostel);
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        // Missing keys read as empty strings. uid and muid are sent with every add or update
        // request.
        uid = sharedPreferences.getString("uid",""); // getting String
        muid = sharedPreferences.getString("muid",""); // getting String
        permission = sharedPreferences.getString("permission",""); // getting String
        SharedPreferences sharedPreferences1 = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libId = sharedPreferences1.getString("libId",""); // getting String
        imageHelper = new com.fenbevex.gohostel.helper.ActivityResultHelper(this);
        mainLayout =findViewById(R.id.mainll);
        timeInText =findViewById(R.id.tv_timein);
        timeOutText =findViewById(R.id.tv_timeout);
        sameAddressCheck =findViewById(R.id.chk_same);
        // Hidden from the start, so the user cannot tick it on this screen.
        sameAddressCheck.setVisibility(View.GONE);
        orgNameEdit =findViewById(R.id.et_orgName);
        displayNameEdit =findViewById(R.id.et_displayName);
        orgAddressEdit =findViewById(R.id.et_orgAddress);
        orgAddress2Edit =findViewById(R.id.et_orgAddress2);
        cityEdit =findViewById(R.id.et_orgcity);
        stateEdit =findViewById(R.id.et_orgstate);
        emailEdit =findViewById(R.id.et_orgemail);
        orgPhoneEdit =findViewById(R.id.et_orgPhone);
        websiteEdit =findViewById(R.id.et_orgwebsite);
        ownerPhoneEdit =findViewById(R.id.et_orgOwnerNo);
        gstNoEdit =findViewById(R.id.et_orgGSTno);
        tncEdit =findViewById(R.id.et_tnc);
        moreUnitsText =findViewById(R.id.tv_moreunits);
        countrySpinner =findViewById(R.id.sp_ucountry);
        currencySpinner =findViewById(R.id.sp_ucurrency);
        countrySpinner.setTitle("Select Country");
        countrySpinner.setPositiveButton("OK");
        currencySpinner.setTitle("Select Currency");
        currencySpinner.setPositiveButton("OK");
        submitButton =findViewById(R.id.btn_submit);
        msgGroup =findViewById(R.id.rg_msg);
        yesRadio =findViewById(R.id.rb_yes);
        noRadio =findViewById(R.id.rb_no);
        // noRadio and showYesRadio start checked, giving autoMessage "no" and showFlag "1" unless
        // the user or populateFields changes them.
        noRadio.setChecked(true);
        bedGroup =findViewById(R.id.rg_bed);
        showYesRadio =findViewById(R.id.rb_showyes);
        showNoRadio =findViewById(R.id.rb_showno);
        showYesRadio.setChecked(true);
        orgTypeGroup =findViewById(R.id.rg_orgType);
        homeRadio =findViewById(R.id.rb_home);
        businessRadio =findViewById(R.id.rb_business);
        corporateRadio =findViewById(R.id.rb_corporate);
        uploadImage = findViewById(R.id.upload_img);
        cancelImage = findViewById(R.id.cancle_image);
        uploadImage.setVisibility(View.VISIBLE);
        // A new form shows only the upload button; cancelImage appears once a logo is on screen.
        cancelImage.setVisibility(View.GONE);
        logoImage = findViewById(R.id.upload_orgLogo);
        tncCard = findViewById(R.id.cv_tnc);
        tncCard.setVisibility(View.GONE);
        lateFeeCheck = findViewById(R.id.chk_lateFee);
        lateFeeLayout = findViewById(R.id.lllatefee);
        lateAmountEdit = findViewById(R.id.et_lateAmt);
        lateAmountTypeText = findViewById(R.id.tv_lateAmttype);
        lateTypeText = findViewById(R.id.tv_latetype);
        lateFeeLayout.setVisibility(View.GONE);

        // The presence of the libDetails extra alone selects edit mode. A non-null Hostel then
        // fills the form, and its stored country and currency become the names to preselect.
        if (getIntent().getSerializableExtra("libDetails")!=null){
            tncCard.setVisibility(View.GONE);
            libDetails = (Hostel) getIntent().getSerializableExtra("libDetails");
            getSupportActionBar().setTitle("Edit Organisation");
            submitButton.setText("Update");
            mode ="edit";
            if (libDetails!=null) {
                populateFields();
                loadCountries(libDetails.getCountry());
                loadCurrencies(libDetails.getCurrency());
            }
        }
        else {
            tncCard.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("Add Organisation");
            submitButton.setText("Submit");
            mode ="add";
            // In add mode the spinners are asked to preselect these names once their lists arrive.
            loadCountries("India");
            loadCurrencies("Rupees");
        }

        countrySpinner.setOnItemSelectedListener(new CustomSearchableSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position, long id) {
                // The display text of the chosen item becomes countryName and is sent as the
                // country parameter; no id is looked up.
                countryName = countrySpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected() {

            }
        });
        currencySpinner.setOnItemSelectedListener(new CustomSearchableSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position, long id) {
                currencyName = currencySpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets logoState to 2, so an update or an add after this sends an empty
                // logo.
                logoImage.setImageBitmap(null);
                logoState=2;
                // Swapping the two buttons back lets another image be picked.
                cancelImage.setVisibility(View.GONE);
                uploadImage.setVisibility(View.VISIBLE);
                logoBitmap = null;
                logoBase64 ="";
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rereads every widget, so edits made after a failed check are picked up
                // on the next tap.
                readInputs();
                submitForm();

            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback shows the chosen image at once but leaves encoding to readInputs;
                // logoState 1 marks the image for that step.
                imageHelper.pickImage(new ActivityResultHelper.onImageResult() {
                    @Override
                    public void setResult(final Uri result) {
                        logoImage.setImageURI(result);
                        uploadImage.setVisibility(View.GONE);
                        cancelImage.setVisibility(View.VISIBLE);
                        logoState=1;
                    }
                });
            }

        });

        timeInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both time fields share showTimePicker, which writes the chosen time back into
                // the TextView it was given.
                showTimePicker(timeInText);

            }
        });

        timeOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(timeOutText);
            }
        });

        sameAddressCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // When checked, copies the address, email, phone and GST values from libDetails
                // and locks those fields. When unchecked, it unlocks them but leaves the copied
                // text in place.
                if(isChecked){
                    orgAddressEdit.setText(libDetails.getAddress());
                    orgAddressEdit.setEnabled(false);
                    orgAddress2Edit.setText(libDetails.getAddress2());
                    orgAddress2Edit.setEnabled(false);
                    cityEdit.setText(libDetails.getCity());
                    cityEdit.setEnabled(false);
                    stateEdit.setText(libDetails.getState());
                    stateEdit.setEnabled(false);
                    emailEdit.setText(libDetails.getEmail());
                    emailEdit.setEnabled(false);
                    orgPhoneEdit.setText(libDetails.getOrgPhone());
                    orgPhoneEdit.setEnabled(false);
                    gstNoEdit.setText(libDetails.getGstNo());
                    gstNoEdit.setEnabled(false);
                }
                else {
                    orgAddressEdit.setEnabled(true);
                    orgAddress2Edit.setEnabled(true);
                    cityEdit.setEnabled(true);
                    stateEdit.setEnabled(true);
                    emailEdit.setEnabled(true);
                    orgPhoneEdit.setEnabled(true);
                    gstNoEdit.setEnabled(true);
                }

            }
        });

        lateFeeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Hiding the layout does not clear lateAmountEdit, so its text is still sent as
                // lateAmount while the fee is off.
                if (isChecked) {
                    lateFeeLayout.setVisibility(View.VISIBLE);
                    lateFeeEnabled = true;
                }
                else {
                    lateFeeLayout.setVisibility(View.GONE);
                    lateFeeEnabled = false;
                }
            }
        });

        orgTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The id of the checked radio maps to an orgType code. Any other id leaves the
                // previous value.
                if (i == R.id.rb_home){
                    orgType ="home";
                }
                else if (i == R.id.rb_business){
                    orgType ="business";
                }
                else if (i == R.id.rb_corporate){
                    orgType ="corporate";
                }
            }
        });

        lateAmountTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddHostel.this);

                builder.setTitle("Select Late Amount Type");

                String[] types = {
                        "Amount",
                        "Percent"};

                // The dialog opens on the current choice: "Percent" selects item 1, and anything
                // else selects item 0.
                int checkedItem ;
                if (lateAmountType.equals("Percent")){
                    checkedItem =1;
                }
                else {
                    checkedItem =0;
                }


                builder.setSingleChoiceItems(types, checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is 0 or 1 because the list has two items. Picking one
                                // stores its label, updates the text and closes the dialog.
                                switch (which) {
                                    case 0:
                                        lateAmountType = "Amount";

                                        lateAmountTypeText.setText(lateAmountType);
                                        dialog.dismiss();
                                        break;
                                    case 1:
                                        lateAmountType = "Percent";

                                        lateAmountTypeText.setText(lateAmountType);
                                        dialog.dismiss();
                                        break;



                                }
                            }
                        });

                // create and show the alert dialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        lateTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddHostel.this);

                builder.setTitle("Select Late Fee Type");

                String[] types = {
                        "Fixed",
                        "Per day"};

                int checkedItem ;
                // For example, after populateFields maps "perday" to "Per day", the dialog opens
                // with item 1 checked.
                if (lateFeeType.equals("Per day")){
                    checkedItem =1;
                }
                else {
                    checkedItem =0;
                }


                builder.setSingleChoiceItems(types, checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        lateFeeType = "Fixed";

                                        lateTypeText.setText(lateFeeType);
                                        dialog.dismiss();
                                        break;
                                    case 1:
                                        lateFeeType = "Per day";

                                        lateTypeText.setText(lateFeeType);
                                        dialog.dismiss();
                                        break;



                                }
                            }
                        });

                // create and show the alert dialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        moreUnitsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this text goes through the same read, check and send path as the submit
                // button.
                submitButton.performClick();
            }
        });

        orgNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing in the name field clears the error that submitForm set on it.
                orgNameEdit.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Opens a 12-hour time picker set to the current time. The chosen hour and minute are turned
     * into "H:M:00" text, converted to 12-hour form, and written into timeText, which also clears
     * any error on it.
     */
    private void showTimePicker(final TextView timeText) {

        // Get Current Time
        final Calendar c = Calendar.getInstance();
        pickerHour = c.get(Calendar.HOUR_OF_DAY);
        pickerMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        timePicker = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {

                        // hour and minute are not zero padded: 9 and 5 give "9:5:00", which the
                        // conversion turns into "9:05 AM".
                        String time=hour+":"+minute+":00";
                        time = toTwelveHourWithSeconds(time);
                        timeText.setText(time);
                        timeText.setError(null);

                    }
                }, pickerHour, pickerMinute, false);
        timePicker.show();
    }


    /**
     * Compresses the bitmap as PNG and returns it Base64 encoded. PNG is lossless, so the quality
     * value 100 has no effect, and Base64.DEFAULT inserts line breaks into long output. A null
     * bitmap yields the marker "empty", which readInputs turns into an empty string.
     */
    public  String encodeLogo(Bitmap image){
        Bitmap immagex=image;
        if(immagex!=null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
            return imageEncoded;
        }
        else {
            return "empty";
        }
    }

}
