/*
 * Lets the user create a room or add-on type, or edit one passed in the intent under "rtData", and
 * sends it to the room_type endpoint. onCreate reads session ids from the "appSession" and
 * "selectedLib" preferences, picks add or update mode from that extra, fills the form in update
 * mode and builds the type spinner. The spinner and submit button get listeners that hold this
 * activity. submitRoomType and updateRoomType each show a progress dialog and queue a POST whose
 * success listener, error listener and retry policy also get this activity.
 */
package com.fenbevex.gohostel.roomtype.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.roomtype.adapter.RoomType;

import java.util.ArrayList;

public class AddRoomType extends AppCompatActivity {
    LinearLayout mainLayout;
    TextView typeLabel;
    EditText roomTypeField;
    Spinner typeSpinner;
    Button submitButton;
    String userId, masterUid, permission, selectedType, label, libraryId, typeName;
    /**
     * Empty until onCreate sets "add" or "update". selectType reads it, so it must be set before
     * selectType runs.
     */
    String mode = "";
    ProgressDialog progressDialog;

    ArrayList<String> spinnerItems;
    ArrayAdapter<String> spinnerAdapter;

    RoomType roomType;

    /**
     * Fills the spinner with a placeholder at position 0 and the two types after it. Only in
     * update mode does it move the selection, to the entry equal to leadType ignoring case: "add
     * on" selects position 2. With no match, or in add mode, the placeholder at position 0 stays
     * selected.
     */
    private void selectType(String leadType) {

        spinnerItems = new ArrayList<>();

        spinnerItems.add("Select Type");
        spinnerItems.add("Room Type");
        spinnerItems.add("Add On");

        spinnerAdapter = new ArrayAdapter<String>(getBaseContext(),
                R.layout.spinner_item, spinnerItems);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        typeSpinner.setAdapter(spinnerAdapter);

        if (mode.equals("update")) {
            for (int i = 0; i < spinnerItems.size(); i++) {
                if (leadType.equalsIgnoreCase(spinnerItems.get(i))) {
                    typeSpinner.setSelection(i);
                }
            }
        }
    }

    final void submitRoomType() {
        progressDialog = new ProgressDialog(AddRoomType.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        String url = "https://www.backend.example/api_v1/" + "room_type.php";
        // Any spaces in the URL are encoded as %20 before it goes to Volley.
        url = url.replaceAll(" ", "%20");

        Request<String> request = new AddRoomTypeRequest(AddRoomType.this,
                Request.Method.POST,
                url,
                new AddRoomTypeSuccessListener(AddRoomType.this),
                new AddRoomTypeErrorListener(AddRoomType.this));
        request.setRetryPolicy(new AddRoomTypeRetryPolicy(AddRoomType.this));
        // Each call builds a new Volley request queue for this one request.
        Volley.newRequestQueue(this).add(request);
    }

    final void updateRoomType() {
        progressDialog = new ProgressDialog(AddRoomType.this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        String url = "https://www.backend.example/api_v1/" + "room_type.php";
        url = url.replaceAll(" ", "%20");

        Request<String> request = new UpdateRoomTypeRequest(AddRoomType.this,
                Request.Method.POST,
                url,
                new UpdateRoomTypeSuccessListener(AddRoomType.this),
                new UpdateRoomTypeErrorListener(AddRoomType.this));
        request.setRetryPolicy(new UpdateRoomTypeRetryPolicy(AddRoomType.this));
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Keeps the type's name in typeName and shows its label, with the cursor placed after the last
     * character.
     */
    private void fillFromRoomType() {

        typeName = roomType.getName();
        String label = roomType.getLabel();

        roomTypeField.setText(label);
        roomTypeField.setSelection(roomTypeField.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(AddRoomType.this, "");
        setContentView(R.layout.a_add_roomtype);

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
        masterUid = sharedPreferences.getString("muid", "");
        permission = sharedPreferences.getString("permission", "");

        SharedPreferences sh = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = sh.getString("libId", "");


        mainLayout = (LinearLayout) findViewById(R.id.mainll);
        roomTypeField = (EditText) findViewById(R.id.et_rType);
        typeSpinner = (Spinner) findViewById(R.id.sp_plantype);
        typeLabel = (TextView) findViewById(R.id.tv_type);
        submitButton = (Button) findViewById(R.id.btn_submit);


        if (getIntent().getSerializableExtra("rtData") != null) {
            roomType = (RoomType) getIntent().getSerializableExtra("rtData");
            getSupportActionBar().setTitle("Edit Room / Add on Type");
            submitButton.setText("Update");
            // Mode is set before fillFromRoomType and selectType run, so selectType sees update
            // mode and applies the match.
            mode = "update";

            if (roomType != null) {
                fillFromRoomType();
                // A type stored as an empty string is shown as "Room Type", so such entries select
                // position 1 rather than the placeholder.
                if (roomType.getType().equals("")) {
                    selectType("Room Type");
                } else {
                    selectType(roomType.getType());
                }
            }

        } else {
            getSupportActionBar().setTitle("Add Room / Add on Type");
            submitButton.setText("Submit");
            mode = "add";
            // In add mode selectType leaves the placeholder "Select Type" selected.
            selectType("");
        }


        // Both listeners are attached only after the mode and the spinner items are in place.
        typeSpinner.setOnItemSelectedListener(new TypeSpinnerSelectListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));

    }

    @Override
    public void onBackPressed() {
        // Only finishes this screen, returning to whatever activity is below it in the task.
        finish();
    }

}
