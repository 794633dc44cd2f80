package com.fenbevex.gohostel.member.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

/** Payment stored: back to the member list, as after a refund. */
class AddPartPaymentResponseListener implements Response.Listener<String> {

    private final AddPayment activity;

    AddPartPaymentResponseListener(AddPayment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Payment added", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, MemberManagment.class));
        activity.finish();
    }
}
