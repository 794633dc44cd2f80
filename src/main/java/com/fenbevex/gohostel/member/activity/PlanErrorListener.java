package com.fenbevex.gohostel.member.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** my_plan.php failed: "not found" shows for the plans, and the invoices still load. */
class PlanErrorListener implements Response.ErrorListener {

    private final ViewMemberProfile activity;

    PlanErrorListener(ViewMemberProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        activity.notFoundText.setVisibility(View.VISIBLE);
        activity.loadInvoices();
    }
}
