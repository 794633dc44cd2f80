package com.fenbevex.gohostel.excelReport.activity;

import android.view.View;

import com.android.volley.Response;

import app.hostel.module.excel.list.MemberReportAdapter;
import app.hostel.module.excel.list.MemberReportItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The members of the chosen type: listed, with the header and export button when there are any. */
class MemberResponseListener implements Response.Listener<JSONArray> {

    private final ViewExcel activity;

    MemberResponseListener(ViewExcel activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.getJSONObject(i);
                activity.members.add(new MemberReportItem(o.getString("id"), o.getString("first_name"),
                        o.getString("contact1"), o.getString("email"), o.getString("plan_name"),
                        o.getString("join_date"), o.getString("exp_date")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.memberAdapter = new MemberReportAdapter(activity, activity.members);
        activity.reportList.setAdapter(activity.memberAdapter);
        if (activity.members.size() > 0) {
            activity.headerLayout.setVisibility(View.VISIBLE);
            activity.exportButton.setVisibility(View.VISIBLE);
        }
        activity.progressDialog.dismiss();
    }
}
