package com.fenbevex.gohostel.coupons.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The coupon could not be checked: the dialog closes and the user is told. */
class ApplyCouponErrorListener implements Response.ErrorListener {

    private final CouponsActivity activity;

    ApplyCouponErrorListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        activity.loading = false;
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
