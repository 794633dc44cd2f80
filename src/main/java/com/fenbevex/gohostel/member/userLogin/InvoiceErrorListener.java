package com.fenbevex.gohostel.member.userLogin;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** MemDash's invoices could not be loaded: the "no invoices" text shows instead. */
class InvoiceErrorListener implements Response.ErrorListener {

    private final ProgressBar progressBar;
    private final TextView noInvoiceView;

    InvoiceErrorListener(MemDash activity, ProgressBar progressBar, TextView noInvoiceView) {
        this.progressBar = progressBar;
        this.noInvoiceView = noInvoiceView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        noInvoiceView.setVisibility(View.VISIBLE);
    }
}
