package com.fenbevex.gohostel.member.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.fenbevex.gohostel.model.MemberData;

import org.json.JSONArray;

import app.modules.core.member.list.MemberAdapter;

/**
 * First page of a category (or a search): the members fill the list, or the "not found" text
 * shows. For the paged categories, reaching the list's end asks for the next page, as long as the
 * last page brought members.
 */
class MembersResponseListener implements Response.Listener<JSONArray> {

    private final MemberManagment activity;
    private final String membertype, planId;

    MembersResponseListener(MemberManagment activity, String membertype, String planId) {
        this.activity = activity;
        this.membertype = membertype;
        this.planId = planId;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.memberProgress.setVisibility(View.GONE);
        activity.searchProgress.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        for (int i = 0; i < response.length(); i++) {
            activity.members.add(new MemberData(response.optJSONObject(i)));
        }
        activity.memberAdapter = new MemberAdapter(activity.members, activity, activity);
        activity.memberRecycler.setAdapter(activity.memberAdapter);
        activity.memberRecycler.clearOnScrollListeners();
        if (activity.members.isEmpty()) {
            activity.notFoundText.setVisibility(View.VISIBLE);
            activity.reloadButton.setVisibility(View.VISIBLE);
            return;
        }
        activity.listContainer.setVisibility(View.VISIBLE);
        if (membertype.matches("(?i)total|live|expired|expired13|expired47|expired815")) {
            activity.memberRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int requestedAt = -1;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && activity.members.size() != requestedAt) {
                        requestedAt = activity.members.size();
                        activity.currentPage++;
                        activity.loadMembersPage(membertype, activity.currentPage, planId);
                    }
                }
            });
        }
    }
}
