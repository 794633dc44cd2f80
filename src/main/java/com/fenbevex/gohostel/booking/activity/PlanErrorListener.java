package com.fenbevex.gohostel.booking.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The plans could not be loaded. */
class PlanErrorListener implements Response.ErrorListener {

    private final AddBooking activity;

    PlanErrorListener(AddBooking activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
