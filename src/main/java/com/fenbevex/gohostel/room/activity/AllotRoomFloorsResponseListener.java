package com.fenbevex.gohostel.room.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.feature.floor.adapter.Floor;
import app.core.feature.floor.adapter.FloorAdapter;

/** Shows floor.php's "view" answer as AllotRoom's strip of floors. */
class AllotRoomFloorsResponseListener implements Response.Listener<JSONArray> {

    private final AllotRoom activity;

    AllotRoomFloorsResponseListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.floorProgress.setVisibility(View.GONE);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                activity.floorItems.add(new Floor(object.getString("gh_floor_id"), object.getString("gh_floor_name")));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.floorAdapter = new FloorAdapter(activity, activity.floorItems, activity);
        activity.floorRecycler.setAdapter(activity.floorAdapter);
        activity.floorRecycler.setVisibility(View.VISIBLE);
    }
}
