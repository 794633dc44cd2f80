package com.fenbevex.gohostel.booking.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The taxes could not be loaded. */
class TaxErrorListener implements Response.ErrorListener {

    private final AddBooking activity;

    TaxErrorListener(AddBooking activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
