/*
 * Chooses a bed or room to allot to a member, or to move a member to. onCreate reads the session
 * permission string, clears the "myroom" selection preferences, sets up three recyclers (floors,
 * room types, rooms) and calls refreshRooms. Picking a floor or a room type stores its id in
 * "myroom" and reloads rooms filtered by both stored ids. When beds are shared, a room click opens
 * a bottom sheet with a bed grid; otherwise it opens a confirm dialog. Bed clicks either load the
 * member in that bed, return the bed to a room-shift flow, or open AddMember with the bed details.
 */
package com.fenbevex.gohostel.room.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.member.activity.AddMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.feature.floor.adapter.Floor;
import app.core.feature.floor.adapter.FloorAdapter;
import com.fenbevex.gohostel.model.MemberData;
import app.core.feature.room.adapter.BedAdapter;
import com.fenbevex.gohostel.room.adapter.Room;
import app.core.feature.room.adapter.RoomAdapter;
import app.modules.core.member.action.MemberActionHelper;
import com.fenbevex.gohostel.roomtype.adapter.RoomType;
import com.fenbevex.gohostel.roomtype.adapter.RoomTypeAdapter;

public class AllotRoom extends AppCompatActivity implements FloorAdapter.Listener,
        RoomTypeAdapter.Listener, RoomAdapter.Listener, BedAdapter.Listener {

    LinearLayout mainLayout;
    /**
     * Holds the info sheet or the room dialog, whichever was opened last; a new one replaces the
     * reference.
     */
    BottomSheetDialog infoSheet;
    MenuItem addMemberItem;
    Snackbar snackbar;

    /**
     * memberProgress is set only in onRoomClick's shared-bed branch, from the dialog layout; the
     * other three come from the activity layout in onCreate.
     */
    ProgressBar roomProgress, floorProgress, roomTypeProgress,memberProgress;
    RecyclerView roomRecycler, roomTypeRecycler, floorRecycler;
    RelativeLayout memberDetailsLayout;
    TextView notFoundText;

    //BOTTOM SHEET(ROOM SHEET)
    TextView memberNameText,memberIdText,addressText,contactText,startDateText,endDateText,planNameText;
    TextView finalAmountText,paidAmountText,dueAmountText;
    ImageView userImage;

    RoomAdapter roomAdapter;
    /**
     * Replaced by an empty list at the start of each loadRooms call.
     */
    List<Room> rooms ;

    BedAdapter bedAdapter;
    List<Room> roomList;

    RoomTypeAdapter roomTypeAdapter;
    List<RoomType> roomTypeItems ;

    FloorAdapter floorAdapter;
    List<Floor> floorItems ;

    List<MemberData> memberList;

    /**
     * libSharedBed stays "" unless the preference holds a value; only "1" (ignoring case) switches
     * room clicks to the bed dialog.
     */
    String libSharedBed="",userId,memberUid,permission,actionType,hostelId;
    /**
     * Set to "Allot" here; with this value onCreateOptionsMenu makes the add-member item visible.
     */
    String permissionCode="Allot";


    /**
     * Hides the room list and the not-found text, shows the room progress bar, then posts
     * type=viewr with both filters. An id not yet chosen arrives as "" from the cleared "myroom"
     * preferences.
     */
    final void loadRooms(String floor_id, String rtype_id) {
        roomRecycler.setVisibility(View.GONE);
        notFoundText.setVisibility(View.GONE);
        rooms = new ArrayList<Room>();

        roomProgress.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "viewr");
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);
        params.put("floor_id", floor_id);
        params.put("roomtype_id", rtype_id);

        JsonArrayPostRequest request = new JsonArrayPostRequest("https://www.backend.example/api_v1/room.php",
                new AllotRoomRoomsResponseListener(this), new AllotRoomRoomsErrorListener(this), params);
        request.setRetryPolicy(new AllotRoomRoomsRetryPolicy(this));
        Volley.newRequestQueue(AllotRoom.this).add(request);
    }

    /**
     * No params map is built here; the request object is given this activity. It runs from
     * onCreate and again from the refresh menu item.
     */
    private void refreshRooms()
    {
        AllotRoomRefreshRequest stringRequest = new AllotRoomRefreshRequest(this,
                Request.Method.POST,
                "https://www.backend.example/api_v1/refresh.php",
                new AllotRoomRefreshResponseListener(this),
                new AllotRoomRefreshErrorListener(this));
        stringRequest.setRetryPolicy(new AllotRoomRefreshRetryPolicy(this));
        Volley.newRequestQueue(AllotRoom.this).add(stringRequest);
    }

    /**
     * Inflates the info layout with no parent and shows it in a new bottom sheet; the OK button's
     * listener receives this activity.
     */
    private void showInfoSheet() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_info, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.tv_title);
        Button button = view.findViewById(R.id.button_ok);
        button.setOnClickListener(new AllotRoomInfoOkListener(this));
        infoSheet = new BottomSheetDialog(this);
        infoSheet.setContentView(view);
        infoSheet.show();
    }

    /**
     * Hides the floor list and the not-found text while the floor request is in flight.
     */
    final void loadFloors() {
        floorRecycler.setVisibility(View.GONE);
        notFoundText.setVisibility(View.GONE);
        floorItems = new ArrayList<Floor>();

        floorProgress.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "view");
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);

        JsonArrayPostRequest request = new JsonArrayPostRequest("https://www.backend.example/api_v1/floor.php",
                new AllotRoomFloorsResponseListener(this), new AllotRoomFloorsErrorListener(this), params);
        request.setRetryPolicy(new AllotRoomFloorsRetryPolicy(this));
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Hides all three lists, not only the room-type list, before room types are requested.
     */
    final void loadRoomTypes() {
        roomTypeRecycler.setVisibility(View.GONE);
        floorRecycler.setVisibility(View.GONE);
        roomRecycler.setVisibility(View.GONE);
        roomTypeItems = new ArrayList<RoomType>();

        roomTypeProgress.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "view");
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);

        JsonArrayPostRequest request = new JsonArrayPostRequest("https://www.backend.example/api_v1/room_type.php",
                new AllotRoomRoomTypesResponseListener(this), new AllotRoomRoomTypesErrorListener(this), params);
        request.setRetryPolicy(new AllotRoomRoomTypesRetryPolicy(this));
        Volley.newRequestQueue(this).add(request);
    }

    ///FOR FLOOR ADAPTER LISTENER
    @Override
    public void onFloorSelected(String floorId, String floorName) {
        // apply() updates the in-memory preferences at once, so the read-back returns the new
        // floor id. Example: picking floor "3" before any room type gives loadRooms("3", "").
        SharedPreferences pref=getSharedPreferences("myroom",Context.MODE_PRIVATE);
        pref.edit().putString("floor_id",floorId).apply();
        String floor_id=pref.getString("floor_id","");
        String rtype_id=pref.getString("rtype_id","");
        String roomno=pref.getString("roomno","");
        loadRooms(floor_id,rtype_id);
    }

    ///ROOM TYPE ADAPTER LISTENER
    @Override
    public void onRoomTypeSelected(String roomTypeId, String roomTypeName) {
        // Mirrors onFloorSelected. If floor "3" was picked earlier, choosing room type "7" gives
        // loadRooms("3", "7").
        SharedPreferences pref=getSharedPreferences("myroom",Context.MODE_PRIVATE);
        pref.edit().putString("rtype_id",roomTypeId).apply();
        String floor_id=pref.getString("floor_id","");
        String rtype_id=pref.getString("rtype_id","");
        String roomno=pref.getString("roomno","");
        loadRooms(floor_id,rtype_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this,"");
        setContentView(R.layout.a_allot_room);
        getSupportActionBar().setTitle("Allot Room/Unit");

        SharedPreferences pref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = pref.getString("uid", "");
        memberUid = pref.getString("muid", "");
        permission = pref.getString("permission", "");
        // The permission string is split on "~", and index 6 is taken only when there are at least
        // 12 parts; otherwise actionType stays unset. Example: a 12-part string whose seventh part
        // is "0,1" gives actionType "0,1".
        String[] permissionParts = permission.split("~");
        if (permissionParts.length >= 12) {
            actionType = permissionParts[6];
        }
        SharedPreferences preferences = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        hostelId = preferences.getString("libId", "");
        libSharedBed=preferences.getString("libsbed","");

        SharedPreferences preferences2=getSharedPreferences("myroom",Context.MODE_PRIVATE);
        // Clearing "myroom" means floor and room-type filters start empty each time this screen is
        // created.
        preferences2.edit().clear().apply();
        mainLayout=(LinearLayout)findViewById(R.id.mainll);
        floorProgress=(ProgressBar)findViewById(R.id.pbarf) ;
        floorProgress.setVisibility(View.GONE);
        roomTypeProgress=(ProgressBar)findViewById(R.id.pbar_rt);
        roomTypeProgress.setVisibility(View.GONE);
        roomProgress=(ProgressBar)findViewById(R.id.pbar_r);
        roomProgress.setVisibility(View.GONE);

        floorRecycler=(RecyclerView) findViewById(R.id.rv_floor);
        roomTypeRecycler=(RecyclerView) findViewById(R.id.rv_rtype);
        roomRecycler=(RecyclerView) findViewById(R.id.rv_roomno);

        notFoundText = (TextView) findViewById(R.id.tv_notfound);
        notFoundText.setVisibility(View.GONE);

        //ROOM TYPE ONCREATE
        roomTypeRecycler.setNestedScrollingEnabled(false);
        // Room types scroll in a single horizontal row; nested scrolling is turned off so the
        // outer layout handles scrolling.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(AllotRoom.this, RecyclerView.HORIZONTAL, false);
        roomTypeRecycler.setLayoutManager(horizontalLayoutManager);

        // The refresh request is the first network call this screen makes.
        refreshRooms();

        //FLOOR ONCREATE
        floorRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager floorLayoutManager
                = new LinearLayoutManager(AllotRoom.this, RecyclerView.HORIZONTAL, false);
        floorRecycler.setLayoutManager(floorLayoutManager);

        //ROOM BED ONCREATE
        roomRecycler.setNestedScrollingEnabled(false);
        // Rooms are shown in a grid of four columns.
        RecyclerView.LayoutManager layoutManager=new GridLayoutManager(this,4);
        roomRecycler.setLayoutManager(layoutManager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // Uses the second comma-separated field of actionType, so actionType must be set and
        // contain a comma. Example: "0,1" gives "1" and inflates the menu; "1,0" inflates nothing,
        // but true is still returned.
        if (actionType.split(",")[1].equals("1")) {
            inflater.inflate(R.menu.menu_refresh, menu);
            addMemberItem = menu.findItem(R.id.menu_addMember);
            if (permissionCode.equalsIgnoreCase("Allot")) {
                addMemberItem.setVisible(true);
            } else {
                addMemberItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch, and any id not listed, ends by returning true.
        switch (item.getItemId()) {
            case R.id.menu_addMember:
                AlertDialog.Builder builder = new AlertDialog.Builder(AllotRoom.this);
                builder.setTitle("Add On Member?");
                builder.setMessage("Do You want to add a member? No room will be alloted.");
                // The dialog cannot be dismissed by tapping outside it, so the user must press Yes
                // or No.
                builder.setPositiveButton("Yes", new AllotRoomAddMemberYesListener(this));
                builder.setNegativeButton(android.R.string.no, new AllotRoomAddMemberNoListener(this));
                builder.setCancelable(false);
                builder.show();
                break;
            case android.R.id.home:
                // Goes to the parent activity in the same task.
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.re_refresh:
                refreshRooms();
                break;
            case R.id.re_info:
                showInfoSheet();
                break;
        }
        return true;
    }

    //ROOM LISTENER
    @Override
    public void onRoomClick(Room item) {
        // Shared-bed mode, "1" ignoring case, opens the bed-level dialog; any other value goes to
        // the whole-room confirm in the else branch.
        if(libSharedBed.equalsIgnoreCase("1")) {
            View view = getLayoutInflater().inflate(R.layout.dialog_allotroom, null);
            TextView roomNo = (TextView) view.findViewById(R.id.tv_roomno);
            // The member progress bar and details panel start hidden on every new dialog;
            // loadMembers later shows them.
            memberProgress=(ProgressBar) view.findViewById(R.id.pbarMem);
            memberProgress.setVisibility(View.GONE);

            memberDetailsLayout=(RelativeLayout) view.findViewById(R.id.llmem_details);
            memberDetailsLayout.setVisibility(View.GONE);

            Button roomAllotButton = (Button) view.findViewById(R.id.btn_roomno_allot);
            RecyclerView bedRecycler = (RecyclerView) view.findViewById(R.id.rv_beds);
            ImageView closeImage = (ImageView) view.findViewById(R.id.close_dialog);

            //MEMBER DETAIL VIEW
            userImage =(ImageView) view.findViewById(R.id.user_img);
            memberIdText =(TextView) view.findViewById(R.id.tv_mid);
            memberNameText = (TextView) view.findViewById(R.id.u_name);
            addressText =(TextView) view.findViewById(R.id.u_address);
            contactText =(TextView) view.findViewById(R.id.u_contact_number);
            startDateText =(TextView) view.findViewById(R.id.start_date);
            endDateText =(TextView) view.findViewById(R.id.end_date);
            planNameText =(TextView) view.findViewById(R.id.tv_planName);

            finalAmountText=(TextView) view.findViewById(R.id.tv_finalAmt);
            paidAmountText=(TextView) view.findViewById(R.id.tv_paidAmt) ;
            dueAmountText=(TextView) view.findViewById(R.id.tv_dueAmt);

            // The contact text gets a click listener that receives this activity.
            contactText.setOnClickListener(new AllotRoomContactClickListener(this));


            // The font is loaded from assets again on every room click.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
            roomNo.setTypeface(typeface);
            roomAllotButton.setTypeface(typeface);
            // The allot button starts disabled and hidden; the bed check below decides its final
            // state.
            roomAllotButton.setEnabled(false);
            roomAllotButton.setVisibility(View.GONE);

            bedRecycler.setNestedScrollingEnabled(false);
            RecyclerView.LayoutManager bedlayoutManager = new GridLayoutManager(this, 4);
            bedRecycler.setLayoutManager(bedlayoutManager);
            // The prefix must be non-null. Example: prefix "" with room 12 gives "Allot Room 12";
            // prefix "A" gives "Allot Room A-12".
            if (item.getPrefix().equals("")) {
                roomNo.setText("Allot Room " + item.getRoomNo());
                roomAllotButton.setText("Allot Room");

            } else {
                roomNo.setText("Allot Room " + item.getPrefix() + "-" + item.getRoomNo());
                roomAllotButton.setText("Allot Room");
            }

            // The adapter is built in "allot" mode and gets the room's prefix, number and
            // room-type id, which come back through onBedClick.
            bedAdapter = new BedAdapter(this, item.getBeds(),this,"allot",item.getPrefix(),item.getRoomNo(),item.getRoomTypeId());
            bedRecycler.setAdapter(bedAdapter);

            //check if all free
            if (item.getBeds().size() != 1) {
                roomAllotButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.getBeds().size(); i++) {
                    if (item.getBeds().get(i).getStatus().equals("1")) {
                        roomAllotButton.setEnabled(false);
                        roomAllotButton.setAlpha(0.2f);
                        break;
                    } else {
                        roomAllotButton.setEnabled(true);
                    }
                }
            } else {
                roomAllotButton.setVisibility(View.GONE);
            }
            //ROOM BOOK CONFIRM PROMPT
            roomAllotButton.setOnClickListener(new AllotRoomAllotButtonListener(this, item));


            closeImage.setOnClickListener(new AllotRoomCloseDialogListener(this));

            // The new sheet replaces any earlier one held in infoSheet.
            infoSheet = new BottomSheetDialog(AllotRoom.this);
            infoSheet.setContentView(view);
            infoSheet.show();

        }else
        {
            // Without shared beds, the whole room is offered to a new member through a dialog that
            // cannot be dismissed outside its buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(AllotRoom.this);
            builder.setTitle("Allot Room?");
            builder.setMessage("No member is allocated to Room " + item.getRoomNo() + ".\nAllot selected room to new member?");
            builder.setPositiveButton("Yes", new AllotRoomAllotYesListener(this,item));
            builder.setNegativeButton(android.R.string.no, new AllotRoomAllotNoListener(this));
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Relies on onRoomClick's shared-bed branch having bound memberProgress and
     * memberDetailsLayout. Shows the spinner and makes the details panel visible but fully
     * transparent, then posts only seat_id to get_member.php.
     */
    private void loadMembers(String seatId) {
        memberList = new ArrayList<MemberData>();

        memberProgress.setVisibility(View.VISIBLE);
        memberDetailsLayout.setVisibility(View.VISIBLE);
        memberDetailsLayout.setAlpha(0);

        Map<String, String> params = new HashMap<String, String>();
        params.put("seat_id", seatId);

        JsonArrayPostRequest request = new JsonArrayPostRequest("https://www.backend.example/api_v1/get_member.php",
                new AllotRoomMemberResponseListener(this), new AllotRoomMemberErrorListener(this), params);
        request.setRetryPolicy(new AllotRoomMemberRetryPolicy(this));
        Volley.newRequestQueue(AllotRoom.this).add(request);
    }
    //BED ADAPTER LISTENER
   @Override
    public void onBedClick(String bed_id, String roomNo, String prefix, String bedNo, String action, String rtID) {
       // Three cases: "showMem" loads the member in that bed; a "shift_member_id" extra sends the
       // bed back to the shift flow; any other case opens AddMember for the chosen bed.
       if (action.equals("showMem")) {
           loadMembers(bed_id);
       } else if (getIntent().getStringExtra("shift_member_id") != null) {
           // A room shift (MemberManagment): the bed goes to "selectedSeat" and back to the waiting screen.
           getSharedPreferences("selectedSeat", Context.MODE_PRIVATE).edit().putString("bed_id", bed_id)
                   .putString("bedno", bedNo).putString("roomtype_id", rtID).putString("floor_id", "")
                   .putString("room_id", "").putString("room_no", roomNo).putString("prefix", prefix)
                   .putString("seattype", "bed").apply();
           // Receives the member id being shifted; finish() then closes this screen, so the bed is
           // chosen only once.
           MemberActionHelper.onSeatSelected(this, getIntent().getStringExtra("shift_member_id"));
           finish();
       } else {
           // room_id and floor_id go out empty and seattype is "bed". This screen finishes, so
           // going back from AddMember skips it.
           Intent intent = new Intent(AllotRoom.this, AddMember.class);
           intent.putExtra("bed_id", bed_id);
           intent.putExtra("room_id", "");
           intent.putExtra("prefix", prefix);
           intent.putExtra("roomno", roomNo);
           intent.putExtra("bedno", bedNo);
           intent.putExtra("floor_id", "");
           intent.putExtra("roomtype_id", rtID);
           intent.putExtra("seattype", "bed");
           startActivity(intent);
           finish();
       }
    }

   /**
    * Bed selection events are ignored on this screen; only onBedClick acts.
    */
   @Override
    public void onBedSelected(Room item, String bedNo, int position) {}
}
