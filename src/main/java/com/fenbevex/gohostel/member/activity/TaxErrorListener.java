package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** MemberInvoice's view_tax.php failed: the invoice shows no tax names. */
class TaxErrorListener implements Response.ErrorListener {

    private final MemberInvoice activity;

    TaxErrorListener(MemberInvoice activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Could not load taxes", Toast.LENGTH_SHORT).show();
    }
}
