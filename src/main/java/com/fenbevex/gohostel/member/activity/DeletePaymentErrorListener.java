package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** AddPayment's payment delete failed: the dialog closes. */
class DeletePaymentErrorListener implements Response.ErrorListener {

    private final AddPayment activity;

    DeletePaymentErrorListener(AddPayment activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
