package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;

/** Payment deleted: the invoice is read again and its history sheet reopens with fresh figures. */
class DeletePaymentResponseListener implements Response.Listener<String> {

    private final AddPayment activity;
    private final String invoiceNo;

    DeletePaymentResponseListener(AddPayment activity, String invoiceNo) {
        this.activity = activity;
        this.invoiceNo = invoiceNo;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        activity.paymentHistorySheet.dismiss();
        activity.loadInvoice(activity.payId, activity.memberIdForPay, invoiceNo, "");
    }
}
