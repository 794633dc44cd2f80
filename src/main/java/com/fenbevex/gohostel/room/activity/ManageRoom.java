/*
 * Screen for managing a hostel's rooms: it lists the floors, then the rooms and bed counters of
 * the chosen floor, and sends room and bed changes to the server. onCreate reads the session
 * values and loads the floors. onFloorSelected stores the floor id and loads that floor's rooms.
 * onRoomAction, onBedAction and onRoomTypeChanged each show a dialog and then POST a typed request
 * to room.php. When the reply is exactly 1, the stored floor is reloaded. One RequestQueue, the
 * selectedFloorId field and a shared progressDialog field link all these steps.
 */
package com.fenbevex.gohostel.room.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import app.modules.core.beds.items.Bed;
import app.core.feature.room.adapter.BedAdapter;
import com.fenbevex.gohostel.room.adapter.Room;
import app.modules.core.rooms.items.RoomTypeEditAdapter;
import app.core.feature.room.adapter.RoomAdapter;
import com.fenbevex.gohostel.roomtype.adapter.RoomType;
import com.fenbevex.gohostel.roomtype.adapter.RoomTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the listener to every adapter it creates. That routes floor picks,
 * room actions, bed actions and room type changes back into the methods below.
 */
public class ManageRoom extends AppCompatActivity implements RoomAdapter.FloorSelectListener, BedAdapter.BedActionListener, RoomTypeAdapter.RoomTypeAdapterListener, RoomTypeEditAdapter.RoomTypeActionListener {


    /**
     * These are read from shared preferences in onCreate. memberUid goes out as "muid" in every
     * request, and libraryId goes out as "hostel_id", or as "lib" in refreshRooms.
     */
    String userId, permission,memberUid,libraryId;
    /**
     * Each write request replaces this field with a new dialog. Its reply callback dismisses
     * whichever dialog the field holds when the reply arrives.
     */
    ProgressDialog progressDialog;
    /**
     * The info sheet and the edit-room sheet share this field. Their close buttons dismiss the
     * sheet most recently assigned here.
     */
    BottomSheetDialog bottomSheet;
    ProgressBar progressBar,floorProgressBar;
    TextView roomCountView,bedCountView,freeBedCountView,occupiedBedCountView,notFoundView;
    /**
     * roomTypeView and bedsView live inside the edit-room sheet. They are looked up again each
     * time that sheet opens.
     */
    RecyclerView floorView,roomTypeView,bedsView;
    SwipeRefreshLayout swipeRefresh;
    MenuItem addMemberItem;
    /**
     * rooms is replaced by a new list on every room load, and RoomAdapter is rebuilt around the
     * new list once the reply is parsed.
     */
    List<Room> rooms,selectedRooms;
    RecyclerView roomsView;
    RoomTypeAdapter roomTypeAdapter;
    RoomTypeEditAdapter roomTypeEditAdapter;
    RoomAdapter roomAdapter;
    BedAdapter bedAdapter;

    List<RoomType> roomTypeList;
    List<Bed> bedList;
    // One queue serves every request of this screen; it is stopped in onDestroy.
    RequestQueue requestQueue;
    int selectedFloorIndex = 0;
    /**
     * This is the id of the floor last picked in onFloorSelected. Every room or bed change reloads
     * this floor when it succeeds.
     */
    String selectedFloorId = "";
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityHelper.setupActivity(ManageRoom.this, "");
        setContentView(R.layout.a_manage_room);
        getSupportActionBar().setTitle("Manage Room/Unit");

        // A missing key yields an empty string, and that string is then sent as it is in the
        // request parameters.
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
        memberUid = sharedPreferences.getString("muid", "");
        permission = sharedPreferences.getString("permission", "");
        SharedPreferences sharedPreferences1 = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libraryId = sharedPreferences1.getString("libId", "");

