package com.fenbevex.gohostel.global;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.BaseRetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The plan payment's ActivityNavigator: reports each payment status to update_subs_api.php (the
 * same parameters MainActivity sends there) before a successful one opens the target screen.
 */
public class PaymentHandler extends ActivityNavigator {

    public PaymentHandler(Activity activity, String targetClassName) {
        super(activity, targetClassName);
    }

    public void updatePaymentStatus(String paymentId, String orderId, final String status, String planCode,
                                    String userId, String libId, String subExpiry, String payMode) {
        final Map<String, String> params = new HashMap<>();
        params.put("sub_id", planCode);
        params.put("order_id", orderId);
        params.put("payment_id", paymentId);
        params.put("user_id", userId);
        params.put("hostel_id", libId);
        params.put("sub_expire", subExpiry);
        params.put("pay_mode", payMode);
        params.put("status", status);
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.BASE_URL + "update_subs_api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (new JSONObject(response).getString("status").equals("success")) {
                                finishPayment(status);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(activity, "Could not update the payment status", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new BaseRetryPolicy());
        Volley.newRequestQueue(activity).add(request);
    }
}
