package com.fenbevex.gohostel.enrollfee;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;

/** Shows the hostel's stored fee ("enroll_fee" of the answer's first row; none shows empty). */
class EnrollFeeResponseListener implements Response.Listener<JSONArray> {

    private final ManageEnrollFee activity;

    EnrollFeeResponseListener(ManageEnrollFee activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressDialog.dismiss();
        activity.swipeRefresh.setRefreshing(false);
        activity.storedFee = response.length() > 0 ? response.optJSONObject(0).optString("enroll_fee") : "";
        activity.enrollFeeField.setText(activity.storedFee);
        if (response.length() == 0) {
            Snackbar.make(activity.mainLayout, "No amount set yet", Snackbar.LENGTH_SHORT).show();
        }
    }
}
