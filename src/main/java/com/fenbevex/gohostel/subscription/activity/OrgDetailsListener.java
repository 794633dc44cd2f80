package com.fenbevex.gohostel.subscription.activity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** view_org.php lists the owner's hostels: the plans on sale are those of the selected hostel's type. */
class OrgDetailsListener implements Response.Listener<JSONArray> {

    private final Subscription activity;
    private final String libId;

    OrgDetailsListener(Subscription activity, String libId) {
        this.activity = activity;
        this.libId = libId;
    }

    @Override
    public void onResponse(JSONArray response) {
        String orgType = activity.libType;
        for (int i = 0; i < response.length(); i++) {
            JSONObject org = response.optJSONObject(i);
            if (org.optString("libKey").equals(libId)) {
                orgType = org.optString("orgType", orgType);
            }
        }
        activity.loadPurchasePlans(orgType);
    }
}
