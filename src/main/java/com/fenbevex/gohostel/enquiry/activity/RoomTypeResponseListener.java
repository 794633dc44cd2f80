package com.fenbevex.gohostel.enquiry.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills AddEnquiry's room-type spinner from room_type.php's "view" answer, behind "Select Room
 * Type", and selects the enquiry's own type when one was given.
 */
class RoomTypeResponseListener implements Response.Listener<JSONArray> {

    private final AddEnquiry activity;
    private final String roomTypeId;

    RoomTypeResponseListener(AddEnquiry activity, String roomTypeId) {
        this.activity = activity;
        this.roomTypeId = roomTypeId;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.roomTypes.add("Select Room Type");
        activity.roomTypeIds.add("");
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                activity.roomTypeIds.add(object.getString("gh_rtype_id"));
                activity.roomTypes.add(object.getString("gh_rtype_name"));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.roomTypeAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, activity.roomTypes);
        activity.roomTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        activity.roomTypeSpinner.setAdapter(activity.roomTypeAdapter);
        int selected = activity.roomTypeIds.indexOf(roomTypeId);
        if (selected > 0) {
            activity.roomTypeSpinner.setSelection(selected);
        }
    }
}
