/*
 * Lists the members behind one month's collection, for the member and hostel held in shared
 * preferences. onCreate reads the month name, year and amount from the intent, shows the amount
 * and turns the month name into a two-digit number. It then calls loadMemberDetails, which posts
 * these values to the member-details endpoint and fills the list. One request queue lives as long
 * as the activity and is stopped in onDestroy. Both the back key and the home button go to CGraph
 * and finish this activity.
 */
package com.fenbevex.gohostel.collection.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import app.modules.core.member.list.MemberAdapter;
import common.ui.member.list.adapter.MemberItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CReport extends AppCompatActivity
        implements MemberAdapter.Listener {
    String userId, memberId, libraryId, libraryName, permission;
    RecyclerView reportList;
    List<MemberItem> items;
    MemberAdapter adapter;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    TextView monthText, collectionText;

    /**
     * month, collection and year come from the intent; monthNumber is derived from month in
     * onCreate and is null until then.
     */
    String month = "", collection = "", year = "", monthNumber;


    /**
     * Needs monthNumber and year to be set first, which is why onCreate calls it last. Rows are
     * built from id, first_name, contact1, email, collection and photo_url, with an empty code. A
     * JSONException on any record leaves the list without a new adapter.
     */
    private void loadMemberDetails() {

        items = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("muid", memberId);
        params.put("hostel_id", libraryId);
        params.put("month", monthNumber);
        params.put("year", year);
        params.put("type", "memberdetails");


        String url = "https://www.portal.example/api_v1/coll_all.php";

        JsonArrayPostRequest request = new JsonArrayPostRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            for (int i = 0; i < response.length(); i++) { // Walk through the Array.
                                JSONObject rec = response.getJSONObject(i);

                                MemberItem member = new MemberItem();
                                member.setuId(rec.getString("id"));
                                member.setuCode("");
                                member.setuName(rec.getString("first_name"));
                                member.setuCon1(rec.getString("contact1"));
                                member.setuCon2(rec.getString("email"));
                                member.setuPlace("Rs. "+rec.getString("collection"));

                                member.setuImg(rec.getString("photo_url"));

                                items.add(member);
                            }

                            adapter = new MemberAdapter(getBaseContext(), items);
                            reportList.setAdapter(adapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Dismissed outside the try, so parsing errors still close the dialog.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }, params);
        // single attempt with a 5 second timeout
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // No retries: the first timeout or failure goes straight to the error listener,
                // which only closes the dialog.
                throw error;
            }
        });
        // Uses the queue created in onCreate, which onDestroy stops.
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getBaseContext(), CGraph.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_c_report);
        getSupportActionBar().setTitle("Collection Report");
        // Created before loadMemberDetails runs at the end of onCreate, because that method adds
        // its request to this queue.
        requestQueue = Volley.newRequestQueue(this);

        SharedPreferences session = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = session.getString("uid", "");
        memberId = session.getString("muid", "");
        permission = session.getString("permission", "");

        SharedPreferences hostelPrefs = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = hostelPrefs.getString("libId", "");
        libraryName = hostelPrefs.getString("libName", "");

        monthText = findViewById(R.id.tv_month);
        collectionText = findViewById(R.id.tv_collection);
        // The amount is read under the key "collertion", so the caller must use that exact key.
        // The month must be an English month name, with matching case, for the mapping below to
        // work.
        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");
        collection = getIntent().getStringExtra("collertion");
        monthText.setText(month+" Collection :");
        collectionText.setText("Rs."+collection);


        // Maps the month name to the two-digit number the endpoint takes, so "September" becomes
        // "09"; any other name leaves monthNumber null.
        if (month.equals("January")) {
            monthNumber = "01";
        }else if (month.equals("February")) {
            monthNumber = "02";
        }else if (month.equals("March")) {
            monthNumber = "03";
        }else if (month.equals("April")) {
            monthNumber = "04";
        }else if (month.equals("May")) {
            monthNumber = "05";
        }else if (month.equals("June")) {
            monthNumber = "06";
        }else if (month.equals("July")) {
            monthNumber = "07";
        }else if (month.equals("August")) {
            monthNumber = "08";
        }else if (month.equals("September")) {
            monthNumber = "09";
        }else if (month.equals("October")) {
            monthNumber = "10";
        }else if (month.equals("November")) {
            monthNumber = "11";
        }else if (month.equals("December")) {
            monthNumber = "12";
        }


        reportList = findViewById(R.id.rv_c_report);
        reportList.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        reportList.setLayoutManager(llm);

        loadMemberDetails();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so that it dispatches no more requests once the activity is destroyed.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home behaves like the back key: it starts CGraph, plays the same slide animation
                // and finishes this activity.
                Intent intent = new Intent(getBaseContext(), CGraph.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                break;


            default:
                break;
        }

        return true;
    }

}
