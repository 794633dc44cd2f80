package com.fenbevex.gohostel.room.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Closes AddRoom's progress dialog and says the rooms were not added. */
class AddRoomErrorListener implements Response.ErrorListener {

    private final AddRoom activity;

    AddRoomErrorListener(AddRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
