package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.fenbevex.gohostel.model.MemberData;

import org.json.JSONArray;

/** A further page of the category: its members are added under those already listed. */
class MembersPageResponseListener implements Response.Listener<JSONArray> {

    private final MemberManagment activity;

    MembersPageResponseListener(MemberManagment activity, String membertype) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            activity.members.add(new MemberData(response.optJSONObject(i)));
        }
        activity.memberAdapter.notifyDataSetChanged();
    }
}
