package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.planmaster.activity.ManagePlan;

import org.json.JSONArray;

/** Adding a member needs a plan: without one ManagePlan opens, otherwise the floors are checked next. */
class PlanResponseListener implements Response.Listener<JSONArray> {
    private final MainActivity activity;

    PlanResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        if (response.length() == 0) {
            Toast.makeText(activity, "Add a plan first", Toast.LENGTH_LONG).show();
            activity.startActivity(new Intent(activity, ManagePlan.class));
        } else {
            activity.loadFloors();
        }
    }
}
