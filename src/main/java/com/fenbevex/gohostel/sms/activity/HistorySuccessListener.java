package com.fenbevex.gohostel.sms.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.sms.adapter.SmsHistoryAdapter;
import com.fenbevex.gohostel.sms.adapter.SmsHistoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Shows sms_history.php's sent messages. */
class HistorySuccessListener implements Response.Listener<JSONArray> {

    private final SmsHistory activity;
    private final ProgressDialog progressDialog;
    private final List<SmsHistoryItem> smsList;

    /** Keeps the dialog and list of its own load, as each load makes new ones. */
    HistorySuccessListener(SmsHistory activity) {
        this.activity = activity;
        this.progressDialog = activity.progressDialog;
        this.smsList = activity.smsList;
    }

    @Override
    public void onResponse(JSONArray response) {
        progressDialog.dismiss();
        activity.refreshLayout.setRefreshing(false);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                smsList.add(new SmsHistoryItem(object.getString("name"), object.getString("mobile"),
                        object.getString("message"), object.getString("date")));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.adapter = new SmsHistoryAdapter(activity, smsList);
        activity.recyclerView.setAdapter(activity.adapter);
        if (smsList.isEmpty()) {
            Toast.makeText(activity, "No SMS sent yet", Toast.LENGTH_SHORT).show();
        }
    }
}
