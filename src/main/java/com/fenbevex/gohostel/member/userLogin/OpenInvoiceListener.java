package com.fenbevex.gohostel.member.userLogin;

import com.app.ui.payment.history.PaymentHistoryAdapter;
import com.fenbevex.gohostel.invoiceMgmt.activity.InvoiceManagement;

import org.json.JSONObject;

import java.util.Map;

/** A tap on one of MemDash's invoices opens it the way the hostel's invoice list does. */
class OpenInvoiceListener implements PaymentHistoryAdapter.PaymentListener {

    private final MemDash activity;
    private final Map<String, JSONObject> rows;

    OpenInvoiceListener(MemDash activity, Map<String, JSONObject> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public void onPaymentSelected(String id, String invoiceNo, String date) {
        InvoiceManagement.openInvoice(activity, rows.get(id));
    }
}
