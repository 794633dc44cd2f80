package com.fenbevex.gohostel.smstemplate.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.smstemplate.adapter.SmsTemplate;
import com.fenbevex.gohostel.smstemplate.adapter.SmsTemplateAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shows the templates of view_smstemplate.php whose temp_type is the chosen type. */
class LoadTemplatesSuccessListener implements Response.Listener<JSONArray> {

    private final ManageSMSTemplate activity;
    private final String type;

    LoadTemplatesSuccessListener(ManageSMSTemplate activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressBar.setVisibility(View.GONE);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                if (object.getString("temp_type").equalsIgnoreCase(type)) {
                    activity.templates.add(new SmsTemplate(object.getString("temp_id"), object.getString("header"),
                            object.getString("content"), object.getString("temp_type")));
                }
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.adapter = new SmsTemplateAdapter(activity, activity.templates, activity);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.recyclerView.setVisibility(View.VISIBLE);
        if (activity.templates.isEmpty()) {
            Toast.makeText(activity, "No templates found", Toast.LENGTH_SHORT).show();
        }
    }
}
