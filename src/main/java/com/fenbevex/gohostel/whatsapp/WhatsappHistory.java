/*
 * Shows a vertical list of messaging history entries for the current member and hostel. onCreate
 * reads the member id and selected hostel id from two SharedPreferences files, sets up the
 * RecyclerView, then calls loadHistory. loadHistory resets the item list, shows a blocking
 * progress dialog and posts a request carrying those ids. The response and error listeners, and
 * the retry policy, are each built with this activity.
 */
package com.fenbevex.gohostel.whatsapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.sms.history.HistoryAdapter;
import app.ui.list.sms.history.HistoryItem;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class WhatsappHistory extends AppCompatActivity {
    RecyclerView historyList;
    List<HistoryItem> items;
    HistoryAdapter adapter;
    String uid,memberUid,permission,libid;
    LinearLayout mainLayout;
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this,"");
        setContentView(R.layout.a_whatsapp_history);
        getSupportActionBar().setTitle("Whatsapp History");
        // Values come from the "appSession" file; a missing key yields an empty string, which is
        // then sent as is.
        SharedPreferences pf = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        uid = pf.getString("uid", "");
        memberUid = pf.getString("muid", "");
        permission = pf.getString("permission", "");
        // The same variable is reused to read the hostel id from a second file, "selectedLib".
        pf = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libid = pf.getString("libId", "");

        mainLayout =  (LinearLayout)findViewById(R.id.mainll) ;
        historyList = (RecyclerView) findViewById(R.id.rv_smshistory);
        // Turns off nested scrolling so the list does not pass scroll events to a nested-scrolling
        // parent.
        historyList.setNestedScrollingEnabled(false);
        LinearLayoutManager llmh = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        historyList.setLayoutManager(llmh);
        loadHistory() ;
     }
    private void loadHistory () {
        // A fresh empty list replaces any earlier one on every load.
        items = new ArrayList<>();
        // Kept in a field rather than a local, so the dialog outlives this method.
        progress=new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.show();
        Map<String, String> params = new HashMap<>();
        // Only muid and hostel_id go in the POST body; uid and permission are read but not sent.
        params.put("muid",memberUid) ;
        params.put("hostel_id",libid) ;
        Request<JSONArray> req = new JsonArrayPostRequest("https://www.dormapp.example/api_v1/smsw_history.php",
                new HistoryResponseListener(this), new HistoryErrorListener(this), params);
        // Replaces Volley's default timeout and retry behaviour for this request.
        req.setRetryPolicy(new HistoryRetryPolicy(this));
        // Builds a new request queue on each call instead of sharing one.
        Volley.newRequestQueue(this).add(req);
    }
}
