package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.widget.ArrayAdapter;

import com.fenbevex.gohostel.R;

/**
 * Answer of add_plan.php for UpgradePlan: active plans fill the parallel lists and the plan
 * spinner (the plan named like the given text is preselected); the member's current plan gives
 * the old plan's name and amount.
 */
class UpgradePlanListResponseListener implements Response.Listener<JSONArray> {
    private final UpgradePlan activity;
    private final String selected;

    UpgradePlanListResponseListener(UpgradePlan activity, String selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public void onResponse(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                if (object.getString("pid").equals(activity.oldPlanId)) {
                    activity.oldPlanName = object.getString("plan_name");
                    activity.oldPlanAmount = object.getString("plan_mrp");
                }
                if (object.getString("plan_active").equals("true")) {
                    activity.planIdList.add(object.getString("pid"));
                    activity.planNameList.add(object.getString("plan_name"));
                    activity.planPriceList.add(object.getString("plan_mrp"));
                    activity.planDaysList.add(object.getString("valid_duration"));
                }
            }
            activity.planNameAdapter = new ArrayAdapter<String>(activity.getBaseContext(), R.layout.spinner_item, activity.planNameList);
            activity.planNameAdapter.setDropDownViewResource(R.layout.spinner_item);
            activity.planSpinner.setAdapter(activity.planNameAdapter);
            activity.planSpinner.setEnabled(true);
            if (selected != null && activity.planNameList.contains(selected)) {
                activity.planSpinner.setSelection(activity.planNameAdapter.getPosition(selected));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
