package com.fenbevex.gohostel.whatsapp;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.list.sms.history.HistoryAdapter;
import app.ui.list.sms.history.HistoryItem;

/** Shows smsw_history.php's sent WhatsApp messages. */
class HistoryResponseListener implements Response.Listener<JSONArray> {

    private final WhatsappHistory activity;

    HistoryResponseListener(WhatsappHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progress.dismiss();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                activity.items.add(new HistoryItem(object.getString("name"), object.getString("mobile"),
                        object.getString("message"), object.getString("date")));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.adapter = new HistoryAdapter(activity, activity.items);
        activity.historyList.setAdapter(activity.adapter);
        if (activity.items.isEmpty()) {
            Toast.makeText(activity, "No messages sent yet", Toast.LENGTH_SHORT).show();
        }
    }
}
