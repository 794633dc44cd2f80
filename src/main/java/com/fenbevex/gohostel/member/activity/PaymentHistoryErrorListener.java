package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The payment history could not be loaded: the sheet stays empty. */
class PaymentHistoryErrorListener implements Response.ErrorListener {

    private final AddPayment activity;
    private final ProgressBar progressBar;

    PaymentHistoryErrorListener(AddPayment activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Could not load payments", Toast.LENGTH_SHORT).show();
    }
}
