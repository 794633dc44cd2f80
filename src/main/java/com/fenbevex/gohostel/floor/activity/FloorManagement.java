package com.fenbevex.gohostel.floor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.BaseRetryPolicy;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.feature.floor.adapter.Floor;
import app.core.feature.floor.adapter.FloorAdapter;

/**
 * The floors of the selected hostel (floor.php, types view / add / update / delete): lists them,
 * adds one by name, renames or deletes one. An add, rename or delete answered "1" reloads the list.
 */
public class FloorManagement extends AppCompatActivity implements FloorAdapter.ActionListener {

    private static final String FLOOR_URL = "https://www.backend.example/api_v1/floor.php";

    EditText floorNameEdit;
    RecyclerView floorView;
    TextView notFoundView;
    String memberUid, hostelId;
    List<Floor> floors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_floor_management);
        getSupportActionBar().setTitle("Floors");

        memberUid = getSharedPreferences("appSession", Context.MODE_PRIVATE).getString("muid", "");
        SharedPreferences lib = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        hostelId = lib.getString("libId", "");

        floorNameEdit = findViewById(R.id.et_floor_name);
        notFoundView = findViewById(R.id.tv_notfound);
        floorView = findViewById(R.id.rv_floors);
        floorView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Button addButton = findViewById(R.id.btn_add_floor);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = floorNameEdit.getText().toString().trim();
                if (name.isEmpty()) {
                    floorNameEdit.setError("Enter Floor Name");
                    floorNameEdit.requestFocus();
                    return;
                }
                Map<String, String> params = params("add");
                params.put("gh_floor_name", name);
                send(params, "Floor added");
            }
        });
        loadFloors();
    }

    final void loadFloors() {
        Map<String, String> params = params("view");
        JsonArrayPostRequest request = new JsonArrayPostRequest(FLOOR_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                floors = new ArrayList<>();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        floors.add(new Floor(object.getString("gh_floor_id"), object.getString("gh_floor_name")));
                    }
                } catch (JSONException e) {
                    Toast.makeText(FloorManagement.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                floorView.setAdapter(new FloorAdapter(FloorManagement.this, floors, FloorManagement.this));
                notFoundView.setVisibility(floors.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FloorManagement.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }, params);
        request.setRetryPolicy(new BaseRetryPolicy());
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onFloorAction(final Floor floor, String action) {
        if (action.equals("rename")) {
            final EditText nameEdit = new EditText(this);
            nameEdit.setText(floor.getName());
            new AlertDialog.Builder(this)
                    .setTitle("Rename Floor")
                    .setView(nameEdit)
                    .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String name = nameEdit.getText().toString().trim();
                            if (name.isEmpty()) {
                                Toast.makeText(FloorManagement.this, "Enter Floor Name", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Map<String, String> params = params("update");
                            params.put("gh_floor_id", floor.getId());
                            params.put("gh_floor_name", name);
                            send(params, "Floor renamed");
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (action.equals("delete")) {
            new AlertDialog.Builder(this)
                    .setTitle("Confirm?")
                    .setMessage("Do you want to Delete '" + floor.getName() + "' ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, String> params = params("delete");
                            params.put("gh_floor_id", floor.getId());
                            send(params, "Floor deleted");
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setCancelable(false)
                    .show();
        }
    }

    private Map<String, String> params(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);
        return params;
    }

    private void send(final Map<String, String> params, final String doneMessage) {
        StringRequest request = new StringRequest(Request.Method.POST, FLOOR_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("1")) {
                    Toast.makeText(FloorManagement.this, doneMessage, Toast.LENGTH_SHORT).show();
                    floorNameEdit.setText("");
                    loadFloors();
                } else {
                    Toast.makeText(FloorManagement.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FloorManagement.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new BaseRetryPolicy());
        Volley.newRequestQueue(this).add(request);
    }
}
