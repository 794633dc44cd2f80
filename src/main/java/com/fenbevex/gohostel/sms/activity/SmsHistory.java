/*
 * Shows the SMS history of the selected hostel. onCreate reads muid and the hostel id from shared
 * preferences, sets up a vertical RecyclerView and calls loadHistory, which posts both ids to the
 * sms_history endpoint. That request's success listener, error listener and retry policy get this
 * activity. A swipe-to-refresh listener and a scroll listener, which also hold this activity, are
 * attached after the first load is queued.
 */
package com.fenbevex.gohostel.sms.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.sms.adapter.SmsHistoryAdapter;
import com.fenbevex.gohostel.sms.adapter.SmsHistoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SmsHistory extends AppCompatActivity {

    LinearLayout mainLayout;
    RecyclerView recyclerView;
    List<SmsHistoryItem> smsList;
    SmsHistoryAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    ProgressDialog progressDialog;
    String userId, muid, permission, libraryId;


    /**
     * Replaces smsList with a new empty list and shows a wait dialog before queueing, so each
     * reload starts from no rows in this list. Only muid and hostel_id are sent, and either is an
     * empty string when never stored; a new Volley queue is built on each call.
     */
    void loadHistory() {
        smsList = new ArrayList<>();
        progressDialog = new ProgressDialog(SmsHistory.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        String url = "https://www.backend.example/api_v1/sms_history.php";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("muid", muid);
        params.put("hostel_id", libraryId);

        Request<JSONArray> jsonReq = new JsonArrayPostRequest(url,
                new HistorySuccessListener(SmsHistory.this),
                new HistoryErrorListener(SmsHistory.this), params);
        jsonReq.setRetryPolicy(new HistoryRetryPolicy(SmsHistory.this));
        Volley.newRequestQueue(this).add(jsonReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(SmsHistory.this, "");
        setContentView(R.layout.a_sms_history);
        getSupportActionBar().setTitle("SMS History");

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
        muid = sharedPreferences.getString("muid", "");
        permission = sharedPreferences.getString("permission", "");

        SharedPreferences sh = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = sh.getString("libId", "");

        mainLayout = (LinearLayout) findViewById(R.id.mainll);

        recyclerView = (RecyclerView) findViewById(R.id.rv_smshistory);
        // With nested scrolling off, the list does not pass its scroll on to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // Loading starts before the refresh layout is looked up, so refreshLayout is still null
        // when the request is queued.
        loadHistory();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));
        recyclerView.addOnScrollListener(new HistoryScrollListener(this));
    }
}
