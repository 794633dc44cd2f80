package com.fenbevex.gohostel.room.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.roomtype.adapter.RoomType;
import com.fenbevex.gohostel.roomtype.adapter.RoomTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shows room_type.php's "view" answer as AllotRoom's strip of room types. */
class AllotRoomRoomTypesResponseListener implements Response.Listener<JSONArray> {

    private final AllotRoom activity;

    AllotRoomRoomTypesResponseListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.roomTypeProgress.setVisibility(View.GONE);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                activity.roomTypeItems.add(new RoomType(
                        object.getString("gh_rtype_id"),
                        object.getString("hb_gh_lib_name"),
                        object.getString("gh_lib_floor_name"),
                        object.getString("gh_rtype_name"),
                        object.getString("gh_rtype_emp"),
                        object.getString("gh_rtype_active"),
                        object.getString("gh_rtype_type")));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.roomTypeAdapter = new RoomTypeAdapter(activity, activity.roomTypeItems, activity);
        activity.roomTypeRecycler.setAdapter(activity.roomTypeAdapter);
        activity.roomTypeRecycler.setVisibility(View.VISIBLE);
    }
}
