package com.fenbevex.gohostel.complaint.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/** Closes the complaint (complaint_details.php type "close"); once closed the reply bar hides. */
class CloseComplainClickListener implements View.OnClickListener, Response.Listener<JSONArray>,
        Response.ErrorListener {

    private final VComplain activity;

    CloseComplainClickListener(VComplain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "close");
        params.put("c_id", activity.complainId);
        Request<JSONArray> request = new JsonArrayPostRequest(ApiUrls.COMPLAINT_DETAILS, this, this, params);
        request.setRetryPolicy(new DetailsRetryPolicy(activity));
        Volley.newRequestQueue(activity).add(request);
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.status = "closed";
        if (activity.complaintData != null) {
            activity.complaintData.setStatus("closed");
        }
        activity.bottomLayout.setVisibility(View.GONE);
        Toast.makeText(activity, "Complaint closed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Something went wrong, try again later", Toast.LENGTH_LONG).show();
    }
}
