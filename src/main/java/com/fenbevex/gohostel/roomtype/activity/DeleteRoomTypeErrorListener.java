package com.fenbevex.gohostel.roomtype.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Closes RoomTypeMgmt's progress dialog and says the delete failed. */
class DeleteRoomTypeErrorListener implements Response.ErrorListener {

    private final RoomTypeMgmt activity;

    DeleteRoomTypeErrorListener(RoomTypeMgmt activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
