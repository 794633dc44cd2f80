package com.fenbevex.gohostel.collection.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import core.ui.shared.plans.list.PlanAdapter;
import core.ui.shared.plans.list.PlanItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** add_plan.php's "view" answer (keys as ManagePlan reads them) fills the filter sheet's list. */
class PlansResponseListener implements Response.Listener<JSONArray> {

    private final CollectionReport activity;
    private final ProgressBar progress;
    private final RecyclerView listView;

    PlansResponseListener(CollectionReport activity, ProgressBar progress, RecyclerView listView) {
        this.activity = activity;
        this.progress = progress;
        this.listView = listView;
    }

    @Override
    public void onResponse(JSONArray response) {
        progress.setVisibility(View.GONE);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.getJSONObject(i);
                activity.planList.add(new PlanItem(o.getString("id"), o.getString("planName"),
                        o.getString("planAmount"), o.getString("planDescription"), o.getString("planDuration"),
                        o.getString("sourceName"), o.getString("AV"), o.getString("BV"), o.getString("CV")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.planAdapter = new PlanAdapter(activity.planList, activity, activity);
        listView.setAdapter(activity.planAdapter);
    }
}
