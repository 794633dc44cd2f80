package com.fenbevex.gohostel.subscription.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The coupons could not be read: the code is not applied. */
class CouponErrorListener implements Response.ErrorListener {

    private final PaymentOption activity;
    private final String code;

    CouponErrorListener(PaymentOption activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Could not check coupon " + code, Toast.LENGTH_SHORT).show();
    }
}
