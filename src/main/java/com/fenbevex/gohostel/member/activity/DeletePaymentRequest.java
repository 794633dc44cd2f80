package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** delete_payment.php: one payment of an invoice, keyed as AddRefund sends it (the invoice number as "invoiceId"). */
class DeletePaymentRequest extends StringRequest {

    private final String paymentId, memberId, invoiceNo;

    DeletePaymentRequest(AddPayment activity, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, String paymentId, String memberId, String invoiceNo) {
        super(method, url, listener, errorListener);
        this.paymentId = paymentId;
        this.memberId = memberId;
        this.invoiceNo = invoiceNo;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("paymentId", paymentId);
        params.put("memberId", memberId);
        params.put("invoiceId", invoiceNo);
        return params;
    }
}
