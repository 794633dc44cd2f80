package com.fenbevex.gohostel.roomtype.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Stops the loading indicators of RoomTypeMgmt and says the list could not be loaded. */
class RoomTypeListErrorListener implements Response.ErrorListener {

    private final RoomTypeMgmt activity;

    RoomTypeListErrorListener(RoomTypeMgmt activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
