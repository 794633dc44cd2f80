package com.fenbevex.gohostel.subscription.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import core.ui.shared.plans.list.PlanAdapter;
import core.ui.shared.plans.list.PlanItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * purchase_plan.php's plans on sale fill the list, each with a buy button that reaches
 * onPlanSelected. The shown days label travels as the item's source, the status as its AV.
 */
class PurchasePlansListener implements Response.Listener<JSONArray> {

    private final Subscription activity;
    private final String libtype;

    PurchasePlansListener(Subscription activity, String libtype) {
        this.activity = activity;
        this.libtype = libtype;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.planProgressBar.setVisibility(View.GONE);
        for (int i = 0; i < response.length(); i++) {
            JSONObject plan = response.optJSONObject(i);
            activity.plans.add(new PlanItem(plan.optString("id"), plan.optString("plan_name"),
                    plan.optString("plan_price"), plan.optString("plan_details"), plan.optString("plan_days"),
                    plan.optString("plan_show_days"), plan.optString("status"), "", ""));
        }
        activity.adapter = new PlanAdapter(activity, activity.plans, activity);
        activity.recyclerView.setAdapter(activity.adapter);
        if (activity.chkPlan.isChecked()) {
            activity.recyclerView.setVisibility(View.VISIBLE);
        }
        if (activity.plans.isEmpty()) {
            Toast.makeText(activity, "No plans available for " + libtype, Toast.LENGTH_SHORT).show();
        }
    }
}
