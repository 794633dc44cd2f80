package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** AddPayment's request failed: the dialog closes and the form stays filled. */
class AddPartPaymentErrorListener implements Response.ErrorListener {

    private final AddPayment activity;

    AddPartPaymentErrorListener(AddPayment activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
