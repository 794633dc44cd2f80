package com.fenbevex.gohostel.room.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** refresh.php failed: says so; the refresh menu item tries again. */
class AllotRoomRefreshErrorListener implements Response.ErrorListener {

    private final AllotRoom activity;

    AllotRoomRefreshErrorListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
