/*
 * Adds a new SMS template or edits one passed in the intent under "smsTempData". onCreate reads
 * the session and hostel id, chooses the mode from that extra and, in edit mode, fills the header
 * and content fields. The submit button's listener holds this activity. submitTemplate posts to
 * the add endpoint and updateTemplate to the update endpoint, each behind a wait dialog, with
 * success and error listeners and a retry policy that get this activity.
 */
package com.fenbevex.gohostel.smstemplate.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.smstemplate.adapter.SmsTemplate;

public class AddSMSTemp extends AppCompatActivity {

    LinearLayout mainLayout;
    EditText headerField, contentField;
    Button submitButton;
    String userId, muid, permission, templateId;
    ProgressDialog progressDialog;

    SmsTemplate template;

    /**
     * Empty until onCreate sets "add" or "update", depending on whether the intent carries a
     * template.
     */
    String mode = "";
    String libraryId;

    /**
     * Shows a "Please Wait" dialog and queues a POST to add_smstemplate.php, building a new Volley
     * queue on each call.
     */
    final void submitTemplate() {
        progressDialog = new ProgressDialog(AddSMSTemp.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        String url = "https://www.backend.example/api_v1/" + "add_smstemplate.php";
        url = url.replaceAll(" ", "%20");

        Request<String> addRequest = new AddTemplateRequest(AddSMSTemp.this,
                Request.Method.POST,
                url,
                new AddTemplateSuccessListener(AddSMSTemp.this),
                new AddTemplateErrorListener(AddSMSTemp.this));
        addRequest.setRetryPolicy(new AddTemplateRetryPolicy(AddSMSTemp.this));
        Volley.newRequestQueue(this).add(addRequest);
    }

    /**
     * Same flow as submitTemplate but against update_smstemplate.php, with an "Updating..." title.
     */
    final void updateTemplate() {
        progressDialog = new ProgressDialog(AddSMSTemp.this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        String url = "https://www.backend.example/api_v1/" + "update_smstemplate.php";
        url = url.replaceAll(" ", "%20");

        Request<String> updateRequest = new UpdateTemplateRequest(AddSMSTemp.this,
                Request.Method.POST,
                url,
                new UpdateTemplateSuccessListener(AddSMSTemp.this),
                new UpdateTemplateErrorListener(AddSMSTemp.this));
        updateRequest.setRetryPolicy(new UpdateTemplateRetryPolicy(AddSMSTemp.this));
        Volley.newRequestQueue(this).add(updateRequest);
    }

    /**
     * Keeps the template id in templateId and copies header and content into the fields, then
     * moves each cursor past its last character.
     */
    private void fillTemplate() {


        templateId = template.getId();
        String header = template.getHeader();
        String content = template.getContent();

        headerField.setText(header);
        contentField.setText(content);


        headerField.setSelection(headerField.getText().length());
        contentField.setSelection(contentField.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(AddSMSTemp.this, "");
        setContentView(R.layout.a_add_smstemp);

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
        muid = sharedPreferences.getString("muid", "");
        permission = sharedPreferences.getString("permission", "");

        SharedPreferences sh = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = sh.getString("libId", "");


        mainLayout = (LinearLayout) findViewById(R.id.mainll);
        headerField = (EditText) findViewById(R.id.et_smstempHeader);
        contentField = (EditText) findViewById(R.id.et_smstempContent);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // Only a non-null extra switches to edit mode; otherwise the fields stay empty and mode
        // becomes "add".
        if (getIntent().getSerializableExtra("smsTempData") != null) {
            template = (SmsTemplate) getIntent().getSerializableExtra("smsTempData");
            getSupportActionBar().setTitle("Edit SMS Template");
            submitButton.setText("Update");
            mode = "update";

            if (template != null) {
                fillTemplate();
            }

        } else {
            getSupportActionBar().setTitle("Add SMS Template");
            submitButton.setText("Submit");
            mode = "add";
        }

        // The listener is attached after mode is fixed and the fields are filled.
        submitButton.setOnClickListener(new SubmitButtonClickListener(AddSMSTemp.this));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
