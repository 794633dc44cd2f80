package com.fenbevex.gohostel.room.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

/**
 * After refresh.php, whatever it answered, loads the room types, the floors and the rooms of the
 * floor and type picked so far ("myroom").
 */
class AllotRoomRefreshResponseListener implements Response.Listener<String> {

    private final AllotRoom activity;

    AllotRoomRefreshResponseListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        SharedPreferences pref = activity.getSharedPreferences("myroom", Context.MODE_PRIVATE);
        activity.loadRoomTypes();
        activity.loadFloors();
        activity.loadRooms(pref.getString("floor_id", ""), pref.getString("rtype_id", ""));
    }
}
