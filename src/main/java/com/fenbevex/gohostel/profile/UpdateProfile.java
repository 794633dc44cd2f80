/*
 * Shows the signed-in user's name, email and phone from the stored session and sends edits or a
 * new password to the server. onCreate fills the fields from shared preferences and attaches two
 * click listeners that receive this activity. updateProfile and changePassword each show a
 * non-cancelable progress dialog and post one Volley request. Back and the up arrow both just
 * finish this screen.
 */
package com.fenbevex.gohostel.profile;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;

public class UpdateProfile extends AppCompatActivity {
    EditText nameEdit, emailEdit, phoneEdit, confirmPasswordEdit, newPasswordEdit;
    Button submitButton, changePasswordButton;
    String userName, userPhone, userEmail, userId, memberUid, libraryId, accountType, permission;
    ProgressDialog progressDialog;
    String passwordState, profileState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(UpdateProfile.this, "");
        setContentView(R.layout.a_update_profile);

        getSupportActionBar().setTitle("My Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        nameEdit = (EditText) findViewById(R.id.et_name);
        emailEdit = (EditText) findViewById(R.id.et_email);
        phoneEdit = (EditText) findViewById(R.id.et_ph_number);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_cnf_password);

        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = sp.getString("uid", "");
        memberUid = sp.getString("muid", "");
        // Overwritten just below by the value from "selectedLib". If that file has no libId, the
        // result is an empty string even when lib_id is stored here.
        libraryId = sp.getString("lib_id", "");
        userName = sp.getString("name", "");
        userPhone = sp.getString("phone_no", "");
        userEmail = sp.getString("email", "");
        accountType = sp.getString("account_type", "");
        permission = sp.getString("permission", "");

        SharedPreferences sp2 = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libraryId = sp2.getString("libId", "");

        nameEdit.setText(userName);
        emailEdit.setText(userEmail);
        phoneEdit.setText(userPhone);

        // Puts each cursor after the existing text so edits append to it.
        nameEdit.setSelection(nameEdit.getText().length());
        emailEdit.setSelection(emailEdit.getText().length());
        phoneEdit.setSelection(phoneEdit.getText().length());

        submitButton = findViewById(R.id.btn_submit);
        changePasswordButton = findViewById(R.id.btn_chng_pass);


        changePasswordButton.setOnClickListener(new ChangePasswordClickListener(this));

        submitButton.setOnClickListener(new SubmitProfileClickListener(this));
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reuses onBackPressed, so the up arrow also just finishes the screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Passes name, email and phone in that order to both the request and the response listener,
     * unlike this method's own name, phone, email order. Swapping them would send the email where
     * the phone belongs.
     */
    final void updateProfile(String name, String phone, String email) {
        progressDialog = new ProgressDialog(UpdateProfile.this);
        progressDialog.setMessage("Updating...");
        // Not cancelable, so back cannot close the dialog while the request runs; nothing in this
        // class dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        {

            String url = "https://www.lodging-service.example/api_v1/update_user.php";
            // Request a string response from the provided URL.

            Request<String> stringRequest = new UpdateUserRequest
                    (this, Request.Method.POST, url,
                            new UpdateUserResponseListener(this, name, email, phone), new UpdateUserErrorListener(this),
                            name, email, phone);
            stringRequest.setRetryPolicy(new UpdateUserRetryPolicy(this));

            // Add the request to the RequestQueue.
            Volley.newRequestQueue(UpdateProfile.this).add(stringRequest);
        }

    }

    /**
     * The request takes the confirm value before the new password, the reverse of this method's
     * parameter order.
     */
    final void changePassword(String newPasswordDetail, String confirmPasswordDetail) {
        progressDialog = new ProgressDialog(UpdateProfile.this);
        progressDialog.setMessage("Updating...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        {

            String url = "https://www.lodging-service.example/api_v1/" + "update_password.php".replaceAll(" ", "%20");
            // Request a string response from the provided URL.

            Request<String> stringRequest = new UpdatePasswordRequest
                    (this, Request.Method.POST, url,
                            new UpdatePasswordResponseListener(this), new UpdatePasswordErrorListener(this),
                            confirmPasswordDetail, newPasswordDetail);
            stringRequest.setRetryPolicy(new UpdatePasswordRetryPolicy(this));

            // Add the request to the RequestQueue.
            Volley.newRequestQueue(UpdateProfile.this).add(stringRequest);
        }

    }

}
