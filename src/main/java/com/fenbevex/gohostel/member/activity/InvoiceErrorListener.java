package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Invoice rows could not be loaded: ViewMemberProfile shows its "no bills" part, AddPayment says so. */
class InvoiceErrorListener implements Response.ErrorListener {

    private ViewMemberProfile profile;
    private AddPayment payment;

    InvoiceErrorListener(ViewMemberProfile activity) {
        this.profile = activity;
    }

    InvoiceErrorListener(AddPayment activity) {
        this.payment = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (profile != null) {
            profile.invoiceRecycler.setVisibility(View.GONE);
            profile.billLayout.setVisibility(View.VISIBLE);
        } else {
            payment.progressDialog.dismiss();
            Toast.makeText(payment, "Could not load the invoice", Toast.LENGTH_SHORT).show();
        }
    }
}
