/*
 * Lets a user add rooms or units to the hostel chosen in the "selectedLib" preferences. onCreate
 * reads the session and hostel values, binds the form views and shows or hides the bed-count row
 * by hostel type. It then fires two Volley POSTs, one for floors and one for room types, and
 * attaches the spinner and submit listeners. Each request, listener and retry policy is handed
 * this activity, which holds the shared lists, selected ids and form fields they work with.
 */
package com.fenbevex.gohostel.room.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddRoom extends AppCompatActivity {

    /**
     * Replaced by a new dialog on each submitRoom call, so it refers only to the most recent
     * submit.
     */
    ProgressDialog progressDialog;
    Spinner floorSpinner,roomTypeSpinner;
    ArrayAdapter<String> floorAdapter,roomTypeAdapter;
    /**
     * Two pairs of lists, names and ids, one pair for floors and one for room types; each load
     * call replaces its pair with empty lists before the request is sent.
     */
    ArrayList<String> floorNames,floorIds,roomTypeNames,roomTypeIds;

    EditText bedCountEdit,prefixEdit,fromEdit,toEdit;
    String roomPrefix,roomUnitNo;
    Button submitButton;
    LinearLayout noOfBedsLayout;

    LinearLayout mainLayout;
    String hostelId,memberUid,userId,permission;
    String selectedFloorId,selectedFloorName,selectedRoomTypeId,selectedRoomTypeName;
    String libType;

    /**
     * Posts type=view, muid and hostel_id to floor.php. The response and error go to listener
     * objects that hold this activity, and each call builds a new request queue. searchText is not
     * put into the request.
     */
    private void loadFloors(String searchText)
    {
        // New lists are created before the request goes out, so a repeated load does not add to
        // entries from an earlier one.
        floorNames= new ArrayList<String>();
        floorIds= new ArrayList<String>();
        Map<String,String> params = new HashMap<String, String>();
        params.put("type","view");
        params.put("muid",memberUid);
        params.put("hostel_id",hostelId);

        JsonArrayPostRequest request = new JsonArrayPostRequest("https://www.backend.example/api_v1/floor.php",
                new AddRoomFloorResponseListener(this), new AddRoomFloorErrorListener(this), params);
        request.setRetryPolicy(new AddRoomFloorRetryPolicy(this));
        Volley.newRequestQueue(this).add(request);

    }

    /**
     * Same flow as loadFloors, but posts to room_type.php and resets the room-type lists.
     */
    private void loadRoomTypes(String searchText)
    {
        roomTypeNames= new ArrayList<String>();
        roomTypeIds= new ArrayList<String>();
        Map<String,String> params = new HashMap<String, String>();
        params.put("type","view");
        params.put("muid",memberUid);
        params.put("hostel_id",hostelId);

        JsonArrayPostRequest request = new JsonArrayPostRequest("https://www.backend.example/api_v1/room_type.php",
                new AddRoomRoomTypeResponseListener(this), new AddRoomRoomTypeErrorListener(this), params);
        request.setRetryPolicy(new AddRoomRoomTypeRetryPolicy(this));
        Volley.newRequestQueue(this).add(request);

    }

    /**
     * No params map is built here; AddRoomRequest is given this activity instead. The progress
     * dialog is shown before the request is queued.
     */
    final void submitRoom() {
        progressDialog = new ProgressDialog(AddRoom.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        // The replaceAll finds no spaces in the literal, so the URL ends in room.php.
        AddRoomRequest stringRequest = new AddRoomRequest(this, Request.Method.POST,
                "https://www.backend.example/api_v1/" + "room.php".replaceAll(" ", "%20"),
                new AddRoomResponseListener(this),
                new AddRoomErrorListener(this));
        stringRequest.setRetryPolicy(new AddRoomRetryPolicy(this));
        Volley.newRequestQueue(AddRoom.this).add(stringRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this,"");
        setContentView(R.layout.a_add_room);
        getSupportActionBar().setTitle("Add Room/Unit");
        // Values missing from the session default to "", and empty strings are then sent as muid.
        SharedPreferences pref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId=pref.getString("uid","");
        memberUid=pref.getString("muid","");
        permission=pref.getString("permission","");
        // libId becomes hostelId, which every request sends as hostel_id.
        SharedPreferences preferences=getSharedPreferences("selectedLib",Context.MODE_PRIVATE);
        hostelId= preferences.getString("libId","");
        libType=preferences.getString("libtype","");

        mainLayout = (LinearLayout) findViewById(R.id.mainll);
        floorSpinner=(Spinner)findViewById(R.id.sp_floor);
        roomTypeSpinner=(Spinner)findViewById(R.id.sp_rtype);

        // Both spinners start disabled, and nothing in this class turns them back on.
        floorSpinner.setEnabled(false);
        roomTypeSpinner.setEnabled(false);

        noOfBedsLayout=(LinearLayout)findViewById(R.id.llnob);
        bedCountEdit=(EditText) findViewById(R.id.et_nob);
        prefixEdit=(EditText) findViewById(R.id.et_prefix);
        fromEdit=(EditText) findViewById(R.id.et_from);
        toEdit=(EditText) findViewById(R.id.et_to);
        submitButton=(Button)findViewById(R.id.btn_submit);

        // The match ignores case, so "Corporate" also hides the bed count; any other value,
        // including "", shows it.
        if(libType.equalsIgnoreCase("corporate"))
        {
            noOfBedsLayout.setVisibility(View.GONE);
        }else
        {
            noOfBedsLayout.setVisibility(View.VISIBLE);
        }

        // Both requests are queued back to back, and their responses may arrive in either order.
        loadFloors("");
        loadRoomTypes("");

        //SPINNER LISTENER

        floorSpinner.setOnItemSelectedListener(new AddRoomFloorSelectedListener(this));

        roomTypeSpinner.setOnItemSelectedListener(new AddRoomRoomTypeSelectedListener(this));

        //ADD BUTTON CLICK-----------------------
        submitButton.setOnClickListener(new AddRoomSubmitListener(this));

    }
}
