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
        ViewExcel a = activity;
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.getJSONObject(i);
                a.members.add(new MemberReportItem(o.getString("id"), o.getString("first_name"),
                        o.getString("contact1"), o.getString("email"), o.getString("plan_name"),
                        o.getString("join_date"), o.getString("exp_date")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a.memberAdapter = new MemberReportAdapter(a, a.members);
        a.reportList.setAdapter(a.memberAdapter);
        if (a.members.size() > 0) {
            a.headerLayout.setVisibility(View.VISIBLE);
            a.exportButton.setVisibility(View.VISIBLE);
        }
        a.progressDialog.dismiss();
    }
}
