/*
 * Shows a hostel's security amount in one text field and, when the user's permission allows it,
 * lets them edit and send it. onCreate reads the session and selected-hostel values from shared
 * preferences, derives the edit flag from the permission string and starts a load. Pulling to
 * refresh clears the field and loads again. Each load or update opens a progress dialog in the
 * shared progressDialog field and queues a Volley POST whose listener and retry-policy objects are
 * handed this activity.
 */
package com.fenbevex.gohostel.enrollfee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ManageEnrollFee extends AppCompatActivity {

    /**
     * memberUid and libraryId are sent with every load; editPermission holds one "~"-separated
     * block of the stored permission string.
     */
    String userId, memberUid, permission, editPermission, libraryId,storedFee;
    EditText enrollFeeField;
    Button updateButton;
    LinearLayout mainLayout;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_manage_enroll_fee);
        getSupportActionBar().setTitle("Manage Security Amt");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        SharedPreferences pref = getSharedPreferences("appSession",MODE_PRIVATE);
        userId = pref.getString("uid", "");
        memberUid = pref.getString("muid", "");
        permission = pref.getString("permission", "");
        // Block 2 is read only when the string has at least 12 "~"-separated blocks; with fewer,
        // editPermission stays null.
        if (permission.split("~").length >= 12){
            editPermission = permission.split("~")[2];
        }
        SharedPreferences pref2 = getSharedPreferences("selectedLib",MODE_PRIVATE);
        libraryId = pref2.getString("libId", "");
        // The field starts disabled, so the amount is read-only unless the permission check below
        // enables it.
        enrollFeeField = findViewById(R.id.et_enrollFee);enrollFeeField.setEnabled(false);
        mainLayout = findViewById(R.id.mainll);
        loadEnrollFee();
        updateButton = findViewById(R.id.btn_update);
        updateButton.setVisibility(View.GONE);
        // Editing is allowed only when the second flag of this permission block is "1"
        if (editPermission.split(",")[1].trim().equals("1")){
            // For example, an editPermission of "0,1" splits into "0" and "1", so the button
            // appears and the field becomes editable.
            updateButton.setVisibility(View.VISIBLE);enrollFeeField.setEnabled(true);
        }
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateEnrollFee();
            }
        });
        swipeRefresh = findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first keeps the old amount from showing while the new request is in
                // flight.
                enrollFeeField.setText("");
                loadEnrollFee();
            }
        });
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, which just finishes the activity; returning
        // true marks the event as handled.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends muid and hostel_id as POST parameters and expects a JSON array back;
     * EnrollFeeResponseListener receives this activity to apply the result.
     */
    void loadEnrollFee() {
        // Each call creates a new dialog and overwrites the field, so the field always refers to
        // the newest dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        Map<String,String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);
        Request<JSONArray> req = new JsonArrayPostRequest("https://www.dormapp.example/api_v1/manage_enroll_fee.php",
                new EnrollFeeResponseListener(this),
                new EnrollFeeErrorListener(this),params);
        req.setRetryPolicy(new EnrollFeeRetryPolicy(this));
        Volley.newRequestQueue(ManageEnrollFee.this).add(req);
    }

    /**
     * No parameters are built here; UpdateEnrollFeeRequest is handed this activity and the POST
     * method instead.
     */
    void updateEnrollFee() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();
        // The space replacement touches only the endpoint name, which contains no spaces, so the
        // URL is the plain concatenation.
        String url = "https://www.dormapp.example/api_v1/"+"manage_enroll_fee.php".replaceAll(" ","%20");
        Request<String> req = new UpdateEnrollFeeRequest(this, Request.Method.POST, url,
                new UpdateFeeResponseListener(this),
                new UpdateFeeErrorListener(this));
        req.setRetryPolicy(new UpdateFeeRetryPolicy(this));
        Volley.newRequestQueue(this).add(req);
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to pass.
     */
    void hideKeyboard(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
