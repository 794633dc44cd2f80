package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

import app.shared.modules.tax.list.TaxAdapter;

/** Answer of view_tax.php for UpgradePlan's security deposit: fills its own tax list (tag "security"). */
class SecurityTaxResponseListener implements Response.Listener<JSONArray> {
    private final UpgradePlan activity;

    SecurityTaxResponseListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        try {
            TaxListResponseListener.readTaxes(response, activity.secondaryTaxItems);
            activity.secondaryTaxAdapter = new TaxAdapter(activity, activity.secondaryTaxItems, activity.secondaryTaxIdList, activity, "security");
            activity.secondaryTaxList.setAdapter(activity.secondaryTaxAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
