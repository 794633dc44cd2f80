package com.fenbevex.gohostel.roomtype.activity;

import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the type was deleted: the list is loaded again. */
class DeleteRoomTypeSuccessListener implements Response.Listener<String> {

    private final RoomTypeMgmt activity;

    DeleteRoomTypeSuccessListener(RoomTypeMgmt activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Room type deleted successfully", Toast.LENGTH_SHORT).show();
            activity.loadRoomTypes();
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
