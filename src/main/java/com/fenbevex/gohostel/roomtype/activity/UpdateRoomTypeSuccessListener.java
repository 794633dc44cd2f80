package com.fenbevex.gohostel.roomtype.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the type was updated: back to a freshly loaded RoomTypeMgmt. */
class UpdateRoomTypeSuccessListener implements Response.Listener<String> {

    private final AddRoomType activity;

    UpdateRoomTypeSuccessListener(AddRoomType activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Room type updated successfully", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, RoomTypeMgmt.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
