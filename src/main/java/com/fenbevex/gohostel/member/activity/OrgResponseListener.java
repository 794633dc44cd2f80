package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * view_org.php answer for MemberReceipt: the selected hostel's row (libKey) heads the receipt with
 * its name, logo and contact lines; an empty line is hidden.
 */
class OrgResponseListener implements Response.Listener<JSONArray> {

    private final MemberReceipt activity;

    OrgResponseListener(MemberReceipt activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressDialog.dismiss();
        if (response.length() == 0) {
            return;
        }
        JSONObject org = response.optJSONObject(0);
        for (int i = 0; i < response.length(); i++) {
            if (response.optJSONObject(i).optString("libKey").equals(activity.libraryId)) {
                org = response.optJSONObject(i);
            }
        }
        activity.companyNameText.setText(org.optString("orgName"));
        activity.companyAddress1Text.setText("Address: " + org.optString("orgAddress"));
        show(activity.companyAddress2Text, "", org.optString("orgAddress2"));
        show(activity.companyAddress3Text, "", (org.optString("city") + " " + org.optString("state")).trim());
        show(activity.companyEmailText, "Email: ", org.optString("orgEmail"));
        show(activity.companyEmail1Text, "For any query mail us at ", org.optString("orgEmail"));
        show(activity.companyPhoneText, "Phone: ", org.optString("orgPhone"));
        show(activity.companyGstText, "GST: ", org.optString("orgGST"));
        show(activity.companyWebText, "Website: ", org.optString("website"));
        if (!org.optString("logo").equals("")) {
            Picasso.with(activity).load("https://www.app.example/upload/logo/" + org.optString("logo")).into(activity.logoImage);
        } else {
            activity.logoImage.setVisibility(View.GONE);
        }
    }

    private static void show(TextView view, String label, String value) {
        if (value.equals("")) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(label + value);
        }
    }
}
