package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** edit_bill.php: the invoice as AddPayment's edit form holds it (plan, amounts, taxes, dates, payment). */
class EditBillRequest extends StringRequest {

    private final AddPayment activity;

    EditBillRequest(AddPayment activity, int method, String url, Response.Listener<String> listener,
                    Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", activity.invoiceId);
        params.put("invoice_no", activity.invoiceNo);
        params.put("memberId", activity.memberIdForPay);
        params.put("date", activity.dateValue);
        params.put("plan_id", activity.planCode);
        params.put("plan_name", activity.planCategory);
        params.put("plan_flag", activity.flag);
        params.put("amount", activity.amountText);
        params.put("paid_amount", activity.paidAmount);
        params.put("discount_type", activity.discountType);
        params.put("discount", String.valueOf(activity.discountValue));
        params.put("tax_id", activity.selectedIdsText);
        params.put("tax_amount", String.valueOf(activity.taxValue));
        params.put("start_date", activity.startDateValue);
        params.put("expiry_date", activity.expiryDateValue);
        params.put("cheque_no", activity.chequeNo);
        params.put("bank_name", activity.chequeBank);
        params.put("cdate", activity.chequeDate);
        params.put("cardNo", activity.cardNo);
        params.put("cardTime", activity.cardDetail);
        params.put("paymentMethod", activity.selectedPaymentMethod);
        params.put("onlineDate", activity.onlineDetail);
        params.put("details", activity.detailsText);
        params.put("uid", activity.userId);
        params.put("muid", activity.memberUid);
        params.put("hostel_id", activity.libraryId);
        return params;
    }
}
