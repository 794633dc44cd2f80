package com.fenbevex.gohostel.complaint.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The complaints did not load: the refresh stops and the user is told. */
class ComplaintsErrorListener implements Response.ErrorListener {

    private final MComplain activity;

    ComplaintsErrorListener(MComplain activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(activity, "Something went wrong, try again later", Toast.LENGTH_LONG).show();
    }
}
