package com.fenbevex.gohostel.coupons.activity;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The typed code, if coupons.php knows it as active and not expired (today on or before its
 * exp_date), is picked just as a tap on its row would pick it.
 */
class ApplyCouponListener implements Response.Listener<String> {

    private final CouponsActivity activity;

    ApplyCouponListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        activity.loading = false;
        String typed = activity.couponCodeInput.getText().toString().trim();
        try {
            JSONArray coupons = new JSONArray(response);
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                if (coupon.getString("ccode").equalsIgnoreCase(typed) && coupon.getString("status").equals("1")
                        && activity.isOnOrBefore(activity.today, coupon.getString("exp_date"))) {
                    activity.onItemClick(coupon.getString("cname"), coupon.getString("ccode"), coupon.getString("type"),
                            coupon.getString("cvalue"), coupon.optString("max_val", "0"));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, "Invalid or expired coupon", Toast.LENGTH_SHORT).show();
    }
}
