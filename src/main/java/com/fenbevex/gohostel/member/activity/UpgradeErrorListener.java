package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** upgrade_member.php failed: the progress closes and the form stays filled. */
class UpgradeErrorListener implements Response.ErrorListener {
    private final UpgradePlan activity;

    UpgradeErrorListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Could not upgrade the plan", Toast.LENGTH_SHORT).show();
    }
}
