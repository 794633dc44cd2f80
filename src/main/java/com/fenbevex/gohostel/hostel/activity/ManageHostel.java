package com.fenbevex.gohostel.hostel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.BaseRetryPolicy;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import app.data.remote.model.entity.Hostel;

/** The owner's hostels (view_org.php): tapping one makes it the selected hostel, Edit opens AddHostel filled. */
public class ManageHostel extends AppCompatActivity {
    String muid;
    RecyclerView hostelList;
    TextView emptyText;
    ProgressBar progressBar;
    List<Hostel> hostels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_manage_hostel);
        getSupportActionBar().setTitle("Manage Hostel");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        muid = getSharedPreferences("appSession", MODE_PRIVATE).getString("muid", "");
        hostelList = findViewById(R.id.rv_hostel);
        hostelList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        emptyText = findViewById(R.id.tv_nohostel);
        progressBar = findViewById(R.id.pbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a hostel added or edited in AddHostel shows at once.
        loadHostels();
    }

    private void loadHostels() {
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("muid", muid);
        JsonArrayPostRequest request = new JsonArrayPostRequest("https://www.stay-manager.example/api_v1/view_org.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        hostels = new ArrayList<>();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                hostels.add(new Hostel(response.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hostelList.setAdapter(new HostelAdapter(hostels, ManageHostel.this));
                        emptyText.setVisibility(hostels.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ManageHostel.this, "Server Not Responding", Toast.LENGTH_SHORT).show();
                    }
                }, params);
        request.setRetryPolicy(new BaseRetryPolicy());
        Volley.newRequestQueue(this).add(request);
    }

    /** Makes the hostel the selected one and goes back to a fresh dashboard. */
    void onHostelChosen(Hostel hostel) {
        selectHostel(this, hostel);
        Toast.makeText(this, hostel.getOrgName() + " selected", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    void onEditHostel(Hostel hostel) {
        Intent intent = new Intent(this, AddHostel.class);
        intent.putExtra("libDetails", hostel);
        startActivity(intent);
    }

    /**
     * Stores a hostel under the "selectedLib" keys the screens read. The subscription and member
     * count kept there belong to the previously selected hostel, so they are dropped.
     */
    public static void selectHostel(Context context, Hostel hostel) {
        SharedPreferences.Editor editor = context.getSharedPreferences("selectedLib", MODE_PRIVATE).edit();
        editor.putString("libId", hostel.getLibId());
        editor.putString("libName", hostel.getOrgName());
        editor.putString("libDisplayName", hostel.getDisplayName());
        editor.putString("libDate", hostel.getCreatedOn());
        editor.putString("libtype", hostel.getOrgType());
        editor.putString("libsbed", hostel.getShowFlag());
        editor.remove("user_Sub_ID");
        editor.remove("user_Sub_Ord_ID");
        editor.remove("user_Sub_P_Mode");
        editor.remove("user_Sub_Expire");
        editor.remove("sub_status");
        editor.remove("allMembers");
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_addItem) {
            startActivity(new Intent(this, AddHostel.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
