package com.fenbevex.gohostel.room.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The floors could not be loaded: hides the progress bar and says so. */
class AllotRoomFloorsErrorListener implements Response.ErrorListener {

    private final AllotRoom activity;

    AllotRoomFloorsErrorListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.floorProgress.setVisibility(View.GONE);
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
