package com.fenbevex.gohostel.member.activity;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.main.home.dash.DashAdapter;
import app.core.main.home.dash.DashItem;

/**
 * dashboard.php answer (the counts MainActivity reads, plus vip_member and block_member): the
 * header tiles show the member categories with their counts (a tile opens its category); VIP and
 * blocked lists show a filter bar instead of the header. The category's members load next.
 */
class DashboardResponseListener implements Response.Listener<String> {

    private final MemberManagment activity;
    private final String membertype, planId;

    DashboardResponseListener(MemberManagment activity, String membertype, String planId) {
        this.activity = activity;
        this.membertype = membertype;
        this.planId = planId;
    }

    @Override
    public void onResponse(String response) {
        activity.headProgress.setVisibility(View.GONE);
        JSONObject counts;
        try {
            counts = new JSONObject(response);
        } catch (JSONException e) {
            counts = new JSONObject();
        }
        List<DashItem> tiles = new ArrayList<>();
        tiles.add(new DashItem("live", "Live Members", counts.optString("live_member", "0")));
        tiles.add(new DashItem("total", "Total Members", counts.optString("total_member", "0")));
        tiles.add(new DashItem("expired", "Expired", counts.optString("expired_member", "0")));
        tiles.add(new DashItem("expired13", "Expiring in 1-3 Days", counts.optString("mem_exp_1_3", "0")));
        tiles.add(new DashItem("expired47", "Expiring in 4-7 Days", counts.optString("mem_exp_4_7", "0")));
        tiles.add(new DashItem("expired815", "Expiring in 8-15 Days", counts.optString("mem_exp_8_15", "0")));
        tiles.add(new DashItem("vip", "VIP Members", counts.optString("vip_member", "0")));
        tiles.add(new DashItem("block", "Blocked", counts.optString("block_member", "0")));
        activity.headerRecycler.setAdapter(new DashAdapter(activity, tiles));
        if (membertype.equalsIgnoreCase("vip") || membertype.equalsIgnoreCase("block")) {
            activity.pageNameText.setText(membertype.equalsIgnoreCase("vip") ? "VIP Members" : "Blocked Members");
            activity.filterLayout.setVisibility(View.VISIBLE);
            activity.headerLayout.setVisibility(View.GONE);
        }
        activity.loadMembers(membertype, planId);
    }
}
