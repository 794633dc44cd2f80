package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** MemberManagment's update_member.php request failed: the dialog closes and nothing changes. */
class InvoiceDeleteErrorListener implements Response.ErrorListener {

    private final MemberManagment activity;

    InvoiceDeleteErrorListener(MemberManagment activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
