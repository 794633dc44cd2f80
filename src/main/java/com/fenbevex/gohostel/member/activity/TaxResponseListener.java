package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.shared.modules.tax.list.TaxItem;

/** view_tax.php answer for MemberInvoice: the invoice's taxes (its tax ids) are listed under the amounts. */
class TaxResponseListener implements Response.Listener<JSONArray> {

    private final MemberInvoice activity;
    private final List<String> taxIds;

    TaxResponseListener(MemberInvoice activity, List<String> taxIds) {
        this.activity = activity;
        this.taxIds = taxIds;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.taxSummary = readTaxes(activity, response, taxIds, activity.taxList);
        activity.taxesText.setText(activity.taxSummary);
    }

    /** Adds the hostel's taxes whose id or name is listed (a bill stores names) and returns them as "GST(18%),CESS(1%)". */
    static String readTaxes(MemberInvoice activity, JSONArray response, List<String> taxIds, List<TaxItem> into) {
        String summary = "";
        for (int i = 0; i < response.length(); i++) {
            JSONObject object = response.optJSONObject(i);
            if (taxIds.contains(object.optString("id")) || taxIds.contains(object.optString("taxname"))) {
                TaxItem tax = new TaxItem(object.optString("taxname"), object.optString("taxpercentage"), object.optString("id"));
                into.add(tax);
                summary = summary + tax.getName() + "(" + tax.getTaxValue() + "%),";
            }
        }
        return activity.stripTrailingChar(summary);
    }
}
