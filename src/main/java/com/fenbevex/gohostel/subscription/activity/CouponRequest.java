package com.fenbevex.gohostel.subscription.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** The coupons list query CouponsActivity sends, for subscriptions. */
class CouponRequest extends StringRequest {

    CouponRequest(PaymentOption activity, int method, String url, Response.Listener<String> listener,
                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "GoHos");
        params.put("apply", "subscription");
        return params;
    }
}
