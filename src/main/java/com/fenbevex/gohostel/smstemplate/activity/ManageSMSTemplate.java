/*
 * Lists the SMS templates of the selected hostel. The user can switch the template type with a
 * radio group, delete a template after confirmation and, when allowed, add one. onCreate reads the
 * session and hostel id, takes one section of the permission string, hides the add button and
 * progress bar, and calls loadTemplates with the default type "sms". loadTemplates sets the add
 * button's visibility from type and permission, then posts muid and hostel_id; its success
 * listener receives the type along with this activity. The radio group, the add button and both
 * delete dialog buttons have listeners that also hold this activity.
 */
package com.fenbevex.gohostel.smstemplate.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.smstemplate.adapter.SmsTemplate;
import com.fenbevex.gohostel.smstemplate.adapter.SmsTemplateAdapter;
import com.fenbevex.gohostel.smstemplate.adapter.SmsTemplateAdapter.SmsTemplateAdapterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ManageSMSTemplate extends AppCompatActivity implements SmsTemplateAdapterListener {

    RelativeLayout mainLayout;
    RecyclerView recyclerView;
    List<SmsTemplate> templates;
    SmsTemplateAdapter adapter;
    ProgressDialog progressDialog;
    FloatingActionButton addButton;
    ProgressBar progressBar;
    String userId, muid, permission, libraryId, menuPermission;

    /**
     * Default type for the first load; with "sms" the add button stays hidden.
     */
    String templateType = "sms";

    /**
     * Posts delId to the same update_smstemplate.php endpoint that edits use, behind a
     * "Deleting..." dialog.
     */
    final void deleteTemplate(String delId) {
        progressDialog = new ProgressDialog(ManageSMSTemplate.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        String url = "https://www.backend.example/api_v1/" + "update_smstemplate.php";
        url = url.replaceAll(" ", "%20");

        Request<String> deleteRequest = new DeleteTemplateRequest(ManageSMSTemplate.this,
                Request.Method.POST,
                url,
                new DeleteTemplateSuccessListener(ManageSMSTemplate.this),
                new DeleteTemplateErrorListener(ManageSMSTemplate.this), delId);
        deleteRequest.setRetryPolicy(new DeleteTemplateRetryPolicy(ManageSMSTemplate.this));
        Volley.newRequestQueue(this).add(deleteRequest);
    }

    /**
     * The add button shows only for type "wsms", and only when the 2nd comma-separated flag of
     * this section is "1". Example: section "0,1,0" shows it for "wsms"; type "sms" always hides
     * it, and so does a missing section or flag.
     */
    final void loadTemplates(String type) {

        // A null menuPermission gives no flags, so the add button is hidden.
        String[] flags = menuPermission == null ? new String[0] : menuPermission.split(",");
        if (type.equalsIgnoreCase("wsms") && flags.length > 1 && flags[1].trim().equalsIgnoreCase("1")) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        // Resets the list, hides the RecyclerView and shows the progress bar before the request is
        // queued.
        templates = new ArrayList<>();
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        String url = "https://www.backend.example/api_v1/view_smstemplate.php";


        // The body holds only muid and hostel_id; type is passed to the success listener rather
        // than to the server.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("muid", muid);
        params.put("hostel_id", libraryId);

        Request<JSONArray> jsonReq = new JsonArrayPostRequest(url,
                new LoadTemplatesSuccessListener(ManageSMSTemplate.this, type),
                new LoadTemplatesErrorListener(ManageSMSTemplate.this), params);
        jsonReq.setRetryPolicy(new LoadTemplatesRetryPolicy(ManageSMSTemplate.this));
        Volley.newRequestQueue(this).add(jsonReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(ManageSMSTemplate.this, "");
        setContentView(R.layout.a_manage_smstemplate);
        getSupportActionBar().setTitle("Manage SMS Template");

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
        muid = sharedPreferences.getString("muid", "");
        permission = sharedPreferences.getString("permission", "");

        // permission sections are '~'-separated; this screen uses the 8th
        String[] menuPermissions = permission.split("~");
        // menuPermission is set only when there are at least 12 sections; with fewer it stays
        // null.
        if (menuPermissions.length >= 12) {
            menuPermission = menuPermissions[7];
        }

        SharedPreferences sh = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = sh.getString("libId", "");


        mainLayout = (RelativeLayout) findViewById(R.id.mainrl);
        addButton = (FloatingActionButton) findViewById(R.id.fabadd_temp);
        // Hidden at first; loadTemplates decides its visibility for each type.
        addButton.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_managesmsTemp);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        addButton.setOnClickListener(new AddButtonClickListener(ManageSMSTemplate.this));

        RadioGroup typeSelect = (RadioGroup) findViewById(R.id.r_group);
        typeSelect.setOnCheckedChangeListener(new TemplateTypeChangeListener(ManageSMSTemplate.this));

        // Called last, after addButton, progressBar and the RecyclerView are found, since
        // loadTemplates uses all three.
        loadTemplates(templateType);
    }

    @Override
    public void showDeleteConfirm(final String delId, final String textName) {
        // Not cancelable, so it closes only through Yes or No. Yes receives delId, while textName
        // only appears in the message.
        new AlertDialog.Builder(ManageSMSTemplate.this)
                .setTitle("Confirm?")
                .setMessage("Do you want to Delete '" + textName + "' ?")
                .setPositiveButton("Yes", new DeleteConfirmListener(this, delId))
                .setNegativeButton(android.R.string.no, new DeleteCancelListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity and finishes this screen rather than popping the back stack.
        Intent intent = new Intent(ManageSMSTemplate.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
