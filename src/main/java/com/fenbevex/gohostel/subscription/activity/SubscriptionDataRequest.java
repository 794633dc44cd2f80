package com.fenbevex.gohostel.subscription.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Asks get_sub_data.php for the subscription of the given hostel. */
class SubscriptionDataRequest extends StringRequest {

    private final String libId;

    SubscriptionDataRequest(Subscription activity, int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener, String libId) {
        super(method, url, listener, errorListener);
        this.libId = libId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("hostel_id", libId);
        return params;
    }
}
