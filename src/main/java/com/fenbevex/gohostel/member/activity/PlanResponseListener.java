package com.fenbevex.gohostel.member.activity;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import core.ui.shared.plans.list.PlanAdapter;
import core.ui.shared.plans.list.PlanItem;

/**
 * my_plan.php answer: the member's plans (name, amount, period and status) are listed, or the
 * "not found" text shows; the member's invoices load next.
 */
class PlanResponseListener implements Response.Listener<JSONArray> {

    private final ViewMemberProfile activity;

    PlanResponseListener(ViewMemberProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressDialog.dismiss();
        for (int i = 0; i < response.length(); i++) {
            JSONObject obj = response.optJSONObject(i);
            activity.planList.add(new PlanItem(obj.optString("plan_id"), obj.optString("plan_name"), obj.optString("amount"),
                    obj.optString("status"), obj.optString("start_date") + " - " + obj.optString("expiry_date"),
                    "", "", "", ""));
        }
        if (activity.planList.isEmpty()) {
            activity.notFoundText.setVisibility(View.VISIBLE);
        } else {
            activity.planAdapter = new PlanAdapter(activity.planList, activity);
            activity.planRecycler.setAdapter(activity.planAdapter);
            activity.planRecycler.setVisibility(View.VISIBLE);
        }
        activity.loadInvoices();
    }
}
