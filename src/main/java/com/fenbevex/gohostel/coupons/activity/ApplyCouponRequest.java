package com.fenbevex.gohostel.coupons.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** coupons.php as the list asks it, narrowed to the typed code ("ccode"). */
class ApplyCouponRequest extends StringRequest {

    private final CouponsActivity activity;
    private final String couponCode;

    ApplyCouponRequest(CouponsActivity activity, int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener, String couponCode) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.couponCode = couponCode;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "GoHos");
        params.put("apply", activity.couponType);
        params.put("ccode", couponCode);
        return params;
    }
}
