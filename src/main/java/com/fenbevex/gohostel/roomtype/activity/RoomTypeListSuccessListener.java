package com.fenbevex.gohostel.roomtype.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.roomtype.adapter.RoomType;
import com.fenbevex.gohostel.roomtype.adapter.RoomTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fills RoomTypeMgmt's list from room_type.php's "view" answer. */
class RoomTypeListSuccessListener implements Response.Listener<JSONArray> {

    private final RoomTypeMgmt activity;

    RoomTypeListSuccessListener(RoomTypeMgmt activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressDialog.dismiss();
        activity.refreshLayout.setRefreshing(false);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                activity.roomTypes.add(new RoomType(
                        object.getString("gh_rtype_id"),
                        object.getString("hb_gh_lib_name"),
                        object.getString("gh_lib_floor_name"),
                        object.getString("gh_rtype_name"),
                        object.getString("gh_rtype_emp"),
                        object.getString("gh_rtype_active"),
                        object.getString("gh_rtype_type")));
            }
            activity.adapter = new RoomTypeAdapter(activity, activity.roomTypes, activity);
            activity.recyclerView.setAdapter(activity.adapter);
            activity.recyclerView.setVisibility(View.VISIBLE);
            if (response.length() == 0) {
                Toast.makeText(activity, "No Room types found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
