package com.fenbevex.gohostel.booking.activity;

import com.android.volley.Response;

/** The ledger reply is not read (as in AddMember): only the progress dialog closes. */
class MemberLedgerSuccessListener implements Response.Listener<String> {

    private final AddBooking activity;

    MemberLedgerSuccessListener(AddBooking activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
    }
}
