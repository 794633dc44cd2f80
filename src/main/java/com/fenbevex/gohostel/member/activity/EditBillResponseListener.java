package com.fenbevex.gohostel.member.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

/** Invoice updated: back to the member list. */
class EditBillResponseListener implements Response.Listener<String> {

    private final AddPayment activity;

    EditBillResponseListener(AddPayment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Invoice updated", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, MemberManagment.class));
        activity.finish();
    }
}
