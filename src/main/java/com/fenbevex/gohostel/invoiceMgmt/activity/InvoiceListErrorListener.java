package com.fenbevex.gohostel.invoiceMgmt.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The invoices could not be loaded: "none" shows and the user is told. */
class InvoiceListErrorListener implements Response.ErrorListener {

    private final InvoiceManagement activity;

    InvoiceListErrorListener(InvoiceManagement activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        activity.noInvoiceText.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "Could not load invoices", Toast.LENGTH_SHORT).show();
    }
}
