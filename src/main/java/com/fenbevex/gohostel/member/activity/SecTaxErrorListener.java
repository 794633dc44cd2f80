package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The second invoice's view_tax.php failed: it shows no tax names. */
class SecTaxErrorListener implements Response.ErrorListener {

    private final MemberInvoice activity;

    SecTaxErrorListener(MemberInvoice activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Could not load taxes", Toast.LENGTH_SHORT).show();
    }
}
