package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** view_org.php failed: the receipt shows without the hostel's details. */
class OrgErrorListener implements Response.ErrorListener {

    private final MemberReceipt activity;

    OrgErrorListener(MemberReceipt activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
