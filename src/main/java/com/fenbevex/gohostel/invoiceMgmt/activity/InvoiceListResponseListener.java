package com.fenbevex.gohostel.invoiceMgmt.activity;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.modules.core.member.invoice.Invoice;
import app.modules.core.member.invoice.InvoiceAdapter;

/** member_invoice.php answer: every invoice of the hostel is listed (the screen hears taps), or "none" shows. */
class InvoiceListResponseListener implements Response.Listener<JSONArray> {

    private final InvoiceManagement activity;

    InvoiceListResponseListener(InvoiceManagement activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressBar.setVisibility(View.GONE);
        for (int i = 0; i < response.length(); i++) {
            JSONObject row = response.optJSONObject(i);
            activity.rows.put(row.optString("id"), row);
            activity.invoices.add(new Invoice(row));
        }
        activity.noInvoiceText.setVisibility(activity.invoices.isEmpty() ? View.VISIBLE : View.GONE);
        activity.invoiceList.setAdapter(new InvoiceAdapter(activity, activity.invoices, activity));
    }
}
