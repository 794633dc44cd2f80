package com.fenbevex.gohostel.room.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fills AddRoom's floor spinner from floor.php's "view" answer, behind a "Select Floor" entry. */
class AddRoomFloorResponseListener implements Response.Listener<JSONArray> {

    private final AddRoom activity;

    AddRoomFloorResponseListener(AddRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.floorNames.add("Select Floor");
        activity.floorIds.add("");
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                activity.floorIds.add(object.getString("gh_floor_id"));
                activity.floorNames.add(object.getString("gh_floor_name"));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.floorAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, activity.floorNames);
        activity.floorAdapter.setDropDownViewResource(R.layout.spinner_item);
        activity.floorSpinner.setAdapter(activity.floorAdapter);
        activity.floorSpinner.setEnabled(true);
    }
}
