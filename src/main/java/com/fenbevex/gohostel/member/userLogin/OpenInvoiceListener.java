package com.fenbevex.gohostel.member.userLogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.ui.payment.history.PaymentHistoryAdapter;
import com.fenbevex.gohostel.member.activity.MemberInvoice;

import org.json.JSONObject;

import java.util.Map;

/**
 * A tap on one of MemDash's invoices: the invoice's row goes to "mbill", where MemberInvoice reads
 * it (the keys as the invoice list of the hostel hands them on), and the invoice opens.
 */
class OpenInvoiceListener implements PaymentHistoryAdapter.PaymentListener {

    private static final String[] BILL_KEYS = {"cell_phone", "member_address", "gmail", "room_no", "comp_name", "comp_gst",
            "org_name", "org_logo", "gst_no", "address", "address2", "city", "state", "email", "phone", "website", "notes",
            "start_date", "expiry_date", "amount", "surcharge", "enrollment_fee", "taxable_amount", "tax_id", "tax_amount"};
    private static final String[] SECOND_KEYS = {"s_invoice_no", "s_program_name", "s_amount", "s_surcharge", "s_enrollment_fee",
            "s_discount_amount", "s_taxable_amount", "s_tax_id", "s_tax_amount", "s_final_amount_debit", "s_final_amount_credit",
            "s_due_amount"};

    private final MemDash activity;
    private final Map<String, JSONObject> rows;

    OpenInvoiceListener(MemDash activity, Map<String, JSONObject> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public void onPaymentSelected(String id, String invoiceNo, String date) {
        JSONObject row = rows.get(id);
        SharedPreferences.Editor bill = activity.getSharedPreferences("mbill", Context.MODE_PRIVATE).edit();
        bill.clear();
        bill.putString("m_invoice_no", row.optString("invoice_no"));
        bill.putString("m_date", row.optString("invoice_date"));
        bill.putString("m_member_id", row.optString("member_id"));
        bill.putString("m_member_name", row.optString("member_name"));
        bill.putString("m_program_name", row.optString("plan_name"));
        bill.putString("m_discount_amount", row.optString("discount_amount"));
        bill.putString("m_final_amount_debit", row.optString("final_amount"));
        bill.putString("m_final_amount_credit", row.optString("paid_amount"));
        bill.putString("m_due_amount", row.optString("total_balance"));
        for (String key : BILL_KEYS) {
            bill.putString("m_" + key, row.optString(key));
        }
        for (String key : SECOND_KEYS) {
            bill.putString(key, row.optString(key));
        }
        bill.apply();
        activity.startActivity(new Intent(activity, MemberInvoice.class));
    }
}
