package com.fenbevex.gohostel.dueAmt.activity;

import android.view.View;

import com.android.volley.Response;

import app.feature.core.due.items.Due;
import app.feature.core.due.items.DueAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** due_report.php's answer: the members with dues listed, or the not-found text when none. */
class DueResponseListener implements Response.Listener<JSONArray> {

    private final ManageDueAmt activity;

    DueResponseListener(ManageDueAmt activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        ManageDueAmt a = activity;
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.getJSONObject(i);
                a.dueItems.add(new Due(o.getString("id"), o.getString("first_name"), o.getString("contact1"),
                        o.getString("plan_name"), o.getString("due_amount"), o.getString("start_date"),
                        o.getString("end_date")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a.dueAdapter = new DueAdapter(a, a.dueItems, a);
        a.recyclerView.setAdapter(a.dueAdapter);
        if (a.dueItems.size() > 0) {
            a.recyclerView.setVisibility(View.VISIBLE);
        } else {
            a.notFoundView.setVisibility(View.VISIBLE);
        }
        a.progressDialog.dismiss();
    }
}
