package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;

/** Member blocked: the counts and the list are read again. */
class BlockResponseListener implements Response.Listener<String> {

    private final MemberManagment activity;

    BlockResponseListener(MemberManagment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Member blocked", Toast.LENGTH_SHORT).show();
        activity.loadDashboard(activity.type, activity.planId);
    }
}
