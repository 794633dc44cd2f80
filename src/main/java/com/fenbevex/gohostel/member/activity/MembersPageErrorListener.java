package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A further page could not be loaded: the list keeps what it has. */
class MembersPageErrorListener implements Response.ErrorListener {

    private final MemberManagment activity;

    MembersPageErrorListener(MemberManagment activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Could not load more members", Toast.LENGTH_SHORT).show();
    }
}
