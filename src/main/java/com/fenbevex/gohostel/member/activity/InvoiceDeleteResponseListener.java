package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;

/** The ticked invoices are deleted: the counts and the list are read again. */
class InvoiceDeleteResponseListener implements Response.Listener<String> {

    private final MemberManagment activity;

    InvoiceDeleteResponseListener(MemberManagment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Invoices deleted", Toast.LENGTH_SHORT).show();
        activity.loadDashboard(activity.type, activity.planId);
    }
}
