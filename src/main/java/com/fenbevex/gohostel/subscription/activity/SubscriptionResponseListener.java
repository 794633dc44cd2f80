package com.fenbevex.gohostel.subscription.activity;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1": the subscription is stored and its expiry kept (the payment handler opens the dashboard). */
class SubscriptionResponseListener implements Response.Listener<String> {

    private final PaymentOption activity;
    private final String orderReference;
    private final String gatewayReference;
    private final String paymentMode;

    SubscriptionResponseListener(PaymentOption activity, String orderReference, String gatewayReference, String paymentMode) {
        this.activity = activity;
        this.orderReference = orderReference;
        this.gatewayReference = gatewayReference;
        this.paymentMode = paymentMode;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                    .putString("user_Sub_Expire", activity.endDate).apply();
            Toast.makeText(activity, "Subscribed (" + paymentMode + " " + gatewayReference + ")", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Subscription not saved, order " + orderReference, Toast.LENGTH_LONG).show();
        }
    }
}
