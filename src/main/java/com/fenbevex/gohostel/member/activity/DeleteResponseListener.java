package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;

import app.modules.core.member.invoice.Invoice;

/**
 * update_member.php "delete" answer: the deleted member's invoices. If there are any, the sheet
 * offers to delete them too; the counts and the list are read again either way.
 */
class DeleteResponseListener implements Response.Listener<JSONArray> {

    private final MemberManagment activity;
    private final String memberId;

    DeleteResponseListener(MemberManagment activity, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Member deleted", Toast.LENGTH_SHORT).show();
        for (int i = 0; i < response.length(); i++) {
            activity.selectedInvoices.add(new Invoice(response.optJSONObject(i)));
        }
        if (!activity.selectedInvoices.isEmpty()) {
            activity.showInvoiceDeleteSheet(activity.selectedInvoices, memberId);
        }
        activity.loadDashboard(activity.type, activity.planId);
    }
}
