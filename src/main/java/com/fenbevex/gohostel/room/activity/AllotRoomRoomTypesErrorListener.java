package com.fenbevex.gohostel.room.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The room types could not be loaded: hides the progress bar and says so. */
class AllotRoomRoomTypesErrorListener implements Response.ErrorListener {

    private final AllotRoom activity;

    AllotRoomRoomTypesErrorListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.roomTypeProgress.setVisibility(View.GONE);
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
