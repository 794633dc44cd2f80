/*
 * Lists the users of the selected hostel and lets the user deactivate one or open AddUser.
 * onCreate reads the session and the hostel from shared preferences and calls loadUsers, which
 * posts muid and hostel_id and builds a UserAdapter from the returned JSON array. The adapter
 * calls back onDeleteClick, which asks for confirmation and passes a form body with action
 * "deactive" to deleteUser. A reply of "1" restarts this activity so the list is loaded again. The
 * add item appears only when section 3 of the permission string, the user section AddUser writes,
 * has "1" as its first flag.
 */
package com.fenbevex.gohostel.usermgt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.shared.modules.user.list.User;
import app.shared.modules.user.list.UserAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserAdapter.UserActionListener so the adapter can send a delete tap on a row to
 * onDeleteClick.
 */
public class UserManagment extends AppCompatActivity implements UserAdapter.UserActionListener{

    LinearLayout mainLayout;

    /**
     * Read once in onCreate. memberId and libraryId are what loadUsers sends, and permissions is
     * passed to UserAdapter unchanged.
     */
    String userId,memberId,gymId,permissions,libraryName,libraryId;

    /**
     * Shared by loadUsers, the add-item path and deleteUser. Each assigns a new dialog, and
     * callbacks dismiss whichever one the field holds at that moment.
     */
    ProgressDialog progressDialog;

    RecyclerView userRecycler;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced by a fresh list on each loadUsers call, so reloading does not append to the rows of
     * the previous load.
     */
    List<User> users;
    UserAdapter userAdapter;

