package com.fenbevex.gohostel.room.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fills AddRoom's room-type spinner from room_type.php's "view" answer, behind "Select Room Type". */
class AddRoomRoomTypeResponseListener implements Response.Listener<JSONArray> {

    private final AddRoom activity;

    AddRoomRoomTypeResponseListener(AddRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.roomTypeNames.add("Select Room Type");
        activity.roomTypeIds.add("");
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                activity.roomTypeIds.add(object.getString("gh_rtype_id"));
                activity.roomTypeNames.add(object.getString("gh_rtype_name"));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.roomTypeAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, activity.roomTypeNames);
        activity.roomTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        activity.roomTypeSpinner.setAdapter(activity.roomTypeAdapter);
        activity.roomTypeSpinner.setEnabled(true);
    }
}
