/*
 * Lists the room and add-on types of the selected hostel and lets the user delete one or open the
 * add screen. onCreate reads the session and hostel id, sets up the RecyclerView and calls
 * loadRoomTypes, which posts a "view" request whose success listener, error listener and retry
 * policy get this activity. One section of the permission string decides whether the add menu item
 * appears. Deletion goes through showDeleteConfirm, whose Yes listener receives the id, and
 * deleteRoomType posts that id. Swipe-to-refresh and scroll listeners also hold this activity.
 */
package com.fenbevex.gohostel.roomtype.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.room.adapter.Room;
import com.fenbevex.gohostel.roomtype.adapter.RoomType;
import com.fenbevex.gohostel.roomtype.adapter.RoomTypeAdapter;
import com.fenbevex.gohostel.roomtype.adapter.RoomTypeAdapter.RoomTypeAdapterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RoomTypeMgmt extends AppCompatActivity implements RoomTypeAdapterListener {

    LinearLayout mainLayout;
    RecyclerView recyclerView;
    List<RoomType> roomTypes;
    RoomTypeAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    ProgressDialog progressDialog;
    /**
     * menuPermission stays null when the permission string has fewer than 12 sections;
     * onCreateOptionsMenu then hides the add item.
     */
    String userId, muid, permission, libraryId, menuPermission;


    /**
     * Hides the list and starts from a new empty roomTypes before the request, so each reload
     * begins with no rows in this list. The body carries type "view" with muid and hostel_id;
     * either is an empty string when never stored.
     */
    final void loadRoomTypes() {
        recyclerView.setVisibility(View.GONE);
        roomTypes = new ArrayList<>();
        progressDialog = new ProgressDialog(RoomTypeMgmt.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        String url = "https://www.backend.example/api_v1/room_type.php";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "view");
        params.put("muid", muid);
        params.put("hostel_id", libraryId);

        Request<JSONArray> jsonReq = new JsonArrayPostRequest(url,
                new RoomTypeListSuccessListener(RoomTypeMgmt.this),
                new RoomTypeListErrorListener(RoomTypeMgmt.this), params);
        jsonReq.setRetryPolicy(new RoomTypeListRetryPolicy(RoomTypeMgmt.this));
        Volley.newRequestQueue(this).add(jsonReq);
    }

    /**
     * Shows a "Deleting..." dialog and posts delId through its own request type, with a new Volley
     * queue built on each call.
     */
    final void deleteRoomType(String delId) {
        progressDialog = new ProgressDialog(RoomTypeMgmt.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        String url = "https://www.backend.example/api_v1/" + "room_type.php";
        url = url.replaceAll(" ", "%20");

        Request<String> request = new DeleteRoomTypeRequest(RoomTypeMgmt.this,
                Request.Method.POST,
                url,
                new DeleteRoomTypeSuccessListener(RoomTypeMgmt.this),
                new DeleteRoomTypeErrorListener(RoomTypeMgmt.this), delId);
        request.setRetryPolicy(new DeleteRoomTypeRetryPolicy(RoomTypeMgmt.this));
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(RoomTypeMgmt.this, "");
        setContentView(R.layout.a_room_type_mgmt);
        getSupportActionBar().setTitle("Room / Add on Type");

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
        muid = sharedPreferences.getString("muid", "");
        permission = sharedPreferences.getString("permission", "");

        // permission sections are '~'-separated; this screen uses the 12th
        String[] menuPermissions = permission.split("~");
        // Example: "a~b~c~d~e~f~g~h~i~j~k~l" has 12 sections and gives "l"; with 11 or fewer,
        // menuPermission remains null.
        if (menuPermissions.length >= 12) {
            menuPermission = menuPermissions[11];
        }

        SharedPreferences sh = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = sh.getString("libId", "");

        recyclerView = (RecyclerView) findViewById(R.id.rv_manageRtype);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // The first load is queued before the refresh layout is looked up; its refresh listener is
        // attached just after.
        loadRoomTypes();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new RoomTypeRefreshListener(this));
        recyclerView.addOnScrollListener(new RoomTypeScrollListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Flags inside the section are comma-separated, and the 5th must be "1" for the add item
        // to appear. Example: "1,1,0,1,1" gives "1" and shows it; "1,1,1,1,0" hides it, and so
        // does a missing section or flag.
        String[] menuFlags = menuPermission == null ? new String[0] : menuPermission.split(",");
        String menuPermissionAddItem = menuFlags.length > 4 ? menuFlags[4].trim() : "";
        if (menuPermissionAddItem.equalsIgnoreCase("1")) {
            menuInflater.inflate(R.menu.menu_add_item, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up goes to the parent activity declared for this one in the manifest.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(RoomTypeMgmt.this);
                return true;

            case R.id.menu_addItem:
                // Shows a wait dialog for 1000 ms, then opens AddRoomType and finishes this
                // screen, so this list is not kept in the back stack under the add screen.
                progressDialog = new ProgressDialog(RoomTypeMgmt.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.cancel();
                        Intent intent = new Intent(RoomTypeMgmt.this, AddRoomType.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
                return true;
            default:
                break;
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

    @Override
    public void onItemAction(Room room, String act, int pos) {

    }

    @Override
    public void showDeleteConfirm(final String delId, final String name) {
        // Not cancelable, so the dialog closes only through Yes or No. Yes receives delId, while
        // name only appears in the message.
        new AlertDialog.Builder(RoomTypeMgmt.this)
                .setTitle("Confirm?")
                .setMessage("Do you want to Delete '" + name + "' ?")
                .setPositiveButton("Yes", new DeleteConfirmListener(this, delId))
                .setNegativeButton(android.R.string.no, new DeleteCancelListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity and finishes this screen rather than popping the back stack.
        Intent i = new Intent(RoomTypeMgmt.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
