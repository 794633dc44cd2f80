package com.fenbevex.gohostel.planmaster.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills AddPlan's plan-type spinner from room_type.php's "view" answer, behind "Select Plan Type";
 * the plan's current type (by name or id), when given, is preselected.
 */
class RoomTypesResponseListener implements Response.Listener<JSONArray> {

    private final AddPlan activity;
    private final String roomType;

    RoomTypesResponseListener(AddPlan activity, String roomType) {
        this.activity = activity;
        this.roomType = roomType;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.roomTypeNames.add("Select Plan Type");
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
        activity.planTypeSpinner.setAdapter(activity.roomTypeAdapter);
        int position = activity.roomTypeNames.indexOf(roomType);
        if (position < 1) {
            position = activity.roomTypeIds.indexOf(roomType);
        }
        if (!roomType.equals("") && position > 0) {
            activity.planTypeSpinner.setSelection(position);
        }
    }
}
