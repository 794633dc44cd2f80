package com.fenbevex.gohostel.booking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.BaseRetryPolicy;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.room.adapter.Room;
import com.fenbevex.gohostel.roomtype.adapter.RoomType;
import com.fenbevex.gohostel.roomtype.adapter.RoomTypeAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.feature.floor.adapter.Floor;
import app.core.feature.floor.adapter.FloorAdapter;
import app.core.feature.room.adapter.BedAdapter;
import app.core.feature.room.adapter.RoomAdapter;
import app.modules.core.beds.items.Bed;

/**
 * The seat picker AddBooking opens: floors, room types and the matching rooms (floor.php,
 * room_type.php, room.php "viewr"). In a shared-bed hostel a room opens its beds and a free bed is
 * taken, otherwise a room with no occupied bed. The seat goes into "selectedSeat", where AddBooking
 * reads it back; for a new booking ("action" "add") AddBooking opens again.
 */
public class RoomLayoutBookMem extends AppCompatActivity implements FloorAdapter.Listener,
        RoomTypeAdapter.Listener, RoomAdapter.Listener, BedAdapter.Listener {

    RecyclerView floorView, roomTypeView, roomView;
    TextView notFoundView;
    BottomSheetDialog bedSheet;
    Room bedRoom;
    String memberUid, hostelId, sharedBed, action, floorId = "", roomTypeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_room_layout_book_mem);
        getSupportActionBar().setTitle("Select Room / Bed");

        memberUid = getSharedPreferences("appSession", Context.MODE_PRIVATE).getString("muid", "");
        SharedPreferences lib = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        hostelId = lib.getString("libId", "");
        sharedBed = lib.getString("libsbed", "");
        action = getIntent().getStringExtra("action");

        String roomNo = getIntent().getStringExtra("roomNo");
        if (roomNo != null && !roomNo.equals("")) {
            String prefix = getIntent().getStringExtra("prefix");
            String bedNo = getIntent().getStringExtra("bedno");
            String seat = (prefix == null || prefix.equals("") ? "" : prefix + "-") + roomNo
                    + (bedNo == null || bedNo.equals("") ? "" : "-" + bedNo);
            ((TextView) findViewById(R.id.tv_current)).setText("Current: " + seat);
        }

        notFoundView = findViewById(R.id.tv_notfound);
        floorView = findViewById(R.id.rv_floor);
        floorView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        roomTypeView = findViewById(R.id.rv_rtype);
        roomTypeView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        roomView = findViewById(R.id.rv_roomno);
        roomView.setLayoutManager(new GridLayoutManager(this, 4));

        loadFloors();
        loadRoomTypes();
        loadRooms();
    }

    private void post(String page, Map<String, String> params, Response.Listener<JSONArray> listener) {
        JsonArrayPostRequest request = new JsonArrayPostRequest("https://www.backend.example/api_v1/" + page,
                listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RoomLayoutBookMem.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }, params);
        request.setRetryPolicy(new BaseRetryPolicy());
        Volley.newRequestQueue(this).add(request);
    }

    private Map<String, String> params(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);
        return params;
    }

    final void loadFloors() {
        post("floor.php", params("view"), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<Floor> floors = new ArrayList<>();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        floors.add(new Floor(object.getString("gh_floor_id"), object.getString("gh_floor_name")));
                    }
                } catch (JSONException e) {
                    Toast.makeText(RoomLayoutBookMem.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                floorView.setAdapter(new FloorAdapter(RoomLayoutBookMem.this, floors, RoomLayoutBookMem.this));
            }
        });
    }

    final void loadRoomTypes() {
        post("room_type.php", params("view"), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<RoomType> roomTypes = new ArrayList<>();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        roomTypes.add(new RoomType(object.getString("gh_rtype_id"), object.getString("hb_gh_lib_name"),
                                object.getString("gh_lib_floor_name"), object.getString("gh_rtype_name"),
                                object.getString("gh_rtype_emp"), object.getString("gh_rtype_active"),
                                object.getString("gh_rtype_type")));
                    }
                } catch (JSONException e) {
                    Toast.makeText(RoomLayoutBookMem.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                roomTypeView.setAdapter(new RoomTypeAdapter(RoomLayoutBookMem.this, roomTypes, RoomLayoutBookMem.this));
            }
        });
    }

    final void loadRooms() {
        Map<String, String> params = params("viewr");
        params.put("floor_id", floorId);
        params.put("roomtype_id", roomTypeId);
        post("room.php", params, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<Room> rooms = new ArrayList<>();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        rooms.add(new Room(object.getString("gh_rmn_id"), object.getString("hb_gh_floor_name"),
                                object.getString("gh_floor_name"), object.getString("gh_rmn_room_no"),
                                object.getString("gh_rmn_rtype_id"), object.getString("rtype_name"),
                                object.getString("gh_rmn_remark"), object.getString("gh_rmn_emp"),
                                object.getString("gh_rmn_active"), object.getString("gh_rmn_bed_count"),
                                object.getString("bed_no"), object.getString("bed_id"),
                                object.getString("gh_bed_rmn_id"), object.getString("bed_status")));
                    }
                } catch (JSONException e) {
                    Toast.makeText(RoomLayoutBookMem.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                roomView.setAdapter(new RoomAdapter(RoomLayoutBookMem.this, rooms, RoomLayoutBookMem.this));
                notFoundView.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onFloorSelected(String floorId, String floorName) {
        this.floorId = floorId;
        loadRooms();
    }

    @Override
    public void onRoomTypeSelected(String id, String name) {
        roomTypeId = id;
        loadRooms();
    }

    @Override
    public void onRoomClick(Room item) {
        if (!item.getActive().equals("1")) {
            Toast.makeText(this, "Room is on maintenance", Toast.LENGTH_SHORT).show();
        } else if (sharedBed.equals("1") && !item.getBeds().isEmpty()) {
            bedRoom = item;
            View view = getLayoutInflater().inflate(R.layout.dialog_book_bed, null);
            ((TextView) view.findViewById(R.id.tv_roomno)).setText("Beds of Room " + item.getRoomNo());
            RecyclerView bedView = view.findViewById(R.id.rv_beds);
            bedView.setLayoutManager(new GridLayoutManager(this, 4));
            bedView.setAdapter(new BedAdapter(this, item.getBeds(), this, "book", item.getPrefix(), item.getRoomNo(),
                    item.getRoomTypeId()));
            bedSheet = new BottomSheetDialog(this);
            bedSheet.setContentView(view);
            bedSheet.show();
        } else {
            for (Bed bed : item.getBeds()) {
                if (bed.getStatus().equals("1")) {
                    Toast.makeText(this, "Room is already booked", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            saveSeat(item, "", "", "room");
        }
    }

    @Override
    public void onBedClick(String bedId, String roomNo, String prefix, String bedNo, String action, String roomTypeId) {
        if (action.equals("showMem")) {
            Toast.makeText(this, "Bed is already booked", Toast.LENGTH_SHORT).show();
        } else {
            bedSheet.dismiss();
            saveSeat(bedRoom, bedId, bedNo, "bed");
        }
    }

    @Override
    public void onBedSelected(Room item, String bedNo, int position) {
    }

    private void saveSeat(Room room, String bedId, String bedNo, String seatType) {
        getSharedPreferences("selectedSeat", Context.MODE_PRIVATE).edit()
                .putString("bed_id", bedId)
                .putString("bedno", bedNo)
                .putString("roomtype_id", room.getRoomTypeId())
                .putString("floor_id", floorId)
                .putString("room_id", room.getRoomId())
                .putString("room_no", room.getRoomNo())
                .putString("prefix", room.getPrefix())
                .putString("seattype", seatType)
                .apply();
        onBackPressed();
    }

    /** A new booking's form was closed when this opened, so it opens again (with the seat stored). */
    @Override
    public void onBackPressed() {
        if ("add".equals(action)) {
            startActivity(new Intent(this, AddBooking.class));
        }
        finish();
    }
}
