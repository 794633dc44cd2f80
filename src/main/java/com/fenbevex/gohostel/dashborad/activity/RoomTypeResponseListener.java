package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.room.activity.AllotRoom;
import com.fenbevex.gohostel.roomtype.activity.RoomTypeMgmt;

import org.json.JSONArray;

/** Adding a member needs a room type: without one RoomTypeMgmt opens, otherwise AllotRoom opens to pick the member's bed. */
class RoomTypeResponseListener implements Response.Listener<JSONArray> {
    private final MainActivity activity;

    RoomTypeResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        if (response.length() == 0) {
            Toast.makeText(activity, "Add a room type first", Toast.LENGTH_LONG).show();
            activity.startActivity(new Intent(activity, RoomTypeMgmt.class));
        } else {
            activity.startActivity(new Intent(activity, AllotRoom.class));
        }
    }
}
