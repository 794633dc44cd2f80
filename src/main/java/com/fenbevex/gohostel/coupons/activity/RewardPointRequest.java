package com.fenbevex.gohostel.coupons.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/** reward_point.php with the form body redeemPoints built ("user_id=..&type=.."), sent as it is. */
class RewardPointRequest extends StringRequest {

    private final String body;

    RewardPointRequest(ReferEarn activity, int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener, String body) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body.getBytes(StandardCharsets.UTF_8);
    }
}
