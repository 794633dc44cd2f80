package com.fenbevex.gohostel.booking.activity;

import android.widget.ArrayAdapter;

import com.android.volley.Response;
import com.fenbevex.gohostel.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fills the plan lists from add_plan.php's "view" answer (active plans only, keys as AddMember
 * reads them) and the plan spinner with "Select Plan" and the plan names, then enables it; planValue,
 * when given, is preselected.
 */
class PlanLoadListener implements Response.Listener<JSONArray> {

    private final AddBooking activity;
    private final String planValue;

    PlanLoadListener(AddBooking activity, String planValue) {
        this.activity = activity;
        this.planValue = planValue;
    }

    @Override
    public void onResponse(JSONArray response) {
        AddBooking a = activity;
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                if (object.getString("plan_active").equals("true")) {
                    a.planIds.add(object.getString("pid"));
                    a.planNames.add(object.getString("plan_name"));
                    a.planPrices.add(object.getString("plan_mrp"));
                    a.planDurations.add(object.getString("valid_duration"));
                    a.planDescriptions.add(object.getString("plan_description"));
                    a.planStatuses.add(object.getString("plan_active"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> items = new ArrayList<>();
        items.add("Select Plan");
        items.addAll(a.planNames);
        a.planAdapter = new ArrayAdapter<String>(a, R.layout.spinner_item, items);
        a.planAdapter.setDropDownViewResource(R.layout.spinner_item);
        a.planSpinner.setAdapter(a.planAdapter);
        a.planSpinner.setEnabled(true);
        if (!planValue.equals("") && a.planNames.contains(planValue)) {
            a.planSpinner.setSelection(a.planNames.indexOf(planValue) + 1);
        }
    }
}
