package com.fenbevex.gohostel.planmaster.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The room types could not be loaded: the plan-type spinner stays empty. */
class RoomTypesErrorListener implements Response.ErrorListener {

    private final AddPlan activity;

    RoomTypesErrorListener(AddPlan activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Could not load plan types", Toast.LENGTH_SHORT).show();
    }
}
