package com.fenbevex.gohostel.subscription.activity;

import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1": the SMS or WhatsApp pack is stored (the payment handler has opened the dashboard). */
class SmsSubscriptionResponseListener implements Response.Listener<String> {

    private final PaymentOption activity;
    private final String gatewayReference;
    private final String planType;
    private final String paymentMode;
    private final String planShowDays;

    SmsSubscriptionResponseListener(PaymentOption activity, String gatewayReference, String planType, String paymentMode,
                                    String planShowDays) {
        this.activity = activity;
        this.gatewayReference = gatewayReference;
        this.planType = planType;
        this.paymentMode = paymentMode;
        this.planShowDays = planShowDays;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, planType + " " + planShowDays + " added (" + paymentMode + " " + gatewayReference + ")",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Pack not saved, please contact support", Toast.LENGTH_LONG).show();
        }
    }
}
