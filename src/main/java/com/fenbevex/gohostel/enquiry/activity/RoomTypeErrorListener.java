package com.fenbevex.gohostel.enquiry.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The room types did not load: the spinner stays empty. */
class RoomTypeErrorListener implements Response.ErrorListener {

    private final AddEnquiry activity;

    RoomTypeErrorListener(AddEnquiry activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Room types could not be loaded", Toast.LENGTH_SHORT).show();
    }
}
