package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** add_partpayment.php: the payment AddPayment's form holds, against its invoice (sent as the refund form sends it). */
class AddPartPaymentRequest extends StringRequest {

    private final AddPayment activity;

    AddPartPaymentRequest(AddPayment activity, int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", activity.memberIdForPay);
        params.put("date", activity.dateValue);
        params.put("createdBy", activity.userId);
        params.put("amount", activity.amountText);
        params.put("cheque_no", activity.chequeNo);
        params.put("bank_name", activity.chequeBank);
        params.put("cdate", activity.chequeDate);
        params.put("cardNo", activity.cardNo);
        params.put("cardTime", activity.cardDetail);
        params.put("paymentMethod", activity.selectedPaymentMethod);
        params.put("onlineDate", activity.onlineDetail);
        params.put("details", activity.detailsText);
        params.put("paymentId", activity.payId);
        params.put("invoiceNo", activity.invoiceNo);
        params.put("uid", activity.userId);
        params.put("muid", activity.memberUid);
        params.put("hostel_id", activity.libraryId);
        return params;
    }
}
