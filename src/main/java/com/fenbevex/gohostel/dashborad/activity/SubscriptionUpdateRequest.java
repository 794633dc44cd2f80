package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Sends a subscription's new status (such as "cancel") to update_subs_api.php. */
class SubscriptionUpdateRequest extends StringRequest {
    private final String planId;
    private final String orderId;
    private final String libId;
    private final String subExpiry;
    private final String payMode;
    private final String status;

    SubscriptionUpdateRequest(MainActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                              String planId, String orderId, String libId, String subExpiry, String payMode, String status) {
        super(method, url, listener, errorListener);
        this.planId = planId;
        this.orderId = orderId;
        this.libId = libId;
        this.subExpiry = subExpiry;
        this.payMode = payMode;
        this.status = status;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sub_id", planId);
        params.put("order_id", orderId);
        params.put("hostel_id", libId);
        params.put("sub_expire", subExpiry);
        params.put("pay_mode", payMode);
        params.put("status", status);
        return params;
    }
}
