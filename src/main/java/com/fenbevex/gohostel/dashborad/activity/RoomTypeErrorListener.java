package com.fenbevex.gohostel.dashborad.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The check before adding a member failed: says so. */
class RoomTypeErrorListener implements Response.ErrorListener {
    private final MainActivity activity;

    RoomTypeErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Something went wrong, try again later", Toast.LENGTH_SHORT).show();
    }
}