        // The progress bars and the not-found text start hidden. Each load method shows and hides
        // them itself.
        progressBar = findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);

        floorProgressBar = findViewById(R.id.pbarf);
        floorProgressBar.setVisibility(View.GONE);

        notFoundView = findViewById(R.id.tv_notfound);
        notFoundView.setVisibility(View.GONE);

        roomCountView = findViewById(R.id.tv_roomct);
        bedCountView = findViewById(R.id.tv_bedct);
        freeBedCountView = findViewById(R.id.tv_freebedct);
        occupiedBedCountView = findViewById(R.id.tv_occupiedbedct);



        floorView = findViewById(R.id.rv_floor);
        floorView.setNestedScrollingEnabled(false);
        // The floors appear as one horizontal strip, and rooms appear as a vertical list below it.
        LinearLayoutManager floorlayoutManager = new LinearLayoutManager(ManageRoom.this, LinearLayoutManager.HORIZONTAL, false);

        floorView.setLayoutManager(floorlayoutManager);

        // The queue must exist before loadFloors runs, because loadFloors adds its request to it
        // straight away.
        requestQueue = Volley.newRequestQueue(ManageRoom.this);
            // loadFloors touches only views that were found above. Volley delivers replies on the
            // main thread, so no reply can run before onCreate has finished setting up roomsView
            // and swipeRefresh below.
            loadFloors();

        roomsView = findViewById(R.id.rv_mngrooms);
        roomsView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ManageRoom.this, LinearLayoutManager.VERTICAL, false);
        roomsView.setLayoutManager(layoutManager);
        // The list starts with an empty adapter and is filled only after a floor is picked.
        rooms = new ArrayList<>();
        roomAdapter=new RoomAdapter(ManageRoom.this,rooms,this);
        roomsView.setAdapter(roomAdapter);
        // This position is read once, before the floor list has an adapter or a layout. Later
        // scrolling never updates it, so every refresh scrolls back to this same value.
        final int currenpos = floorlayoutManager.findFirstVisibleItemPosition();
        swipeRefresh = findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // A pull reloads only the floor list. The spinner is turned off in the success path of
        // loadRoomsByFloor, so it keeps spinning until a room list loads.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadFloors();
                        floorView.scrollToPosition(currenpos);


                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers that Volley.newRequestQueue started in onCreate for this screen.
        requestQueue.stop();
    }

    /**
     * Hides the floor strip and shows its progress bar, then POSTs type=view with muid and
     * hostel_id to floor.php. The JSON array that comes back feeds the floor strip.
     */
    final void loadFloors(){

        floorView.setVisibility(View.GONE);
        notFoundView.setVisibility(View.GONE);
        bedList = new ArrayList<>();
        floorProgressBar.setVisibility(View.VISIBLE);


        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

       JsonArrayPostRequest jsonArrayRequest = new JsonArrayPostRequest("https://www.service.example/api_v1/floor.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("mangflr", "" + response);
                try {
                    // The raw JSON array is handed to a BedAdapter, with this activity passed in
                    // twice. The strip, and its progress bar, are updated only if that
                    // construction succeeds.
                    bedAdapter = new BedAdapter(ManageRoom.this, response, ManageRoom.this, ManageRoom.this);
                    floorView.setAdapter(bedAdapter);
                    floorView.setVisibility(View.VISIBLE);
                    floorProgressBar.setVisibility(View.GONE);

                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ManageRoom.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }, params);


        // Volley calls retry() after a failed attempt. Because it rethrows, the request gets one
        // attempt with a 70 second timeout, and any failure goes straight to the error listener.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 70000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(jsonArrayRequest);


    }

    @Override
    public void onFloorSelected(String floorId, String floorName) {
        selectedFloorId = floorId;
        loadRoomsByFloor(floorId,"");
    }
    /**
     * POSTs type=viewr with floor_id to room.php and rebuilds the room list and the four counters
     * from the reply. Every call in this class passes an empty roomName, so every returned room is
     * listed.
     */
    final void loadRoomsByFloor(String  floorId,String roomName) {

        selectedFloorIndex = 0;
        // The adapter set earlier still holds the old list until it is replaced further down, and
        // roomsView stays hidden in the meantime.
        rooms = new ArrayList<>();
        roomsView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        notFoundView.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("type", "viewr");
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);
        params.put("floor_id", floorId);



        JsonArrayPostRequest jsonArrayRequest = new JsonArrayPostRequest("https://www.service.example/api_v1/room.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {

                        // loadFloors hid the floor strip, so it is shown again once any room reply
                        // arrives.
                        floorView.setVisibility(View.VISIBLE);

                    if (response.length() > 0) {
                        notFoundView.setVisibility(View.GONE);
                        roomsView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < response.length(); i++) {
                            // getString throws JSONException when any of these keys is missing.
                            // The whole parse then jumps to the catch below, leaving the counters,
                            // the adapter and the progress bar as they were.
                            JSONObject object = response.getJSONObject(i);
                            Room roomModel = new Room(
                                    object.getString("gh_rmn_id"),
                                    object.getString("hb_gh_floor_name"),
                                    object.getString("gh_floor_name"),
                                    object.getString("gh_rmn_room_no"),
                                    object.getString("gh_rmn_rtype_id"),
                                    object.getString("rtype_name"),
                                    object.getString("gh_rmn_remark"),
                                    object.getString("gh_rmn_emp"),
                                    object.getString("gh_rmn_active"),
                                    object.getString("gh_rmn_bed_count"),
                                    object.getString("bed_no"),
                                    object.getString("bed_id"),
                                    object.getString("gh_bed_rmn_id"),
                                    object.getString("bed_status")

                            );
                            // When a room name is given, only that room is listed
                            if (!roomName.equals("") && !roomModel.getRoomNo().equalsIgnoreCase(roomName)) {
                                continue;
                            }
                            rooms.add(roomModel);


                        }
                        // The counters count the listed rooms and their beds: status "0" free,
                        // "1" occupied (others are on maintenance).
                        int bedTotal = 0, freeBeds = 0, occupiedBeds = 0;
                        // For example, two rooms whose beds have statuses {0,1} and {4} show rooms
                        // 2, beds 3, free 1 and occupied 1.
                        for (Room listed : rooms) {
                            for (Bed bed : listed.getBeds()) {
                                bedTotal++;
                                freeBeds += bed.getStatus().equals("0") ? 1 : 0;
                                occupiedBeds += bed.getStatus().equals("1") ? 1 : 0;
                            }
                        }
                        roomCountView.setText(String.valueOf(rooms.size()));
                        bedCountView.setText(String.valueOf(bedTotal));
                        occupiedBedCountView.setText(String.valueOf(occupiedBeds));
                        freeBedCountView.setText(String.valueOf(freeBeds));


                    } else {
                        // An empty floor shows all four counters as 0.
                        roomCountView.setText("0");
                        bedCountView.setText("0");
                        occupiedBedCountView.setText("0");
                        freeBedCountView.setText("0");
                        notFoundView.setVisibility(View.VISIBLE);
                        roomsView.setVisibility(View.GONE);
                    }
                    // The adapter is rebuilt in both branches, so an empty reply also clears rows
                    // left over from the previous floor.
                    roomAdapter = new RoomAdapter(ManageRoom.this, rooms, ManageRoom.this);
                    roomsView.setAdapter(roomAdapter);
                    progressBar.setVisibility(View.GONE);
                    // This is the only place where the swipe spinner is stopped. It also makes
                    // sure the list is visible after a pull.
                    if (swipeRefresh.isRefreshing()) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        roomsView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    // Only the log records a parse failure, and no toast is shown for it.
                    Log.d("jsonfetcherror", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ManageRoom.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }, params);

        // As in loadFloors, the request gets a single attempt with a 70 second timeout and no
        // retries.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 70000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(jsonArrayRequest);

    }
    /**
     * POSTs only lib=libraryId to refresh.php. A reply with any body reloads the stored floor,
     * while an error re-enables swipe refresh and hides the progress bar.
     */
    private void refreshRooms() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service.example/api_v1/refresh.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("jsonrefresh",""+ response);
                loadRoomsByFloor(selectedFloorId,"");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setEnabled(true);
                progressBar.setVisibility(View.GONE);

            }
        }){@Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();

            params.put("lib", libraryId);
            return params;
        }
        };

        // retry() rethrows here as well, so the request gets one 20 second attempt whatever
        // DEFAULT_MAX_RETRIES reports.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        // The shared refresh menu has an add-member item, and this screen hides it.
        addMemberItem=menu.findItem(R.id.menu_addMember);

        addMemberItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {


        // The method returns true for every item, known or not, so the menu event is never passed
        // on to the superclass.
        switch (menuItem.getItemId()) {

            case R.id.re_info:
                showInfoSheet();
                break;
            case R.id.re_refresh:
                refreshRooms();
                break;


            case android.R.id.home:
                // navigateUpFromSameTask goes to the parent activity declared for this screen in
                // the manifest.
                NavUtils.navigateUpFromSameTask(this);
                return true;

        }
        return true;
    }
    /**
     * Opens the bottomsheet_info layout in a new bottom sheet. Its OK button dismisses the sheet.
     */
    private void showInfoSheet() {
        //Info Bottom Sheet
        View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet_info, null);
        TextView tv_title = sheetView.findViewById(R.id.tv_title);
        // The listener reads the bottomSheet field when it is clicked. By then the field holds the
        // sheet created just below.
        sheetView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        bottomSheet = new BottomSheetDialog(ManageRoom.this);
        bottomSheet.setContentView(sheetView);
        bottomSheet.show();

    }

    @Override
    public void onRoomAction(final Room room, String action,int pos) {
        if (action.equalsIgnoreCase("edit")){
            View sheetView = getLayoutInflater().inflate(R.layout.dialog_editroom, null);
            TextView roomTv = sheetView.findViewById(R.id.tv_roomno);
            // Each edit sheet overwrites these two fields with its own views.
            roomTypeView = sheetView.findViewById(R.id.rv_rtype);
            bedsView = sheetView.findViewById(R.id.rv_beds);
            ImageView closeImage = sheetView.findViewById(R.id.close_dialog);
            roomTv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf"));
            // With floor "A" and room "12" the title reads "Update Room A-12". With an empty floor
            // name it reads "Update Room 12".
            if (room.getFloorName().equals("")){
                roomTv.setText("Update Room "+room.getRoomNo());
            }else {
                roomTv.setText("Update Room "+room.getFloorName()+"-"+room.getRoomNo());
            }
            roomTypeView.setNestedScrollingEnabled(false);
            LinearLayoutManager typelayoutManager = new LinearLayoutManager(ManageRoom.this, LinearLayoutManager.HORIZONTAL, false);
            roomTypeView.setLayoutManager(typelayoutManager);
            bedsView.setNestedScrollingEnabled(false);
            LinearLayoutManager bedlayoutManager = new LinearLayoutManager(ManageRoom.this, LinearLayoutManager.VERTICAL, false);
            bedsView.setLayoutManager(bedlayoutManager);
            // This is called before the sheet is shown. The room-type list fills in later, when
            // the reply from loadRoomTypes arrives.
            showEditRoom(room,roomTypeView,bedsView,pos);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheet.dismiss();
                }
            });
            bottomSheet = new BottomSheetDialog(ManageRoom.this);
            bottomSheet.setContentView(sheetView);
            bottomSheet.show();

        }else if (action.equalsIgnoreCase("add")){
            // The dialog cannot be cancelled, so it closes only through the close icon or through
            // the reply handling in addBedsToRoom.
            final Dialog dialog= new Dialog(ManageRoom.this);
            dialog.setContentView(R.layout.dialog_add_bed);
            dialog.setCancelable(false);
            TextView roomTv = dialog.findViewById(R.id.tv_roomno);
            Button ok_bttn = dialog.findViewById(R.id.btn_ok);
            ImageView closeImage = dialog.findViewById(R.id.close_dialog);
            EditText noOfBedEditText = dialog.findViewById(R.id.et_no_of_bed);
            if (room.getFloorName().equals("")){
                roomTv.setText("Add Bed in "+room.getRoomNo());
            }else {
                roomTv.setText("Add Bed in "+ room.getFloorName()+"-"+room.getRoomNo());
            }
            roomTv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf"));
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            ok_bttn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bed count is passed on as the text typed in the field, with no check
                    // made here.
                    addBedsToRoom(room,noOfBedEditText.getText().toString(),dialog);
                }
            });

            dialog.show();
            // These window settings are applied after show(), which centres the dialog at full
            // width and content height.
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else if (action.equalsIgnoreCase("maint")){
            // Back or outside taps cannot close these confirmations. "No" only closes the dialog,
            // and "Yes" sends the request.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Confirm?");
            dialog.setMessage("Do you want to put room on maintance ?");

            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    setRoomMaintenance(room);


                }
            });

            dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });


            dialog.setCancelable(false);
            dialog.show();
        }else if (action.equalsIgnoreCase("delete")){
            // Deletion is confirmed the same way and carried out by deleteRoom.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Confirm?");
            dialog.setMessage("Do you want to delete room ?");

            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    deleteRoom(room);
                }
            });

            dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });


            dialog.setCancelable(false);
            dialog.show();
        }else if (action.equalsIgnoreCase("makeused")){
            // "makeused" asks for confirmation and then calls markRoomUsable.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Confirm?");
            dialog.setMessage("Do you want to make usable room ?");

            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    markRoomUsable(room);
                }
            });

            dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });


            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Posts type=delr for this room. Only a trimmed body of exactly "1"
     * counts as success and reloads the current floor. Any other number shows an error toast. A
     * non-numeric body throws in parseInt and is only printed, after the progress dialog has
     * closed.
     */
    private void deleteRoom(Room room) {

        progressDialog = new ProgressDialog(ManageRoom.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        // "room.php" contains no spaces, so the replace leaves it unchanged. Every write request
        // in this class posts to the same room.php, and the "type" parameter selects the
        // operation.
        Request<String> request = new StringRequest(Request.Method.POST, "https://www.service.example/api_v1/" + "room.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.d("room_update_con", response);


                try {
                    // For example, the body " 1\n" trims to 1 and counts as success, "0" shows the
                    // error toast, and "ok" fails to parse and is only printed.
                    int responceint=Integer.parseInt(response.trim());
                    if (responceint==1) {

                        loadRoomsByFloor(selectedFloorId,"");
                        Toast.makeText(ManageRoom.this, "Successfully room deleted", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("room_update_con", error.toString());
                progressDialog.dismiss();

                Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "delr");
                params.put("muid", memberUid);
                params.put("gh_rmn_id", room.getRoomId());

                return params;
            }

        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(request);
    }

    /**
     * Posts type=maintr for the room. It handles the reply the same way as deleteRoom and reloads
     * the current floor on 1.
     */
    private void setRoomMaintenance(Room room) {

        progressDialog = new ProgressDialog(ManageRoom.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        Request<String> request = new StringRequest(Request.Method.POST, "https://www.service.example/api_v1/" + "room.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.d("room_update_con", response);


                try {
                    int responceint=Integer.parseInt(response.trim());
                    if (responceint==1) {
                        loadRoomsByFloor(selectedFloorId,"");
                        Toast.makeText(ManageRoom.this, "Successfully room maintance", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("room_update_con", error.toString());
                progressDialog.dismiss();

                Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "maintr");
                params.put("muid", memberUid);
                params.put("gh_rmn_id", room.getRoomId());

                return params;
            }

        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(request);
    }
    /**
     * Posts type=activer for the room. On a reply of 1 it reloads the stored floor and shows a
     * toast.
     */
    private void markRoomUsable(Room room) {

        progressDialog = new ProgressDialog(ManageRoom.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        Request<String> request = new StringRequest(Request.Method.POST, "https://www.service.example/api_v1/" + "room.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.d("room_update_con", response);


                try {
                    int responceint=Integer.parseInt(response.trim());
                    if (responceint==1) {
                        loadRoomsByFloor(selectedFloorId,"");
                        Toast.makeText(ManageRoom.this, "Successfully room marked as usable", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("room_update_con", error.toString());
                progressDialog.dismiss();

                Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "activer");
                params.put("muid", memberUid);
                params.put("gh_rmn_id", room.getRoomId());

                return params;
            }

        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(request);
    }
    /**
     * This does nothing. In this class, only onRoomTypeChanged sends a room type change to the
     * server.
     */
    @Override
    public void onRoomTypeSelected(String id, String name) {
    }

    @Override
    public void onBedAction(String id, String rmnId, String name, String action, int pos) {
        if (action.equalsIgnoreCase("delete")){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Confirm?");
            dialog.setMessage("Do you want to Delete Bed no '"+name+"' ?");

            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // pos is sent on as text, and the bed methods use it only in their reply log
                    // lines.
                    deleteBed(id,String.valueOf(pos));
                }
            });

            dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });


            dialog.setCancelable(false);
            dialog.show();
        }else if (action.equalsIgnoreCase("maint")){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Confirm?");
            dialog.setMessage("Do you want to put Bed no '"+name+"' on maintance ?");

            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateBedStatus(id,String.valueOf(pos));
                }
            });

            dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });


            dialog.setCancelable(false);
            dialog.show();
        }else if (action.equalsIgnoreCase("makeuse")){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Confirm?");
            dialog.setMessage("Do you want to make usable Bed no '"+name+"'?");

            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    markBedUsable(id,String.valueOf(pos));
                }
            });

            dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });


            dialog.setCancelable(false);
            dialog.show();
        }
    }
    /**
     * roomTypeId is sent as gh_rmn_rtype_id, the chosen room type. The room itself comes from
     * room.getRoomId(). On success the current floor is reloaded without a toast.
     */
    final void updateRoomType(Room room, String roomTypeId ,int currentpos){


        progressDialog = new ProgressDialog(ManageRoom.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        Request<String> request = new StringRequest(Request.Method.POST, "https://www.service.example/api_v1/" + "room.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.d("room_update_con", response);


                try {
                    int responceint=Integer.parseInt(response.trim());
                    if (responceint==1) {

                        loadRoomsByFloor(selectedFloorId,"");
                        // loadRoomsByFloor only queues its request and hides the list, so this
                        // scroll acts on the rows shown before the reload. The new adapter is set
                        // when the reply arrives.
                        roomsView.scrollToPosition(currentpos);

                    }else {

                        Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("room_update_con", error.toString());
                progressDialog.dismiss();

                Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "editr");
                params.put("muid", memberUid);
                params.put("gh_rmn_id", room.getRoomId());
                params.put("gh_rmn_rtype_id", roomTypeId);

                return params;
            }

        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(request);
    }


    @Override
    public void onRoomTypeChanged(Room room, String roomTypeId, int currentpos) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Confirm?");
        dialog.setMessage("Do you want to Update Room Type ?");

        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                updateRoomType(room,roomTypeId,currentpos);
            }
        });

        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });


        dialog.setCancelable(false);
        dialog.show();


    }

    /**
     * Fills the two lists of the edit sheet. Room types load asynchronously from the server, while
     * the second list gets a RoomTypeEditAdapter built at once from the room's fields.
     */
    private void showEditRoom(Room room, RecyclerView rec_rtype, RecyclerView rec_beds,int currpos){


        loadRoomTypes(rec_rtype,room,currpos);


        // The adapter receives the room itself, its id, floor name and number, the "edit" mode,
        // the list it sits in and the row position.
        roomTypeEditAdapter = new RoomTypeEditAdapter(ManageRoom.this, room.getRoomId(), ManageRoom.this,"edit", room.getFloorName(), room.getRoomNo(),room,rec_beds,currpos);
        rec_beds.setAdapter(roomTypeEditAdapter);

    }
    /**
     * POSTs type=addb with bed_count and the room id. Both a reply of 1 and any other number close
     * the add dialog, and only 1 reloads the floor.
     */
    private void addBedsToRoom(Room room, String bedCount, Dialog dialog) {
        progressDialog = new ProgressDialog(ManageRoom.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        Request<String> request = new StringRequest(Request.Method.POST, "https://www.service.example/api_v1/" + "room.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.d("room_up_update_con", response);


                try {
                    int responceint=Integer.parseInt(response.trim());
                    if (responceint==1) {
                        // A body that does not parse throws before this line, so the add dialog
                        // stays open while the progress dialog has already closed.
                        dialog.dismiss();
                        loadRoomsByFloor(selectedFloorId,"");
                        Toast.makeText(ManageRoom.this, "Beds added successfully", Toast.LENGTH_SHORT).show();
                    }else {
                        dialog.dismiss();
                        Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("room_up_update_con", error.toString());
                progressDialog.dismiss();
                // A network error closes both dialogs, so the count has to be entered again.
                dialog.dismiss();

                Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "addb");
                params.put("muid", memberUid);
                params.put("bed_count", bedCount);
                params.put("gh_rmn_id", room.getRoomId());

                return params;
            }

        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(request);
    }
    /**
     * POSTs type=view with hostel_id to room_type.php and shows the returned types in the edit
     * sheet's horizontal list. The room and its list position go to RoomTypeAdapter together with
     * the types.
     */
    private void loadRoomTypes(RecyclerView rec_rtype, Room room, int currentpos) {
        // The shared list is replaced on each call, so each open sheet gets a fresh list.
        roomTypeList = new ArrayList<>();


        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

        JsonArrayPostRequest jsonArrayRequest = new JsonArrayPostRequest("https://www.service.example/api_v1/room_type.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    if (response.length() > 0) {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject object = response.getJSONObject(i);
                            RoomType roomType = new RoomType(
                                    object.getString("gh_rtype_id"),
                                    object.getString("hb_gh_lib_name"),
                                    object.getString("gh_lib_floor_name"),
                                    object.getString("gh_rtype_name"),
                                    object.getString("gh_rtype_emp"),
                                    object.getString("gh_rtype_active")
                            );

                            roomTypeList.add(roomType);
                        }

                        // The adapter is set only after every row has parsed. A missing key sends
                        // control to the catch, which shows a toast and leaves the list empty.
                        roomTypeAdapter = new RoomTypeAdapter(ManageRoom.this, roomTypeList, ManageRoom.this,room,currentpos);
                        rec_rtype.setAdapter(roomTypeAdapter);

                    } else {
                        // An empty array leaves the list without an adapter and only shows a
                        // toast.
                        Toast.makeText(ManageRoom.this, "No Room types found ", Toast.LENGTH_SHORT).show();


                    }
                } catch (Exception e) {
                    Toast.makeText(ManageRoom.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the type list is hidden, but the bed list in the same sheet
                // stays usable.
                rec_rtype.setVisibility(View.GONE);
            }
        }, params);


        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 70000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(jsonArrayRequest);

    }
    /**
     * POSTs type=delbd with the bed id. On a reply of 1 it reloads the stored floor. position
     * appears only in the log.
     */
    final void deleteBed(String bedid, String position) {
        progressDialog = new ProgressDialog(ManageRoom.this);
        progressDialog.setTitle("Deleting Bed...");
        progressDialog.show();
        Request<String> request = new StringRequest(Request.Method.POST, "https://www.service.example/api_v1/" + "room.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                // The log line joins the row position and the raw body, for example "3 1".
                Log.d("room_up_update_con",position+ " "+response);


                try {
                    int responceint=Integer.parseInt(response.trim());
                    if (responceint==1) {

                        loadRoomsByFloor(selectedFloorId,"");
                        Toast.makeText(ManageRoom.this, "Bed deleted successfully", Toast.LENGTH_SHORT).show();
                    }else {

                        Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("room_up_update_con", error.toString());
                progressDialog.dismiss();

                Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "delbd");
                params.put("muid", memberUid);
                // Only the bed id is needed here; no room or hostel id is sent.
                params.put("bed_id", bedid);

                return params;
            }

        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(request);
    }
    /**
     * Sent from the bed "maint" confirmation with status "4". markBedUsable posts the same type
     * with "1". Reply handling is the same as in deleteRoom.
     */
    final void updateBedStatus(String bedid, String position) {
         progressDialog = new ProgressDialog(ManageRoom.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        Request<String> request = new StringRequest(Request.Method.POST, "https://www.service.example/api_v1/" + "room.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.d("room_up_update_con", position + " " + response);


                try {
                    int responceint=Integer.parseInt(response.trim());
                    if (responceint==1) {

                        loadRoomsByFloor(selectedFloorId,"");
                        Toast.makeText(ManageRoom.this, "Successfully status updated", Toast.LENGTH_SHORT).show();
                    }else {

                        Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("room_up_update_con", error.toString());
                progressDialog.dismiss();

                Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "bedstatusr");
                params.put("muid", memberUid);
                params.put("bed_id", bedid);
                params.put("status", "4");

                return params;
            }

        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(request);

    }
    /**
     * Posts type=bedstatusr for the bed, the same type that updateBedStatus uses. Its reply
     * handling and its reload of the stored floor on 1 also match that method.
     */
    final void markBedUsable(String bedid, String position) {
        progressDialog = new ProgressDialog(ManageRoom.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        Request<String> request = new StringRequest(Request.Method.POST, "https://www.service.example/api_v1/" + "room.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.d("room_up_update_con", position + " " + response);


                try {
                    int responceint=Integer.parseInt(response.trim());
                    if (responceint==1) {

                        loadRoomsByFloor(selectedFloorId,"");
                        Toast.makeText(ManageRoom.this, "Successfully status updated", Toast.LENGTH_SHORT).show();
                    }else {

                        Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("room_up_update_con", error.toString());
                progressDialog.dismiss();

                Toast.makeText(ManageRoom.this, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "bedstatusr");
                params.put("muid", memberUid);
                params.put("bed_id", bedid);
                // The status is fixed at "1". This is the value that loadRoomsByFloor counts as
                // occupied.
                params.put("status", "1");

                return params;
            }

        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(request);

    }

}
