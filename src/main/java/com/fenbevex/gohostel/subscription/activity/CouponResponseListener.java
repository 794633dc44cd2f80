package com.fenbevex.gohostel.subscription.activity;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the typed code among the active coupons and applies its discount on the plan's price
 * (a percentage capped by a non-zero max_val); an unknown code or one worth more than the price is refused.
 */
class CouponResponseListener implements Response.Listener<String> {

    private final PaymentOption activity;
    private final String code;

    CouponResponseListener(PaymentOption activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray coupons = new JSONArray(response);
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                if (coupon.optString("ccode").equalsIgnoreCase(code) && coupon.optString("status").equals("1")) {
                    double price = Double.parseDouble(activity.planPrice);
                    double value = Double.parseDouble(coupon.optString("cvalue", "0"));
                    if (coupon.optString("type").equalsIgnoreCase("percentage")) {
                        value = price * value / 100;
                    }
                    double max = Double.parseDouble(coupon.optString("max_val", "0"));
                    if (max != 0 && value > max) {
                        value = max;
                    }
                    if (value > price) {
                        break;
                    }
                    activity.applyDiscount(coupon.optString("ccode") + "," + (int) value, "coupon");
                    return;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, "Sorry! Coupon Not Applicable", Toast.LENGTH_SHORT).show();
    }
}
