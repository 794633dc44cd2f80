package com.fenbevex.gohostel.room.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.room.adapter.Room;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.feature.room.adapter.RoomAdapter;

/** Shows room.php's "viewr" answer as AllotRoom's grid of rooms, or the not-found text. */
class AllotRoomRoomsResponseListener implements Response.Listener<JSONArray> {

    private final AllotRoom activity;

    AllotRoomRoomsResponseListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.roomProgress.setVisibility(View.GONE);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                activity.rooms.add(new Room(
                        object.getString("gh_rmn_id"),
                        object.getString("hb_gh_floor_name"),
                        object.getString("gh_floor_name"),
                        object.getString("gh_rmn_room_no"),
                        object.getString("gh_rmn_rtype_id"),
                        object.getString("rtype_name"),
                        object.getString("gh_rmn_remark"),
                        object.getString("gh_rmn_emp"),
                        object.getString("gh_rmn_active"),
                        object.getString("gh_rmn_bed_count"),
                        object.getString("bed_no"),
                        object.getString("bed_id"),
                        object.getString("gh_bed_rmn_id"),
                        object.getString("bed_status")));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.roomAdapter = new RoomAdapter(activity, activity.rooms, activity);
        activity.roomRecycler.setAdapter(activity.roomAdapter);
        if (activity.rooms.isEmpty()) {
            activity.notFoundText.setVisibility(View.VISIBLE);
        } else {
            activity.roomRecycler.setVisibility(View.VISIBLE);
        }
    }
}
