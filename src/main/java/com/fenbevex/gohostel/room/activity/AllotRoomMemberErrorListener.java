package com.fenbevex.gohostel.room.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The member could not be loaded: hides the progress bar and the empty details. */
class AllotRoomMemberErrorListener implements Response.ErrorListener {

    private final AllotRoom activity;

    AllotRoomMemberErrorListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.memberProgress.setVisibility(View.GONE);
        activity.memberDetailsLayout.setVisibility(View.GONE);
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
