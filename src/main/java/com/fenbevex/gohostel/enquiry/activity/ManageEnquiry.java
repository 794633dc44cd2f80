/*
 * Shows the hostel's enquiries and lets the user search them, add new ones, delete them and
 * refresh the list. loadEnquiries picks the endpoint from its query: "" for all enquiries, "today"
 * for today's follow-ups, and anything else for a keyword search. Whether the add button appears
 * is controlled by one flag in the enquiry section of the "~"-separated permission string. The
 * action-bar title also works as state: the home button checks for "Search Enquiry" to decide
 * whether to leave search or navigate up. When the activity is opened with extras, it lists
 * follow-ups and inflates no menu, so the menu item fields stay null.
 */
package com.fenbevex.gohostel.enquiry.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feature.core.enquiry.items.Enquiry;
import app.feature.core.enquiry.items.EnquiryAdapter;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.helper.ActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageEnquiry extends AppCompatActivity implements EnquiryAdapter.OnEnquiryActionListener {

    /**
     * searchType is "" for the normal screen. Otherwise it holds the intent's "type" extra and
     * also serves as the first query.
     */
    String userId, memberId, permissions, menuPermissions, libraryId, searchType = "";
    LinearLayout mainLayout, listLayout, noSearchLayout;
    RelativeLayout searchLayout;
    RecyclerView enquiryList;
    List<Enquiry> enquiries;
    EnquiryAdapter enquiryAdapter;
    ImageView clearSearchIcon;
    EditText searchField;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefresh;

    /**
     * These stay null until onCreateOptionsMenu inflates the menu, which happens only when
     * searchType is "".
     */
    MenuItem searchItem, cancelSearchItem, addEnquiryItem, addMemberItem, filterItem;
    Snackbar snackbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_manage_enquiry);
        SharedPreferences sp = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = sp.getString("uid", "");
        memberId = sp.getString("muid", "");
        permissions = sp.getString("permission", "");

        // The enquiry menu permissions are the 11th "~"-separated section
        String[] sections = permissions.split("~");
        // menuPermissions is set only when the string has at least 12 "~" sections. For example,
        // splitting "a~b~c~d~e~f~g~h~i~j~k~l" gives "k" at index 10.
        if (sections.length >= 12){
            menuPermissions = sections[10];
        }

        SharedPreferences spLib = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = spLib.getString("libId", "");

        mainLayout = findViewById(R.id.mainll);
        searchField = findViewById(R.id.etsearch);
        clearSearchIcon = findViewById(R.id.iv_cross);
        clearSearchIcon.setVisibility(View.GONE);
        searchLayout = findViewById(R.id.rlsearch);
        listLayout = findViewById(R.id.llrv);
        noSearchLayout = findViewById(R.id.llNoSearch);
        noSearchLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        // Starts with the list visible and both the search bar and the no-results view hidden.
        listLayout.setVisibility(View.VISIBLE);

        /*recyclerView*/
        enquiryList = findViewById(R.id.rv_manageEnquiry);
        enquiryList.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        enquiryList.setLayoutManager(layoutManager);
        Bundle bundle = getIntent().getExtras();
        // Any extras at all switch to follow-up mode. The "type" value is passed straight to
        // loadEnquiries, so "today" reaches the follow-up endpoint and any other value is treated
        // as a search keyword.
        if(bundle != null){
            searchType = getIntent().getStringExtra("type");
            getSupportActionBar().setTitle("Today FollowUp");
            searchType.equalsIgnoreCase("today");
            loadEnquiries(searchType);
        }
        else {
            getSupportActionBar().setTitle("Manage Enquiry");
            loadEnquiries("");
        }

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly when the field has text.
                if (s.length() != 0)
                    clearSearchIcon.setVisibility(View.VISIBLE);
                else
                    clearSearchIcon.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus start a load. Each edit posts its own
                // load one second later, reading the text when it runs, and earlier pending loads
                // are not cancelled, so fast typing sends several requests.
                if (searchField.isFocused()) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadEnquiries(s.toString());
                        }
                    }, 1000);
                    clearSearchIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // Reloads the full list first. If the field has focus, the setText below also fires the
        // watcher, which schedules another unfiltered load a second later.
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEnquiries("");
                searchField.setText("");
            }
        });

        swipeRefresh = findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // A pull to refresh always reloads the full list, even in follow-up or search mode.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEnquiries("");
            }
        });

        enquiryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll hides the add item. The visibility check only avoids a
                // repeated call when scrolling up.
                if (addEnquiryItem != null && (dy > 0 ||dy<0 && addEnquiryItem.isVisible()))
                {
                    addEnquiryItem.setVisible(false);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The add item comes back once scrolling stops, but only if the second
                // comma-separated permission flag is "1".
                if (newState == RecyclerView.SCROLL_STATE_IDLE && addEnquiryItem != null
                        && menuPermissions.split(",")[1].trim().equalsIgnoreCase("1"))
                {
                    // The item is shown again when scrolling stops, if the user may add.
                    addEnquiryItem.setVisible(true);

                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // In follow-up mode nothing is inflated, so the action bar has no search, add or filter
        // items.
        if(searchType.equals("")) {
            menuInflater.inflate(R.menu.menu_search, menu);

            searchItem = menu.findItem(R.id.menu_searchmember);
            cancelSearchItem = menu.findItem(R.id.menu_cancleSearch);
            addMemberItem = menu.findItem(R.id.menu_addMember);
            addEnquiryItem = menu.findItem(R.id.menu_addEnq);
            filterItem = menu.findItem(R.id.menu_filter);
            searchItem.setVisible(true);
            cancelSearchItem.setVisible(false);
            addMemberItem.setVisible(false);
            filterItem.setVisible(false);

            // For example, a menuPermissions value of "1, 1 ,0" gives " 1 " at index 1, which
            // trims to "1", so the add item is shown.
            if (menuPermissions.split(",")[1].trim().equalsIgnoreCase("1")) {
                addEnquiryItem.setVisible(true);
            } else {
                addEnquiryItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The search title set here is the value the home branch compares against later.
        switch (item.getItemId()) {
            case R.id.menu_searchmember: {
                getSupportActionBar().setTitle("Search Enquiry");
                searchItem.setVisible(false);
                cancelSearchItem.setVisible(true);
                addEnquiryItem.setVisible(false);

                searchLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);

                snackbar = Snackbar.make(mainLayout, "Search Enquiry", Snackbar.LENGTH_SHORT);
                snackbar.show();
                break;
            }
            case R.id.menu_cancleSearch: {
                searchField.setText("");
                getSupportActionBar().setTitle("Manage Enquiry");
                searchItem.setVisible(true);
                cancelSearchItem.setVisible(false);
                if (menuPermissions.split(",")[1].trim().equalsIgnoreCase("1")) {
                    addEnquiryItem.setVisible(true);
                }
                else {
                    addEnquiryItem.setVisible(false);
                }


                searchLayout.setVisibility(View.GONE);
                loadEnquiries("");
                listLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.menu_addEnq: {
                startActivity(new Intent(getBaseContext(), AddEnquiry.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            }
            case android.R.id.home: {
                // Home in search mode behaves like the cancel-search item. Otherwise it navigates
                // up in the usual way.
                if (getSupportActionBar().getTitle().toString().equalsIgnoreCase("Search Enquiry")) {
                    searchField.setText("");
                    getSupportActionBar().setTitle("Manage Enquiry");
                    searchItem.setVisible(true);
                    cancelSearchItem.setVisible(false);
                    if (menuPermissions.split(",")[1].trim().equalsIgnoreCase("1")) {
                        addEnquiryItem.setVisible(true);
                    } else {
                        addEnquiryItem.setVisible(false);
                    }

                    searchLayout.setVisibility(View.GONE);
                    loadEnquiries("");
                    listLayout.setVisibility(View.VISIBLE);
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
                break;
            }
        }
        return true;
    }

    /**
     * Back always opens MainActivity with a slide-left animation and finishes this screen, instead
     * of popping the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * The message shows the second argument, while the deletion is keyed by the first one,
     * enquiryNo.
     */
    @Override
    public void onDeleteClicked(String enquiryNo, String enquiryId) {
        new AlertDialog.Builder(this)
                .setTitle("Confirm?")
                .setMessage("Do you want to Delete '" + enquiryId + "' ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteEnquiry(enquiryNo);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Hides the list and the no-results view, replaces the list and shows a new progress dialog
     * before posting. The query goes to both listeners. Matching ignores case, so "TODAY" also
     * reaches the follow-up endpoint, and "ram" becomes a search with keyword=ram.
     */
    final void loadEnquiries(String query){
        listLayout.setVisibility(View.GONE);
        noSearchLayout.setVisibility(View.GONE);
        enquiries = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("muid",memberId);
        params.put("hostel_id",libraryId);
        String url="";
        if(query.equalsIgnoreCase("")){
            url="https://www.app-server.example/api_v1/view_enquiry.php";
        }
        else if (query.equalsIgnoreCase("today")) {
            url = "https://www.app-server.example/api_v1/tfollow_up.php";
        }
        else{
            url= "https://www.app-server.example/api_v1/search_enquiry.php";
            params.put("keyword",query);
        }
        JsonArrayPostRequest enquiryRequest=new JsonArrayPostRequest(url,new LoadEnquiriesResponseListener(this,query), new LoadEnquiriesErrorListener(this,query), params);
        enquiryRequest.setRetryPolicy(new LoadEnquiriesRetryPolicy(this));
        Volley.newRequestQueue(this).add(enquiryRequest);
    }

    /**
     * The enquiry number is given to DeleteEnquiryRequest, which posts to the same update endpoint
     * that AddEnquiry uses for edits.
     */
    final void deleteEnquiry(String enquiryNo){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        DeleteEnquiryRequest request =new DeleteEnquiryRequest(this, Request.Method.POST, "https://www.app-server.example/api_v1/" + "update_enquiry.php".replaceAll(" ", "%20"),
                new DeleteResponseListener(this),
                new DeleteErrorListener(this), enquiryNo);
        request.setRetryPolicy(new DeleteRetryPolicy(this));
        Volley.newRequestQueue(this).add(request);
    }


}
