package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.model.MemberData;

/** Member unblocked: the counts and the list are read again. */
class UnblockResponseListener implements Response.Listener<String> {

    private final MemberManagment activity;
    private final MemberData member;

    UnblockResponseListener(MemberManagment activity, MemberData member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, member.getName() + " unblocked", Toast.LENGTH_SHORT).show();
        activity.loadDashboard(activity.type, activity.planId);
    }
}
