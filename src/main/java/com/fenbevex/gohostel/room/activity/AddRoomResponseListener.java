package com.fenbevex.gohostel.room.activity;

import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the rooms were added and the screen closes. */
class AddRoomResponseListener implements Response.Listener<String> {

    private final AddRoom activity;

    AddRoomResponseListener(AddRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Rooms added successfully", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
