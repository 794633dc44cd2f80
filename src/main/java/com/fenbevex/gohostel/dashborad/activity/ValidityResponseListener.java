package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shows the first offer the validity check answers in the offer popup; no offer, no popup. */
class ValidityResponseListener implements Response.Listener<JSONArray> {
    private final MainActivity activity;
    private final String country;

    ValidityResponseListener(MainActivity activity, String country) {
        this.activity = activity;
        this.country = country;
    }

    @Override
    public void onResponse(JSONArray response) {
        if (response.length() == 0) {
            return;
        }
        JSONObject offer = response.optJSONObject(0);
        activity.showOfferPopup(offer.optString("coupon_code"), offer.optString("coupon_type"), offer.optString("coupon_value"),
                offer.optString("expiry_date"), offer.optString("paid_amount"), country);
    }
}
