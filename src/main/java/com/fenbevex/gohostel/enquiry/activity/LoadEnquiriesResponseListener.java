package com.fenbevex.gohostel.enquiry.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.feature.core.enquiry.items.Enquiry;
import app.feature.core.enquiry.items.EnquiryAdapter;

/**
 * Shows the enquiries of view_enquiry.php, tfollow_up.php or search_enquiry.php; an empty answer
 * shows the "nothing found" panel instead of the list.
 */
class LoadEnquiriesResponseListener implements Response.Listener<JSONArray> {

    private final ManageEnquiry activity;
    private final ProgressDialog progressDialog;
    private final List<Enquiry> enquiries;

    /** Keeps the dialog and list of its own load, as each load makes new ones. */
    LoadEnquiriesResponseListener(ManageEnquiry activity, String search) {
        this.activity = activity;
        this.progressDialog = activity.progressDialog;
        this.enquiries = activity.enquiries;
    }

    @Override
    public void onResponse(JSONArray response) {
        progressDialog.dismiss();
        activity.swipeRefresh.setRefreshing(false);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                enquiries.add(new Enquiry(object.getString("enquiry_id"), object.getString("enquiry_no"),
                        object.getString("name"), object.getString("mobile"), object.getString("address"),
                        object.getString("enquiry_date"), object.getString("followup_date"),
                        object.getString("description"), object.getString("rtype_id")));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.enquiryAdapter = new EnquiryAdapter(activity, enquiries, activity);
        activity.enquiryList.setAdapter(activity.enquiryAdapter);
        if (enquiries.isEmpty()) {
            activity.noSearchLayout.setVisibility(View.VISIBLE);
        } else {
            activity.listLayout.setVisibility(View.VISIBLE);
        }
    }
}
