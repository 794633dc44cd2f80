package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.floor.activity.FloorManagement;

import org.json.JSONArray;

/** Adding a member needs a floor: without one FloorManagement opens, otherwise the room types are checked next. */
class FloorResponseListener implements Response.Listener<JSONArray> {
    private final MainActivity activity;

    FloorResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        if (response.length() == 0) {
            Toast.makeText(activity, "Add a floor first", Toast.LENGTH_LONG).show();
            activity.startActivity(new Intent(activity, FloorManagement.class));
        } else {
            activity.loadRoomTypes();
        }
    }
}
