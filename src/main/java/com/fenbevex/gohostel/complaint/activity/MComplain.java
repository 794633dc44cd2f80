/*
 * Lists the complaints for the signed-in user, or for a phone number saved earlier when no user id
 * is stored, and lets the user start a new one. The first load is posted to the swipe-refresh
 * layout, and later ones come from pulling it. Both go through listener objects that receive this
 * activity. Results from the image picker come back through onActivityResult.
 */
package com.fenbevex.gohostel.complaint.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.Volley;

import core.shared.modules.complaint.list.Complaint;
import core.shared.modules.complaint.list.ComplaintAdapter;
import core.shared.modules.complaint.media.ImagePicker;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MComplain extends AppCompatActivity {
    String userId = "";
    String phone = "";
    RelativeLayout mainLayout;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    List<Complaint> complaints = new ArrayList<>();
    ComplaintAdapter adapter;
    ImagePicker imagePicker;
    /**
     * Request code shared with the image picker, and only results carrying it are forwarded.
     */
    int requestCode = 18;

    SwipeRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_m_complain);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.s_refresh_layout);
        getSupportActionBar().setTitle("Manage Complaint");

        SharedPreferences appSessionPref = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = appSessionPref.getString("uid", "");

        SharedPreferences complaintPrefs = MComplain.this.getSharedPreferences("appComp", Context.MODE_PRIVATE);
        // Used only when no user id is stored, sent as the mobile parameter.
        phone = complaintPrefs.getString("cPhone", "");

        imagePicker = new ImagePicker(this);

        mainLayout = (RelativeLayout) findViewById(R.id.rel_main);
        mainLayout.setVisibility(View.VISIBLE);

        complaints = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.manage_rec_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //Event
        ImageButton addBtn = (ImageButton) findViewById(R.id.new_cmplm);
        addBtn.setOnClickListener(new NewComplaintClickListener(this));

        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.White);
        // The first load is posted to the layout, so it runs after the view is attached rather
        // than inside onCreate.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        //Run Task
        refreshLayout.post(new LoadRunnable(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // The parameter shadows the field, hence this.requestCode, and other codes are ignored.
        if (requestCode == this.requestCode) {
            //Pass Result to send to callback function
            imagePicker.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes outright, so Up and Back both simply close this screen.
        finish();
    }

    /**
     * Asks for complaints by user_id when the id is non-empty, otherwise by mobile. A null or
     * empty reply shows the error toast, and so does any exception while parsing. Failures and
     * retries go to the complaints error listener and retry policy.
     */
    public void loadComplaints(String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", "YOUR_APP_ID");
        if (!userId.equals("")) params.put("user_id", userId);
        else params.put("mobile", phone);
        JsonArrayPostRequest userRequest = new JsonArrayPostRequest(ApiUrls.POST_USER, response -> {
            try {
                if (response != null && response.length() != 0) {
                    parseComplaints(response);
                } else {
                    Toast.makeText(MComplain.this, "Something went wrong, try again later", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(MComplain.this, "Something went wrong, try again later", Toast.LENGTH_LONG).show();
            }
        }, new ComplaintsErrorListener(this), params);
        userRequest.setRetryPolicy(new ComplaintsRetryPolicy(this));
        Volley.newRequestQueue(this).add(userRequest);
    }

    /**
     * Builds one Complaint per array entry and appends it to complaints. An entry missing any of
     * the five keys is logged and skipped while the rest still load. A new adapter is set on every
     * call, and then the refresh spinner stops.
     */
    private void parseComplaints(JSONArray array) {
        Complaint complaint;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                complaint = new Complaint();
                complaint.setId(json.getString("id"));
                complaint.setCId(json.getString("c_id"));
                complaint.setComplain(json.getString("complain"));
                complaint.setImage(json.getString("image"));
                complaint.setStatus(json.getString("status"));
                complaints.add(complaint);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        adapter = new ComplaintAdapter(this, complaints);
        recyclerView.setAdapter(adapter);

        //Run Task
        refreshLayout.setRefreshing(false);
    }
}
