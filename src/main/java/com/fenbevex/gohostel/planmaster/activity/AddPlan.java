/*
 * Shows a form that creates a pricing plan, or edits one when the launching intent carries a plan.
 * onCreate reads session and selected-hostel values from shared preferences, picks the mode, fills
 * the fields and fetches room types for the spinner. The spinner and the submit button hand off to
 * listener classes that receive this activity. submitPlan and updatePlan each post one request to
 * the same plan endpoint and differ only in the request, listener and retry classes they build.
 */
package com.fenbevex.gohostel.planmaster.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import core.ui.shared.plans.list.PlanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class AddPlan extends AppCompatActivity {
    Spinner planTypeSpinner;
    LinearLayout mainLayout;
    EditText planNameEdit, planAmountEdit, planDurationEdit, planDescEdit;
    Button submitButton;
    /**
     * Filled from shared preferences in onCreate. A missing key gives an empty string, and that
     * value is sent as is in requests.
     */
    String userId, memberUid, permissions, libraryId, planId;
    ProgressDialog progressDialog;
    /**
     * Set to "add" or "update" in onCreate and stays empty until then.
     */
    String mode = "";
    PlanItem editedPlan;
    String planTypeValue;
    ArrayAdapter<String> roomTypeAdapter;
    /**
     * Replaced with a fresh empty list on every loadRoomTypes call, so it never keeps entries from
     * an earlier fetch.
     */
    ArrayList<String> roomTypeNames;
    ArrayList<String> roomTypeIds;


    String planSource;
    String roomTypeIdA;
    String roomTypeIdB;
    String planTypeIdC;

    /**
     * Starts a new ManagePlan screen and finishes this one, so back shows a freshly created plan
     * list instead of popping the task stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(AddPlan.this, ManagePlan.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(AddPlan.this, "");
        setContentView(R.layout.a_add_plan);

        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = preferences.getString("uid", "");
        memberUid = preferences.getString("muid", "");
        permissions = preferences.getString("permission", "");
        SharedPreferences preferences2 = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libraryId = preferences2.getString("libId", "");

        planTypeSpinner = findViewById(R.id.sp_pType);
        mainLayout = findViewById(R.id.mainll);
        planNameEdit = findViewById(R.id.et_planName);
        planAmountEdit = findViewById(R.id.et_planAmount);
        planDurationEdit = findViewById(R.id.et_pDuration_gym);
        planDescEdit = findViewById(R.id.et_pDesc);
        submitButton = findViewById(R.id.btn_submit);

        // A "planData" extra switches the screen to update mode, and the cast expects that extra
        // to be a PlanItem. Add mode loads room types with an empty string as the room type
        // argument. Update mode loads them inside populateFields using the plan's source.
        if (getIntent().getSerializableExtra("planData") != null) {
            editedPlan = (PlanItem) getIntent().getSerializableExtra("planData");
            getSupportActionBar().setTitle("Edit Plan");
            submitButton.setText("Update");
            mode = "update";
            if (editedPlan != null) {
                populateFields();
            }
        } else {
            getSupportActionBar().setTitle("Add Plan");
            submitButton.setText("Submit");
            mode = "add";
            loadRoomTypes("");
        }

        // Listeners are attached after the first room-type request is queued. Volley delivers
        // responses on the main thread, which is busy running this method, so no response can
        // arrive before they are set.
        planTypeSpinner.setOnItemSelectedListener(new PlanTypeSelectedListener(this));

        submitButton.setOnClickListener(new SubmitPlanClickListener(this));
    }

    /**
     * The progress dialog goes into a field rather than a local, so it stays reachable through the
     * activity that the request and listeners receive after this method returns.
     */
    final void submitPlan() {
        progressDialog = new ProgressDialog(AddPlan.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
        {
            String url = "https://www.lodging-service.example/api_v1/" + "add_plan.php".replaceAll(" ", "%20");


            Request<String> stringRequest = new AddPlanRequest
                    (AddPlan.this, Request.Method.POST, url,
                            new AddPlanResponseListener(this), new AddPlanErrorListener(this));
            stringRequest.setRetryPolicy((new AddPlanRetryPolicy(this)));

            // Add the request to the RequestQueue.
            Volley.newRequestQueue(AddPlan.this).add(stringRequest);
        }

    }

    /**
     * Follows the same flow and endpoint as submitPlan. Only the dialog title and the request,
     * listener and retry classes differ, so the server can tell adding from updating only by what
     * UpdatePlanRequest sends.
     */
    final void updatePlan() {
        progressDialog = new ProgressDialog(AddPlan.this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();
        {
            String url = "https://www.lodging-service.example/api_v1/" + "add_plan.php".replaceAll(" ", "%20");
            Request<String> stringRequest = new UpdatePlanRequest
                    (AddPlan.this, Request.Method.POST, url,
                            new UpdatePlanResponseListener(this), new UpdatePlanErrorListener(this));
            stringRequest.setRetryPolicy((new UpdatePlanRetryPolicy(this)));

            // Add the request to the RequestQueue.
            Volley.newRequestQueue(AddPlan.this).add(stringRequest);
        }

    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     * HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
     */
    void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called only when editedPlan is non-null. Keeps the plan id in planId and puts the name,
     * amount, duration and description into the inputs. The plan's source is passed to
     * loadRoomTypes instead of being shown.
     */
    private void populateFields() {
        planId = editedPlan.getPlanId();
        String planName = editedPlan.getPlanName();
        String planAmount = editedPlan.getPlanAmount();
        String planDuration = editedPlan.getPlanDuration();
        String planDescription = editedPlan.getPlanDescription();
        String planSource = editedPlan.getPlanSource();


        planNameEdit.setText(planName);
        planAmountEdit.setText(planAmount);
        planDurationEdit.setText(planDuration);
        planDescEdit.setText(planDescription);

        loadRoomTypes(planSource);
        // Moves the cursor after the last character of the name so typing appends to it.
        planNameEdit.setSelection(planNameEdit.getText().length());
    }

    /**
     * Posts type "view" with the member id and hostel id and expects a JSON array back. The
     * roomType argument goes only to the response listener. Both lists are replaced before the
     * request is queued.
     */
    private void loadRoomTypes(String roomType) {
        roomTypeNames = new ArrayList<>();
        roomTypeIds = new ArrayList<>();
        String url = "https://www.lodging-service.example/api_v1/room_type.php";

        Map<String, String> submitdata = new HashMap<>();
        submitdata.put("type", "view");
        submitdata.put("muid", memberUid);
        submitdata.put("hostel_id", libraryId);

        Request<JSONArray> stringRequest = new JsonArrayPostRequest(url,
                new RoomTypesResponseListener(this, roomType), new RoomTypesErrorListener(this), submitdata);

        stringRequest.setRetryPolicy(new RoomTypesRetryPolicy(this));
        Volley.newRequestQueue(this).add(stringRequest);
    }

}
