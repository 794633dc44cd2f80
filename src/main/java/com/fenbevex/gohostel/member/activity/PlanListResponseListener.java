package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.fenbevex.gohostel.R;

import org.json.JSONArray;
import org.json.JSONObject;

import core.ui.shared.plans.list.PlanAdapter;
import core.ui.shared.plans.list.PlanItem;

/**
 * add_plan.php "view" answer, for two screens. AddPayment's edit form: the active plans fill the
 * parallel lists and the plan spinner, the invoice's plan preselected (keys as AddMember reads
 * them). MemberManagment's filter sheet: every plan is listed to be picked (keys as ManagePlan
 * reads them).
 */
class PlanListResponseListener implements Response.Listener<JSONArray> {

    private AddPayment payment;
    private String planSelect;
    private MemberManagment members;
    private ProgressBar progressBar;
    private RecyclerView planRecycler;

    PlanListResponseListener(AddPayment activity, String planSelect) {
        this.payment = activity;
        this.planSelect = planSelect;
    }

    PlanListResponseListener(MemberManagment activity, ProgressBar progressBar, RecyclerView planRecycler) {
        this.members = activity;
        this.progressBar = progressBar;
        this.planRecycler = planRecycler;
    }

    @Override
    public void onResponse(JSONArray response) {
        if (members != null) {
            progressBar.setVisibility(View.GONE);
            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.optJSONObject(i);
                members.planList.add(new PlanItem(o.optString("id"), o.optString("planName"), o.optString("planAmount"),
                        o.optString("planDescription"), o.optString("planDuration"), o.optString("sourceName"),
                        o.optString("AV"), o.optString("BV"), o.optString("CV")));
            }
            members.planAdapter = new PlanAdapter(members.planList, members, members);
            planRecycler.setAdapter(members.planAdapter);
            return;
        }
        for (int i = 0; i < response.length(); i++) {
            JSONObject o = response.optJSONObject(i);
            if (o.optString("plan_active").equals("true")) {
                payment.planIds.add(o.optString("pid"));
                payment.planNames.add(o.optString("plan_name"));
                payment.planAmounts.add(o.optString("plan_mrp"));
                payment.planTypes.add(o.optString("valid_duration"));
            }
        }
        payment.planAdapter = new ArrayAdapter<String>(payment.getBaseContext(), R.layout.spinner_item, payment.planNames);
        payment.planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payment.planSpinner.setAdapter(payment.planAdapter);
        if (payment.planNames.contains(planSelect)) {
            payment.planSpinner.setSelection(payment.planAdapter.getPosition(planSelect));
        }
    }
}
