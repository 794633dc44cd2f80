/*
 * Provides one form for creating an enquiry or editing an existing one. The mode is decided by
 * whether the launching intent carries an "enquiryData" extra. Room types are fetched from the
 * server; in edit mode the saved room-type id is passed to the response listener. Submitting runs
 * in a fixed order: hide the keyboard, copy every widget into the string fields with readInputs,
 * then validate. A valid form is sent by the add or the update request, each built with this
 * activity and its own listeners and retry policy.
 */
package com.fenbevex.gohostel.enquiry.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.feature.core.enquiry.items.Enquiry;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.helper.ActivityHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddEnquiry extends AppCompatActivity {

    /**
     * mode is "add" or "update". The other strings are a snapshot taken by readInputs and stay
     * null until it first runs, so validateAndSubmit must come after it.
     */
    String mode = "", enquiryNo, name, address, phone, eDate, followUpDate, description, finalization;
    /**
     * enquiryId stays "" when adding and is set from the passed enquiry in fillForm when editing.
     */
    String userId, memberId, hostelId, permission, enquiryId = "";
    LinearLayout rootLayout,finalizationLayout;
    TextView eDateView, followUpView;
    EditText enquiryNoField, nameField, phoneField, addressField, descriptionField,finalizationField;
    ProgressDialog progressDialog;
    Spinner roomTypeSpinner;
    ArrayAdapter<String> roomTypeAdapter;

    /**
     * These are parallel lists of room-type names and ids. loadRoomTypes replaces both before each
     * request.
     */
    ArrayList<String> roomTypes, roomTypeIds;
    Button submitButton;

    Enquiry enquiry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_add_enquiry);
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
        memberId = sharedPreferences.getString("muid", "");
        permission = sharedPreferences.getString("permission", "");

        SharedPreferences spLib = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        hostelId = spLib.getString("libId", "");

        rootLayout = findViewById(R.id.root);

        eDateView = findViewById(R.id.tv_eDate);
        followUpView = findViewById(R.id.tv_followup_date);
        enquiryNoField = findViewById(R.id.et_eno);
        nameField = findViewById(R.id.et_uName);
        phoneField = findViewById(R.id.et_eMobile);
        addressField = findViewById(R.id.et_uAddress);
        descriptionField = findViewById(R.id.et_enq_desc);
        roomTypeSpinner = findViewById(R.id.sp_rtype);
        submitButton = findViewById(R.id.btn_submit);
        finalizationLayout = findViewById(R.id.llfinalization);
        finalizationField = findViewById(R.id.et_efinalization);
        // The finalization row is hidden by default and is shown only in edit mode, after the form
        // has been filled.
        finalizationLayout.setVisibility(View.GONE);

        // Pre-fills the enquiry date with today's date as yyyy-MM-dd, using the device's default
        // time zone and locale.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        eDateView.setText(formattedDate);

        // The presence of the extra alone selects update mode. The form is filled and the
        // finalization row shown only when the cast value is non-null.
        if (getIntent().getSerializableExtra("enquiryData") != null) {
            enquiry = (Enquiry) getIntent().getSerializableExtra("enquiryData");
            getSupportActionBar().setTitle("Edit Enquiry");
            submitButton.setText("Update");
            mode = "update";
            if (enquiry != null) {
                fillForm();
                finalizationLayout.setVisibility(View.VISIBLE);
            }
        } else {
            getSupportActionBar().setTitle("Add Enquiry");
            submitButton.setText("Submit");
            mode = "add";
            // In add mode no room type is preselected. In edit mode fillForm makes this call
            // itself, passing the saved id.
            loadRoomTypes("");
        }

        // Picking a room type only hides the keyboard. The selection is not read anywhere in this
        // class.
        roomTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        eDateView.setOnClickListener(new EnquiryDateClickListener(this));
        followUpView.setOnClickListener(new FollowUpDateClickListener(this));
        // readInputs must run before validateAndSubmit, because validation reads the string fields
        // it sets and not the widgets.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                readInputs();
                validateAndSubmit();
            }
        });
    }

    /**
     * Checks name, phone, follow-up date and description in that order and stops at the first
     * empty one. For example, with both name and phone empty, only the name error is shown.
     * Enquiry number, address and finalization are not checked. The follow-up date gets only a
     * snackbar and focus, with no inline error.
     */
    final void validateAndSubmit() {
        if (name.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Oops! Name is empty", Snackbar.LENGTH_LONG).show();
            nameField.setError("Oops! Name is empty");
            nameField.requestFocus();
        } else if (phone.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Enter Phone No.", Snackbar.LENGTH_LONG).show();
            phoneField.setError("Enter Phone No.");
            phoneField.requestFocus();
        } else if (followUpDate.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Enter Follow Up Date", Snackbar.LENGTH_LONG).show();
            followUpView.requestFocus();
        } else if (description.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Enter Description", Snackbar.LENGTH_LONG).show();
            descriptionField.setError("Enter Description");
            descriptionField.requestFocus();
        } else {
            if (mode.equals("add")) {
                addEnquiry();
            } else {
                updateEnquiry();
            }
        }
    }

    /**
     * Copies every input, including the finalization field, even when its row is hidden in add
     * mode.
     */
    final void readInputs() {
        eDate = eDateView.getText().toString();
        enquiryNo = enquiryNoField.getText().toString();
        name = nameField.getText().toString();
        address = addressField.getText().toString();
        phone = phoneField.getText().toString();
        followUpDate = followUpView.getText().toString();
        description = descriptionField.getText().toString();
        finalization = finalizationField.getText().toString();
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    final void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The local variables shadow the fields of the same names. Only the enquiryId field changes
     * here; the other fields are set later by readInputs.
     */
    private void fillForm() {
        String enquiryNo = "", name = "", phone = "", address = "", followUpDate = "", description = "", roomTypeId = "";
        enquiryId = enquiry.getEnquiryId();
        enquiryNo = enquiry.getEnquiryNo();
        name = enquiry.getName();
        phone = enquiry.getPhone();
        address = enquiry.getAddress();
        followUpDate = enquiry.getFollowUpDate();
        description = enquiry.getDescription();
        roomTypeId = enquiry.getRoomTypeId();

        enquiryNoField.setText(enquiryNo);
        nameField.setText(name);
        addressField.setText(address);
        phoneField.setText(phone);
        descriptionField.setText(description);
        followUpView.setText(followUpDate);
        loadRoomTypes(roomTypeId);

        // Places the cursor after the pre-filled text in each editable field.
        enquiryNoField.setSelection(enquiryNoField.getText().length());
        nameField.setSelection(nameField.getText().length());
        addressField.setSelection(addressField.getText().length());
        phoneField.setSelection(phoneField.getText().length());
        descriptionField.setSelection(descriptionField.getText().length());
    }

    /**
     * Posts type=view with the member and hostel ids. roomTypeId is handed to the response
     * listener so it can be selected once the list arrives, and "" selects nothing in particular.
     */
    private void loadRoomTypes(String roomTypeId) {
        roomTypes = new ArrayList<>();
        roomTypeIds = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", memberId);
        params.put("hostel_id", hostelId);
        JsonArrayPostRequest roomTypeRequest = new JsonArrayPostRequest("https://www.app-server.example/api_v1/room_type.php",
                new RoomTypeResponseListener(this, roomTypeId), new RoomTypeErrorListener(this), params);
        roomTypeRequest.setRetryPolicy(new RoomTypeRetryPolicy(this));
        Volley.newRequestQueue(this).add(roomTypeRequest);
    }

    private void addEnquiry() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        // The request object receives the activity itself rather than a parameter map, and it is
        // sent as a POST.
        AddEnquiryRequest request = new AddEnquiryRequest(this, Request.Method.POST, "https://www.app-server.example/api_v1/" + "add_enquiry.php".replaceAll(" ", "%20"),
                new AddEnquiryResponseListener(this),
                new AddEnquiryErrorListener(this));
        request.setRetryPolicy(new AddEnquiryRetryPolicy(this));
        Volley.newRequestQueue(this).add(request);
    }

    private void updateEnquiry() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        // Edit mode posts to the update endpoint with its own listeners and retry policy, in the
        // same way as adding.
        UpdateEnquiryRequest request = new UpdateEnquiryRequest(this, Request.Method.POST, "https://www.app-server.example/api_v1/" + "update_enquiry.php".replaceAll(" ", "%20"),
                new UpdateEnquiryResponseListener(this),
                new UpdateErrorListener(this));
        request.setRetryPolicy(new UpdateEnquiryRetryPolicy(this));
        Volley.newRequestQueue(this).add(request);
    }
}
