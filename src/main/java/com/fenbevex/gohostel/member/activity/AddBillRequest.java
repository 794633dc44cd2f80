package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** POST to bill.php with the bill AddNewBill's form holds; mode tells an add from an edit. */
class AddBillRequest extends StringRequest {
    private final AddNewBill activity;

    AddBillRequest(AddNewBill activity, int method, String url, Response.Listener<String> listener,
                   Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mode", activity.mode);
        params.put("action", activity.action);
        params.put("invoice_id", activity.invoiceId);
        params.put("member_id", activity.payerId);
        params.put("member_name", activity.memberName);
        params.put("bill_type", activity.billType.equalsIgnoreCase("Other") ? activity.otherBillType : activity.billType);
        params.put("date", activity.billDate);
        params.put("amount", activity.billAmountText);
        if (activity.discountType.equalsIgnoreCase("Discount Type")) {
            params.put("discount_type", "");
            params.put("discount", "");
        } else {
            params.put("discount_type", activity.discountType.toLowerCase());
            params.put("discount", activity.discountGiven);
        }
        params.put("tax_ids", "{," + activity.taxIdsText);
        params.put("tax_amount", String.valueOf((int) activity.taxAmount));
        params.put("due_amount", String.valueOf((int) activity.netDue));
        params.put("paid_amount", activity.paidAmount);
        params.put("payment_method", activity.selectedPaymentMethod);
        params.put("cheque_no", activity.chequeNumber);
        params.put("bank_name", activity.chequeBankName);
        params.put("cheque_date", activity.chequeDate);
        params.put("card_no", activity.cardNumber);
        params.put("card_transaction_detail", activity.cardDetails);
        params.put("online_payment_method", activity.paymentMethod);
        params.put("transaction_detail", activity.onlineDetails);
        params.put("details", activity.details);
        params.put("log_by", activity.userId);
        params.put("permission", activity.permission);
        params.put("muid", activity.memberUid);
        params.put("hostel_id", activity.hostelId);
        return params;
    }
}
