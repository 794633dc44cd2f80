package com.fenbevex.gohostel.member.userLogin;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.modules.core.member.invoice.Invoice;
import app.modules.core.member.invoice.InvoiceAdapter;

/** member_invoice.php answer for MemDash: the member's invoices fill the list; a tap opens the invoice. */
class InvoiceSuccessListener implements Response.Listener<JSONArray> {

    private final MemDash activity;
    private final ProgressBar progressBar;
    private final RecyclerView invoiceList;

    InvoiceSuccessListener(MemDash activity, ProgressBar progressBar, String id, String planId, String memId,
                           String roomno, RecyclerView invoiceList) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.invoiceList = invoiceList;
    }

    @Override
    public void onResponse(JSONArray response) {
        progressBar.setVisibility(View.GONE);
        Map<String, JSONObject> rows = new HashMap<>();
        for (int i = 0; i < response.length(); i++) {
            activity.invoices.add(new Invoice(response.optJSONObject(i)));
            rows.put(response.optJSONObject(i).optString("id"), response.optJSONObject(i));
        }
        activity.noInvoiceView.setVisibility(activity.invoices.isEmpty() ? View.VISIBLE : View.GONE);
        activity.invoiceAdapter = new InvoiceAdapter(activity, activity.invoices, new OpenInvoiceListener(activity, rows));
        invoiceList.setAdapter(activity.invoiceAdapter);
    }
}
