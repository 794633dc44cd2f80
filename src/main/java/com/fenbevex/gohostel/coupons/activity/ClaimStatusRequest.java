package com.fenbevex.gohostel.coupons.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** claim_status.php for the signed-in user. */
class ClaimStatusRequest extends StringRequest {

    private final ReferEarn activity;

    ClaimStatusRequest(ReferEarn activity, int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", activity.userId);
        return params;
    }
}
