package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** add_plan.php failed: MemberManagment's sheet says "no plans", AddPayment says it could not load them. */
class PlanListErrorListener implements Response.ErrorListener {

    private AddPayment payment;
    private ProgressBar progressBar;
    private TextView noPlanText;

    PlanListErrorListener(AddPayment activity) {
        this.payment = activity;
    }

    PlanListErrorListener(MemberManagment activity, ProgressBar progressBar, TextView noPlanText) {
        this.progressBar = progressBar;
        this.noPlanText = noPlanText;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (payment != null) {
            Toast.makeText(payment, "Could not load plans", Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.GONE);
            noPlanText.setVisibility(View.VISIBLE);
        }
    }
}
