package com.fenbevex.gohostel.roomtype.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Closes AddRoomType's progress dialog and says the request failed. */
class UpdateRoomTypeErrorListener implements Response.ErrorListener {

    private final AddRoomType activity;

    UpdateRoomTypeErrorListener(AddRoomType activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
