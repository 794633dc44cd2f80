package com.fenbevex.gohostel.booking.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The ledger request failed: only the progress dialog closes. */
class MemberLedgerErrorListener implements Response.ErrorListener {

    private final AddBooking activity;

    MemberLedgerErrorListener(AddBooking activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
    }
}
