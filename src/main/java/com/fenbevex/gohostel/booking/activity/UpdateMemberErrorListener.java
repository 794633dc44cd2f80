package com.fenbevex.gohostel.booking.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Closes the progress dialog: the booking was not updated. */
class UpdateMemberErrorListener implements Response.ErrorListener {

    private final AddBooking activity;

    UpdateMemberErrorListener(AddBooking activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
