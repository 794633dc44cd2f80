/*
 * Shows the taxes of the selected hostel in a list and lets the user delete one or open the add
 * screen. onCreate reads the member id, the permission string and the hostel id from shared
 * preferences. loadTaxes then posts the member and hostel ids and fills a TaxAdapter from the
 * returned JSON array. The adapter calls back onDeleteClick, which asks for confirmation and hands
 * a form body to deleteTax; a reply of "1" restarts this activity so the list is loaded again. The
 * add item appears in the menu only when the tax section of the permission string carries "1" as
 * its first flag.
 */
package com.fenbevex.gohostel.taxmgt.activity;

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

import app.shared.modules.tax.list.TaxAdapter;
import app.shared.modules.tax.list.TaxItem;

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
 * Implements TaxAdapter.TaxActionListener so the adapter can send a delete tap on a row to
 * onDeleteClick.
 */
public class TaxManagment extends AppCompatActivity implements TaxAdapter.TaxActionListener{

    LinearLayout mainLayout;

    /**
     * Read once in onCreate. memberId and libraryId are sent by loadTaxes as muid and hostel_id,
     * and permissions is passed to TaxAdapter unchanged.
     */
    String userId,memberId,permissions,libraryId;

    /**
     * Shared by loadTaxes, the add-item path and deleteTax. Each of them assigns a new dialog, so
     * a later callback dismisses whichever dialog was assigned last.
     */
    ProgressDialog progressDialog;

    RecyclerView taxRecycler;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced by a fresh list on each loadTaxes call, so a reload never appends to the rows of
     * the previous load.
     */
    List<TaxItem> taxes;
    TaxAdapter taxAdapter;