    /**
     * Section 3 of the "~"-separated permission string, for example "user,1,2,2". It stays null
     * when the string has fewer than 12 sections.
     */
    String userPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this,"");
        setContentView(R.layout.a_user_managment);

        getSupportActionBar().setTitle("Manage User");

        // mainLayout is found before loadUsers runs, because the request callbacks use it as the
        // snackbar parent.
        mainLayout = findViewById(R.id.mainll);

        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);

        userId = sp.getString("uid","");
        memberId =sp.getString("muid","");
        permissions = sp.getString("permission","");
        gymId = sp.getString("gym_id","");

        // Index 3 matches the place of the user section in the join order of
        // AddUser.buildPermissionString. An empty string splits into one element and leaves
        // userPermission null.
        String[] usr_perms = permissions.split("~");

        if(usr_perms.length>=12){
            userPermission = usr_perms[3];
        }

        SharedPreferences sp2 = getSharedPreferences("selectedLib", MODE_PRIVATE);

        libraryName =sp2.getString("libName","");
        libraryId =sp2.getString("libId","");

        //Users
        userRecycler = findViewById(R.id.rv_manageUser);
        userRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        userRecycler.setLayoutManager(layoutManager);

        // Runs after the layout manager is set, because the reply attaches an adapter to
        // userRecycler.
        loadUsers();

        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                // loadUsers only queues its request, so the refresh indicator is cleared right
                // away and the progress dialog covers the wait.
                swipeRefreshLayout.setRefreshing(true);
                loadUsers();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        //RecyclerView Scroll Listener
        userRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // This override and the next one only call the superclass, so the scroll listener adds
            // no behavior.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Back opens MainActivity with a slide animation and finishes this screen, instead of
        // returning to whatever screen was below it.
        Intent intent = new Intent(UserManagment.this,MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater = getMenuInflater();

        // Element 0 is the section name "user" and element 1 is the add flag. "user,1,2,2" shows
        // the add item; "user,2", or no user section or flag, does not.
        String perm = userPermission == null ? "" : userPermission;
        String[] permArr = perm.split(",");
        if (permArr.length > 1 && permArr[1].trim().equalsIgnoreCase("1")){
            menuInflater.inflate(R.menu.menu_add_user, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                // Up navigation goes to the parent activity declared for this one, through
                // NavUtils.
                androidx.core.app.NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.menu_adduser:
                // After a one-second delay behind a dialog, AddUser starts without a "uData"
                // extra, which makes it open in add mode.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        //start secondary activity
                        Intent intent = new Intent(UserManagment.this, AddUser.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
                return true;
            default:
                // Any other item is reported as handled, without any action.
                return true;
        }
    }

    /**
     * Fetches the users for memberId and libraryId and attaches a new adapter. Each element needs
     * the keys id, email, p, p_nam, u_type and manag_id, which are passed to User in that order. A
     * missing key throws JSONException, which dismisses the dialog, shows "Error Loading Data" and
     * keeps the previous adapter. An empty array gives an empty list and still shows "Data
     * loaded".
     */
    final void loadUsers(){
        userRecycler.setVisibility(View.VISIBLE);
        users = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        Map<String,String> params = new HashMap<String, String>();
        params.put("muid",memberId);
        params.put("hostel_id",libraryId);
        JsonArrayPostRequest jsArrayRequest = new JsonArrayPostRequest("https://www.app-server.example/api_v1/view_user.php",new Response.Listener<JSONArray>(){
            @Override
            public void onResponse(JSONArray response){
                try{
                    //Setting data from response
                    for (int i=0; i<response.length(); i++){
                        JSONObject jsonObject = response.getJSONObject(i);
                        User user = new User(
                                jsonObject.getString("id"),
                                jsonObject.getString("email"),
                                jsonObject.getString("p"),
                                jsonObject.getString("p_nam"),
                                jsonObject.getString("u_type"),
                                jsonObject.getString("manag_id")
                        );
                        users.add(user);
                    }
                    //Initializing the adapter with User list data
                    userAdapter = new UserAdapter(users,UserManagment.this,permissions,UserManagment.this);
                    //Adding adapter to recyclerview
                    userRecycler.setAdapter(userAdapter);
                    progressDialog.dismiss();

                    Snackbar.make(mainLayout, "Data loaded", Snackbar.LENGTH_SHORT).show();
                }catch(JSONException e){
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Snackbar.make(mainLayout, "Error Loading Data", Snackbar.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The message is the text form of the VolleyError, for example for a timeout after
                // the 30-second limit below.
                Snackbar.make(mainLayout, "" + volleyError, Snackbar.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }, params);
        // The 30000 ms timeout, a retry count of 0 and a rethrowing retry give exactly one
        // attempt; any failure goes to the error listener.
        jsArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 30000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // A new request queue is created for each call.
        Volley.newRequestQueue(this).add(jsArrayRequest);
    }
    @Override
    public void onDeleteClick(String userIdToDelete, String userName){// overridden method used in user adapter for callback
        AlertDialog.Builder builder = new AlertDialog.Builder(UserManagment.this);
        builder.setTitle("Confirm?");
        String alertMsg = "Do you want to Delete '";
        alertMsg += userName;
        alertMsg += "' ?";
        builder.setMessage(alertMsg);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                // The body is built with the id appended as given, without encoding; for example,
                // id "12" gives "action=deactive&u_id=12".
                String params = "action=deactive&u_id=";
                params += userIdToDelete;
                deleteUser(params);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    //delete user
    final void deleteUser(final String params){
        // Posts the body to update_user.php, the same script AddUser.updateUser calls with action
        // "update". A reply of "1", trimmed and in any case, restarts this activity so the list is
        // loaded again. A reply with no characters only closes the dialog, and any other text,
        // including only spaces, shows "Error Deleting".
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        // The fixed script name has no spaces, so replaceAll leaves the URL unchanged.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/api_v1/" + "update_user.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if(response.isEmpty()){
                    progressDialog.dismiss();
                }
                else{
                    try {
                        if(response.trim().equalsIgnoreCase("1")){
                            progressDialog.dismiss();
                            Intent intent = new Intent(UserManagment.this, UserManagment.class);
                            startActivity(intent);
                            finish();
                            Snackbar.make(mainLayout, "User Deleted", Snackbar.LENGTH_SHORT).show();
                        }
                        else {
                            progressDialog.dismiss();
                            Snackbar.make(mainLayout, "Error Deleting", Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (Exception e2) {
                        progressDialog.dismiss();
                        Snackbar.make(mainLayout, "Enable to load data", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Snackbar snackbar = Snackbar.make(mainLayout, "Server Not Responding", Snackbar.LENGTH_SHORT);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                snackbar.show();
            }
        }){
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=utf-8";
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The body is the params string encoded as UTF-8; because getBody is
                    // overridden, getParams is not used to build it.
                    return params == null ? null : params.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 30000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(request);
    }
}
