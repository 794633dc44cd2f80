package com.fenbevex.gohostel.subscription.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** add_subscription.php: the paid plan for the hostel, with its dates and payment references. */
class SubscriptionRequest extends StringRequest {

    private final Map<String, String> params = new HashMap<>();

    SubscriptionRequest(PaymentOption activity, int method, String url, Response.Listener<String> listener,
                        Response.ErrorListener errorListener, String userId, String libraryId, String planType,
                        String paymentMode, String planAmount, String startDate, String endDate, String planName,
                        String planDays, String planShowDays, String orderReference, String gatewayReference) {
        super(method, url, listener, errorListener);
        params.put("user_id", userId);
        params.put("hostel_id", libraryId);
        params.put("plan_type", planType);
        params.put("payment_mode", paymentMode);
        params.put("plan_amount", planAmount);
        params.put("start_date", startDate);
        params.put("end_date", endDate);
        params.put("plan_name", planName);
        params.put("plan_days", planDays);
        params.put("plan_show_days", planShowDays);
        params.put("order_ref", orderReference);
        params.put("gateway_ref", gatewayReference);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
