package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** UpgradePlan's add_plan.php failed: the list stays empty and the user is told so. */
class UpgradePlanListErrorListener implements Response.ErrorListener {
    private final UpgradePlan activity;

    UpgradePlanListErrorListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Could not load plans", Toast.LENGTH_SHORT).show();
    }
}
