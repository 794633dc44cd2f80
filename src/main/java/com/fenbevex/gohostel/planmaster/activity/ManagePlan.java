/*
 * Lists the selected hostel's plans and lets a permitted user open the add form or delete a plan.
 * onCreate reads the session, extracts the add permission, sets up a vertical list and calls
 * loadPlans, which posts a view request and rebuilds the adapter from the returned JSON array;
 * swipe-to-refresh repeats that load. PlanAdapter gets this activity as its OnPlanActionListener,
 * so a delete action arrives in confirmDelete, which asks the user before deletePlan posts the
 * request. The add menu item opens AddPlan after a one-second delay, and back goes to
 * MainActivity.
 */
package com.fenbevex.gohostel.planmaster.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import core.ui.shared.plans.list.PlanAdapter;
import core.ui.shared.plans.list.PlanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagePlan extends AppCompatActivity implements PlanAdapter.OnPlanActionListener {

    RecyclerView planList;
    ProgressDialog progressDialog;
    PlanAdapter planAdapter;
    List<PlanItem> plans;
    /**
     * addPermission stays null unless the stored permission string has at least 12 "~"-separated
     * parts, and onCreateOptionsMenu uses that null to hide the add item.
     */
    String userId, memberUid, libraryId, addPermission, permissions;
    LinearLayout mainLayout;
    SwipeRefreshLayout refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(ManagePlan.this, "");
        setContentView(R.layout.a_manage_plan);
        getSupportActionBar().setTitle("Manage Plan");
        mainLayout = findViewById(R.id.mainll);

        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = preferences.getString("uid", "");
        memberUid = preferences.getString("muid", "");
        permissions = preferences.getString("permission", "");
        // The fifth field, at index 4, holds the add rights. For example,
        // "a~b~c~d~0,1~f~g~h~i~j~k~l" splits into 12 parts and gives addPermission "0,1". An
        // 11-part string, or an empty one (which splits into a single empty part), leaves it null.
        String[] data = permissions.split("~");
        if (data.length >= 12) {
            addPermission = data[4];
        }
        SharedPreferences preferences2 = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libraryId = preferences2.getString("libId", "");

        planList = findViewById(R.id.rv_managePlan);
        planList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        planList.setLayoutManager(layoutManager);

        loadPlans();
        refreshLayout = findViewById(R.id.swipeToRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The refresh spinner stops immediately instead of when the load finishes. The progress
        // dialog shown by loadPlans marks the load instead.
        refreshLayout.setOnRefreshListener(() -> {
            loadPlans();
            refreshLayout.setRefreshing(false);
        });
        planList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * Each call starts from a new empty list and a new dialog, so repeated refreshes do not pile
     * up duplicates. The adapter is replaced only after every object has been parsed. The request
     * posts type "view", the member id and the hostel id, and expects one JSON object per plan.
     */
    final void loadPlans() {
        planList.setVisibility(View.VISIBLE);
        plans = new ArrayList<>();

        progressDialog = new ProgressDialog(ManagePlan.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();


        String url = "https://www.lodging-service.example/api_v1/add_plan.php";
        Map<String, String> submitdata = new HashMap<>();
        submitdata.put("type", "view");
        submitdata.put("muid", memberUid);
        submitdata.put("hostel_id", libraryId);

        Request<JSONArray> stringRequest = new JsonArrayPostRequest(url,
                response -> {

                    try {
                        // A missing key makes getString throw, which abandons the whole load. No
                        // new adapter is set, so the list keeps whatever adapter it had before, or
                        // none on the first load.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject planObject = response.getJSONObject(i);
                            String planId = planObject.getString("id");
                            String planName = planObject.getString("planName");
                            String planAmount = planObject.getString("planAmount");
                            String planDescription = planObject.getString("planDescription");
                            String planDuration = planObject.getString("planDuration");
                            String planSource = planObject.getString("sourceName");
                            String AV = planObject.getString("AV");
                            String BV = planObject.getString("BV");
                            String CV = planObject.getString("CV");
                            // org.json returns a JSON null as the text "null". The name, amount,
                            // description and duration replace it with "NA" for display, while the
                            // source and the AV, BV and CV values pass through unchanged.
                            if (planName.equals("null")) {
                                planName = "NA";
                            }
                            if (planAmount.equals("null")) {
                                planAmount = "NA";
                            }
                            if (planDescription.equals("null")) {
                                planDescription = "NA";
                            }
                            if (planDuration.equals("null")) {
                                planDuration = "NA";
                            }

                            PlanItem planItem = new PlanItem(planId, planName, planAmount, planDescription, planDuration, planSource, AV, BV, CV);
                            plans.add(planItem);
                        }

                        planAdapter = new PlanAdapter(plans, ManagePlan.this, ManagePlan.this);
                        planList.setAdapter(planAdapter);
                        progressDialog.hide();
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Toast.makeText(ManagePlan.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
                    progressDialog.dismiss();
                    Toast.makeText(ManagePlan.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }, submitdata);
        stringRequest.setRetryPolicy(new LoadPlansRetryPolicy(this));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflter = getMenuInflater();
        // The second comma part must be "1", ignoring case and surrounding spaces. For example,
        // "0,1" or "0, 1" shows the add item, while "1,0" or "1" does not.
        // the permission entry is missing when the stored permission string is too short
        if (addPermission != null) {
            String[] permissionParts = addPermission.split(",");
            if (permissionParts.length > 1 && permissionParts[1].trim().equalsIgnoreCase("1")) {
                inflter.inflate(R.menu.menu_add_item, menu);
            }
        }
        // Returns true whether or not the add item was inflated, so the menu is still shown, empty
        // when permission is lacking.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation goes to the parent activity declared in the manifest, while back always
        // starts MainActivity.
        if (itemId == android.R.id.home) {
            androidx.core.app.NavUtils.navigateUpFromSameTask(this);
            return true;
        } else if (itemId == R.id.menu_addItem) {
            progressDialog = new ProgressDialog(ManagePlan.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            // The dialog shows for a fixed 1000 ms before AddPlan starts. The Handler is created
            // on the main thread, so the delayed code runs there. This activity is not finished
            // when AddPlan opens.
            new Handler().postDelayed(
                    () -> {

                        Intent intent = new Intent(getBaseContext(), AddPlan.class);
                        startActivity(intent);
                        // The enter and exit animations are given as raw resource ids rather than
                        // R.anim names.
                        ManagePlan.this.overridePendingTransition(2131034154, 2131034133);
                        progressDialog.hide();
                    },
                    1000);
            return true;
        } else {
            // Every other menu item is also reported as handled.
            return true;
        }
    }

    /**
     * Starts MainActivity and finishes this screen instead of returning to whatever was below it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ManagePlan.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Reached through the OnPlanActionListener handed to PlanAdapter. Back and outside taps cannot
     * dismiss the dialog, so the user must choose: No closes it without a request, and Yes passes
     * the captured planId to deletePlan.
     */
    @Override
    public void confirmDelete(String planId, String planName) {
        Builder builder = new Builder(this);
        builder.setTitle("Confirm?");
        builder.setMessage("Do you want to Delete '" + planName + "' ?");
        builder.setPositiveButton("Yes", (dialog, id) -> deletePlan(planId));
        builder.setNegativeButton(android.R.string.no, (dialog, id) -> {
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Posts to the same endpoint as loadPlans and AddPlan, and DeletePlanRequest receives planId
     * along with this activity. This method does not reload the list itself.
     */
    final void deletePlan(String planId) {
        progressDialog = new ProgressDialog(ManagePlan.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        {
            String url = "https://www.lodging-service.example/api_v1/" + "add_plan.php".replaceAll(" ", "%20");
            // Request a string response from the provided URL.

            Request<String> stringRequest = new DeletePlanRequest
                    (this, Request.Method.POST, url,
                            new DeletePlanResponseListener(this), new DeletePlanErrorListener(this), planId);
            stringRequest.setRetryPolicy((new DeletePlanRetryPolicy(this)));

            // Add the request to the RequestQueue.
            Volley.newRequestQueue(ManagePlan.this).add(stringRequest);
        }

    }
}
