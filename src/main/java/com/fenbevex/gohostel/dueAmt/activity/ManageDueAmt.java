/*
 * Lists the due-amount report for the signed-in member and the selected hostel, with an optional
 * filter by plan. The session values and hostel id come from the "appSession" and "selectedLib"
 * preferences and are sent as muid and hostel_id. The filter is chosen in a bottom sheet that
 * fetches the plan list. Its OK button reads plan_id and plan_name back from "appSession", then
 * calls loadDues. selectedPlanId and the "plan_id" preference are kept in step: both are cleared
 * on start and when the filter chip is closed, so an empty id always means an unfiltered request.
 */
package com.fenbevex.gohostel.dueAmt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feature.core.due.items.Due;
import app.feature.core.due.items.DueAdapter;
import core.ui.shared.plans.list.PlanAdapter;
import core.ui.shared.plans.list.PlanItem;

import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.helper.ActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageDueAmt extends AppCompatActivity implements DueAdapter.OnDueActionListener, PlanAdapter.OnPlanActionListener {

    /**
     * userId and permission are read but not used in the code shown here. memberId and libraryId
     * go into every request as muid and hostel_id.
     */
    String userId, memberId, permission, libraryId;
    RelativeLayout mainLayout, filterLayout;
    TextView notFoundView, planNameView;
    ImageView filterCloseView;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    List<Due> dueItems;
    DueAdapter dueAdapter;
    BottomSheetDialog bottomSheet;

    List<PlanItem> plans;
    PlanAdapter planAdapter;
    /**
     * An empty string means no plan filter. loadDues then leaves plan_id out of the request
     * entirely.
     */
    String selectedPlanId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_manage_due_amt);
        getSupportActionBar().setTitle("Due Amount");
        SharedPreferences sp = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = sp.getString("uid", "");
        memberId = sp.getString("muid", "");
        permission = sp.getString("permission", "");

        SharedPreferences spLib = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = spLib.getString("libId", "");

        // Clearing "plan_id" on every start
        // means no plan filter carries over from an earlier visit.
        sp.edit().remove("plan_id").apply();

        // Reset together with the preference above, so the first loadDues call below always asks
        // for the unfiltered report.
        selectedPlanId = "";

        mainLayout = findViewById(R.id.mainrl);
        notFoundView = findViewById(R.id.tv_notfound);

        Typeface t = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
        notFoundView.setTypeface(t);
        notFoundView.setVisibility(View.GONE);


        filterLayout = findViewById(R.id.rlfilter);
        // The filter chip stays hidden until the OK button of the plan sheet produces a non-empty
        // plan id.
        filterLayout.setVisibility(View.GONE);
        planNameView = findViewById(R.id.tv_pname);
        filterCloseView = findViewById(R.id.iv_closefilter);
        // Closing the chip undoes the filter in three places (the view, the stored plan_id and the
        // field) and then reloads the full report.
        filterCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.GONE);
                sp.edit().remove("plan_id").apply();

                selectedPlanId = "";
                loadDues(selectedPlanId);
            }
        });


        recyclerView = findViewById(R.id.rv_dueAmtRv);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        loadDues(selectedPlanId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared search menu is reused here, and every item except the filter is hidden.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_searchmember);
        MenuItem cancelSearchItem = menu.findItem(R.id.menu_cancleSearch);
        MenuItem addMemberItem = menu.findItem(R.id.menu_addMember);
        MenuItem addEnquiryItem = menu.findItem(R.id.menu_addEnq);
        MenuItem filterItem = menu.findItem(R.id.menu_filter);

        filterItem.setVisible(true);
        cancelSearchItem.setVisible(false);
        addEnquiryItem.setVisible(false);
        addMemberItem.setVisible(false);
        searchItem.setVisible(false);
        return true;
    }

    /**
     * This date-range callback is required by one of the implemented listener interfaces. It is
     * empty, so any dates it delivers do not change the list.
     */
    @Override
    public void onSelect(String fromDate, String toDate) {
    }

    /**
     * Returns true for every item, including ids that neither case handles.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.menu_filter:{
                showPlansSheet();
                break;
            }
            case android.R.id.home:{
                NavUtils.navigateUpFromSameTask(this);
                break;
            }
        }
        return true;
    }

    /**
     * Builds a new sheet on each call and stores it in bottomSheet. The button listeners read that
     * field only when clicked, after the assignment near the end of this method.
     */
    private void showPlansSheet() {
        View viewSheet = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottomsheet_plans, null);

        TextView noPlansView = viewSheet.findViewById(R.id.tv_noplan);
        noPlansView.setVisibility(View.GONE);

        ProgressBar pbar = viewSheet.findViewById(R.id.pbar);
        pbar.setVisibility(View.GONE);

        ImageView closeIcon = viewSheet.findViewById(R.id.iv_close);

        RecyclerView rvPlans = viewSheet.findViewById(R.id.rv_plans);
        rvPlans.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvPlans.setLayoutManager(layoutManager);

        // The plan request is started before the dialog is created. Its listeners receive the
        // progress bar, list and empty-state view of this sheet.
        loadPlans(rvPlans, pbar, noPlansView);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        // OK reads whatever plan_id and plan_name are stored in "appSession" at click time. For
        // example, a stored plan_id of "7" shows the chip with the plan name and reloads with
        // plan_id=7. If nothing is stored, the id is "", the chip is hidden and the full report is
        // loaded.
        viewSheet.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
                selectedPlanId = getSharedPreferences("appSession", Context.MODE_PRIVATE).getString("plan_id", "");
                planNameView.setText(getSharedPreferences("appSession", Context.MODE_PRIVATE).getString("plan_name", ""));
                filterLayout.setVisibility(selectedPlanId.equals("") ? View.GONE : View.VISIBLE);
                loadDues(selectedPlanId);
            }
        });

        viewSheet.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(viewSheet);
        // With cancel, back and outside touches all disabled, the sheet closes only through its
        // close icon and its two buttons.
        bottomSheet.setCancelable(false);
        bottomSheet.setCanceledOnTouchOutside(false);

        bottomSheet.show();
    }

    /**
     * Shows the spinner, starts a fresh plans list and posts type=view with the member and hostel
     * ids. The response listener gets the spinner and the list, and the error listener gets the
     * spinner and the empty-state view.
     */
    private void loadPlans(RecyclerView rvPlans, ProgressBar pbar, TextView noPlansView) {
        pbar.setVisibility(View.VISIBLE);
        plans = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("type","view");
        params.put("muid", memberId);
        params.put("hostel_id",libraryId);
        JsonArrayPostRequest planRequest=new JsonArrayPostRequest("https://www.app-server.example/api_v1/add_plan.php", new PlanResponseListener(this, pbar, rvPlans), new PlanErrorListener(this, pbar, noPlansView), params);
        // Each call creates a new Volley request queue for this single request.
        Volley.newRequestQueue(this).add(planRequest);
    }

    /**
     * Hides the list and the not-found text, replaces dueItems and shows a new progress dialog
     * before posting. Results and errors go to listener objects that hold this activity, and the
     * request uses a custom retry policy. For example, planId "7" sends muid, hostel_id and
     * plan_id=7, while "" sends only the first two.
     */
    final void loadDues(String planId){
        recyclerView.setVisibility(View.GONE);
        notFoundView.setVisibility(View.GONE);
        dueItems = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("muid", memberId);
        params.put("hostel_id",libraryId);
        // An empty id must not be sent as plan_id, so the key is left out and the server returns
        // every plan's dues.
        if(!planId.equals("")) {
            params.put("plan_id", planId);
        }
        JsonArrayPostRequest dueRequest=new JsonArrayPostRequest("https://www.app-server.example/api_v1/due_report.php", new DueResponseListener(this), new DueErrorListener(this), params);
        dueRequest.setRetryPolicy(new DueRetryPolicy(this));
        Volley.newRequestQueue(this).add(dueRequest);
    }

}
