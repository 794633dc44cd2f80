package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;

import org.json.JSONArray;

import java.util.List;

/** view_tax.php answer for MemberInvoice's second invoice: its taxes are listed under its amounts. */
class SecTaxResponseListener implements Response.Listener<JSONArray> {

    private final MemberInvoice activity;
    private final List<String> taxIds;

    SecTaxResponseListener(MemberInvoice activity, List<String> taxIds) {
        this.activity = activity;
        this.taxIds = taxIds;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.secTaxSummary = TaxResponseListener.readTaxes(activity, response, taxIds, activity.taxListSec);
        activity.taxesSecText.setText(activity.secTaxSummary);
    }
}
