package com.fenbevex.gohostel.subscription.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** sms_subscription.php: the paid SMS or WhatsApp pack for the hostel, with its payment references. */
class SmsSubscriptionRequest extends StringRequest {

    private final Map<String, String> params = new HashMap<>();

    SmsSubscriptionRequest(PaymentOption activity, int method, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener, String userId, String libraryId, String planType,
                           String paymentMode, String planAmount, String startDate, String endDate, String planShowDays,
                           String planDays, String planId, String planName, String orderReference, String gatewayReference) {
        super(method, url, listener, errorListener);
        params.put("user_id", userId);
        params.put("hostel_id", libraryId);
        params.put("plan_type", planType);
        params.put("payment_mode", paymentMode);
        params.put("plan_amount", planAmount);
        params.put("start_date", startDate);
        params.put("end_date", endDate);
        params.put("plan_show_days", planShowDays);
        params.put("plan_days", planDays);
        params.put("plan_id", planId);
        params.put("plan_name", planName);
        params.put("order_ref", orderReference);
        params.put("gateway_ref", gatewayReference);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