    /**
     * Section 5 of the "~"-separated permission string, for example "tax,1,2,1". It stays null
     * when the string has fewer than 12 sections, and onCreateOptionsMenu treats null as no add
     * permission.
     */
    String taxPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this,"");
        setContentView(R.layout.a_tax_managment);

        getSupportActionBar().setTitle("Manage Tax");

        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);

        userId = sp.getString("uid","");
        memberId =sp.getString("muid","");
        permissions = sp.getString("permission","");

        // Index 5 is where AddUser.buildPermissionString places the tax section. An empty stored
        // string splits into one element, so the length check fails and taxPermission stays null.
        String[] perms = permissions.split("~");

        if(perms.length>=12){
            taxPermission = perms[5];
        }

        // The hostel chosen elsewhere is read from the selectedLib preferences; an empty libId is
        // still sent as is.
        SharedPreferences sp2 = getSharedPreferences("selectedLib", MODE_PRIVATE);

        libraryId =sp2.getString("libId","");

        mainLayout = findViewById(R.id.mainll);

        //Taxs
        taxRecycler = findViewById(R.id.rv_manageTax);
        taxRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        taxRecycler.setLayoutManager(layoutManager);

        // loadTaxes runs only after the list has its layout manager and mainLayout is set, because
        // its callbacks attach an adapter to the list and show snackbars on mainLayout.
        loadTaxes();

        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                // The request in loadTaxes is only queued here and answered later, so
                // setRefreshing(false) runs as soon as it is queued; the progress dialog from
                // loadTaxes covers the wait.
                swipeRefreshLayout.setRefreshing(true);
                loadTaxes();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        //RecyclerView Scroll Listener
        taxRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
        Intent intent = new Intent(TaxManagment.this,MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater = getMenuInflater();

        // The tax section looks like "tax,1,2,1": element 0 is the section name and element 1 is
        // the flag that shows the add item. With "tax,1,2,1" the flag is "1" and the menu is
        // inflated; with "tax,2", or with no tax section or flag, it is not.
        String perm = taxPermission == null ? "" : taxPermission;
        String[] permArr = perm.split(",");
        if (permArr.length > 1 && permArr[1].trim().equalsIgnoreCase("1")){
            menuInflater.inflate(R.menu.menu_add_item, menu);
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
            case R.id.menu_addItem:
                // The switch to AddTax waits one second behind a progress dialog. The "uData"
                // extra carries the literal text "null", not a null value, and this screen is then
                // finished.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        Intent intent = new Intent(TaxManagment.this, AddTax.class);
                        intent.putExtra("uData", "null");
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
     * Fetches the taxes for memberId and libraryId and attaches a new adapter built from the
     * reply. Each array element needs the keys id, tax_name, tax_method_name, amount and status.
     * getString throws JSONException on a missing key, which stops the loop, dismisses the dialog,
     * shows "Error Loading Data" and leaves the previous adapter in place. An empty array gives an
     * empty adapter and still shows "Data loaded".
     */
    final void loadTaxes(){
        taxRecycler.setVisibility(View.VISIBLE);
        taxes = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        Map<String,String> params = new HashMap<String, String>();
        params.put("muid",memberId);
        params.put("hostel_id",libraryId);
        JsonArrayPostRequest jsArrayRequest = new JsonArrayPostRequest("https://www.app-server.example/api_v1/view_tax.php",new Response.Listener<JSONArray>(){
            @Override
            public void onResponse(JSONArray response){
                try{
                    //Setting data from response
                    for (int i=0; i<response.length(); i++){
                        JSONObject jsonObject = response.getJSONObject(i);
                        // The five fields are read as strings and passed to TaxItem in this order.
                        TaxItem taxItem = new TaxItem(
                                jsonObject.getString("id"),
                                jsonObject.getString("tax_name"),
                                jsonObject.getString("tax_method_name"),
                                jsonObject.getString("amount"),
                                jsonObject.getString("status")
                        );
                        taxes.add(taxItem);
                    }
                    //Initializing the adapter with tax list data
                    taxAdapter = new TaxAdapter(taxes,TaxManagment.this,permissions,TaxManagment.this);
                    //Adding adapter to recyclerview
                    taxRecycler.setAdapter(taxAdapter);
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
                // the 30-second limit set below.
                Snackbar.make(mainLayout, "" + volleyError, Snackbar.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }, params);
        // The policy sets a 30000 ms timeout and a retry count of 0, and retry rethrows the error.
        // So the request is tried once, and any failure or timeout goes straight to the error
        // listener.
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
    public void onDeleteClick(String taxId, String taxName){// overridden method used in taxadapter for callback
        AlertDialog.Builder builder = new AlertDialog.Builder(TaxManagment.this);
        builder.setTitle("Confirm?");
        String alertMsg = "Do you want to Delete '";
        alertMsg += taxName;
        alertMsg += "' ?";
        builder.setMessage(alertMsg);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The form body is built with taxId appended as given, without encoding; for
                // example, taxId "7" gives "action=delete&id=7".
                String params = "action=delete&id=";
                params += taxId;
                deleteTax(params);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Posts the prepared form body to update_tax.php. A reply of "1", trimmed and in any case,
     * restarts this activity so onCreate loads the list again. An empty reply only closes the
     * dialog, and any other text shows "Error Deleting".
     */
    final void deleteTax(final String params){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        // The fixed script name has no spaces, so replaceAll leaves it unchanged.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/api_v1/" + "update_tax.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Only a reply with no characters at all is handled here. A reply of spaces falls
                // through, is empty after trim, does not match "1", and so shows "Error Deleting".
                if(response.isEmpty()){
                    progressDialog.dismiss();
                }
                else{
                    try {
                        if(response.trim().equalsIgnoreCase("1")){
                            progressDialog.dismiss();
                            Intent intent = new Intent(TaxManagment.this, TaxManagment.class);
                            startActivity(intent);
                            finish();
                            Snackbar.make(mainLayout, "Tax Deleted", Snackbar.LENGTH_SHORT).show();
                        }
                        else {
                            progressDialog.dismiss();
                            Snackbar.make(mainLayout, "Error Deleting", Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (Exception e2) {
                        Snackbar.make(mainLayout, "Enable to load data", Snackbar.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Snackbar snackbar = Snackbar.make(mainLayout, "Server Not Responding", Snackbar.LENGTH_SHORT);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                snackbar.show();
                progressDialog.dismiss();
            }
        }){
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The body is the params string itself, encoded as UTF-8 to match the content
                    // type above. Because getBody is overridden, Volley does not build the body
                    // from getParams.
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
