package com.fenbevex.gohostel.room.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The list could not be loaded; its spinner stays disabled. */
class AddRoomFloorErrorListener implements Response.ErrorListener {

    private final AddRoom activity;

    AddRoomFloorErrorListener(AddRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
