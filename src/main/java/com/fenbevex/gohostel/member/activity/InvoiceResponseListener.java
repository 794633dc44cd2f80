package com.fenbevex.gohostel.member.activity;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.modules.core.member.invoice.Invoice;
import app.modules.core.member.invoice.InvoiceAdapter;

/**
 * Invoice rows, for two screens. ViewMemberProfile (view_mem_invs.php): the member's invoices are
 * listed, or the "no bills" part shows. AddPayment (member_invoice.php): the row of its invoice
 * number gives the figures; the edit form is filled from it on the first load, and a load from the
 * menu ("" check) opens the payment history sheet.
 */
class InvoiceResponseListener implements Response.Listener<JSONArray> {

    private ViewMemberProfile profile;
    private AddPayment payment;
    private String invoiceNo, check;

    InvoiceResponseListener(ViewMemberProfile activity) {
        this.profile = activity;
    }

    InvoiceResponseListener(AddPayment activity, String invoiceNo, String check) {
        this.payment = activity;
        this.invoiceNo = invoiceNo;
        this.check = check;
    }

    @Override
    public void onResponse(JSONArray response) {
        if (profile != null) {
            for (int i = 0; i < response.length(); i++) {
                profile.invoiceList.add(new Invoice(response.optJSONObject(i)));
            }
            if (profile.invoiceList.isEmpty()) {
                profile.invoiceRecycler.setVisibility(View.GONE);
                profile.billLayout.setVisibility(View.VISIBLE);
            } else {
                profile.invoiceAdapter = new InvoiceAdapter(profile, profile.invoiceList);
                profile.invoiceRecycler.setAdapter(profile.invoiceAdapter);
            }
            return;
        }
        for (int i = 0; i < response.length(); i++) {
            JSONObject row = response.optJSONObject(i);
            if (row.optString("invoice_no").equals(invoiceNo)) {
                readInvoice(row);
            }
        }
        if (!check.equals("oncrete")) {
            payment.showPaymentHistory(payment.memberIdForPay);
        }
    }

    private void readInvoice(JSONObject row) {
        payment.planName = row.optString("plan_name");
        payment.planAmount = row.optString("amount", "0");
        payment.discountText = row.optString("discount", "0");
        payment.taxAmount = row.optString("tax_amount", "0");
        payment.finalAmount = row.optString("final_amount", "0");
        payment.totalPaid = row.optString("paid_amount", "0");
        payment.dueAmount = row.optString("total_balance", "0");
        payment.enrollFee = row.optString("enrollment_fee", "0");
        payment.planGroup = row.optString("plan_group");
        if (payment.actionMode.equals("edit") && check.equals("oncrete")) {
            payment.amountInput.setText(payment.planAmount);
            payment.paidAmountInput.setText(payment.totalPaid);
            payment.discountInput.setText(payment.discountText);
            payment.startDateText.setText(row.optString("start_date"));
            payment.expiryDateText.setText(row.optString("expiry_date"));
            if (payment.planType.equalsIgnoreCase("PT") || payment.planType.equalsIgnoreCase("groupx")) {
                payment.startDateLayout.setVisibility(View.VISIBLE);
                payment.expiryDateLayout.setVisibility(View.VISIBLE);
            }
            payment.setupPaymentMethods(row.optString("payment_type"));
            payment.setupDiscountTypes(row.optString("discount_type"));
            payment.loadTaxes(row.optString("tax_id"));
            payment.loadPlans(payment.planName);
        }
    }
}
