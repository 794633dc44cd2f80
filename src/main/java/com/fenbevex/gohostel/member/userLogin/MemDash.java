/*
 * Member dashboard screen. onCreate reads the member's identifiers from the "memDetails" shared
 * preferences, binds the views, gives the list a vertical layout, and then calls
 * fetchMemberDetails. That method shows a blocking progress dialog and queues a Volley POST whose
 * success, error and retry-policy objects each receive this activity. loadInvoices dismisses that
 * same dialog, so it must run after fetchMemberDetails has created it; it posts the member's keys
 * and passes the list views to its listeners. The options menu copies the member fields held here
 * into extras for MemViewProfile, and both back press and logout go through confirmation dialogs.
 */
package com.fenbevex.gohostel.member.userLogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import app.modules.core.member.filter.FilterTypeListener;
import com.app.ui.payment.history.PaymentHistoryAdapter;
import app.modules.core.member.invoice.Invoice;
import app.modules.core.member.invoice.InvoiceAdapter;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.about.AboutUs;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemDash extends AppCompatActivity implements PaymentHistoryAdapter.PaymentListener, FilterTypeListener {
    TextView titleView;
    ProgressBar progressBar;
    TextView memberNameView;
    RecyclerView invoiceList;
    TextView noInvoiceView;
    /**
     * Replaced with a new empty list at the start of every loadInvoices call, so results from an
     * earlier call are not kept.
     */
    List<Invoice> invoices;
    String invoiceMuid;
    String invoiceId;
    String memId;
    String invoiceNo;
    String planId;
    String seatId;
    String memberName;
    String hostelId;
    String planName;
    String admissionDate;
    ImageView userImage;
    /**
     * mid holds the preference stored under "id", not "mem_id"; the profile screen receives it as
     * the "mid" extra.
     */
    String name, image, mid, prefix, roomno, bedno;
    ProgressDialog progressDialog;
    String address, phone, dob, email, gender, institute, muid;
    String seatType, course, seatNo;
    String anniversary, home;
    InvoiceAdapter invoiceAdapter;

    /**
     * Satisfies FilterTypeListener with no action, so a filter selection changes nothing on this
     * screen.
     */
    @Override
    public void onFilterTypeSelected() {
    }

    /**
     * Satisfies PaymentHistoryAdapter.PaymentListener with no action for the selected invoice.
     */
    @Override
    public void onPaymentSelected(String invoiceId, String invoiceNo, String issuedOn) {
    }

    // Requests the member's invoices and hands the result to the list listeners
    final void loadInvoices(String id, String planId, String memId, ProgressBar progressBar, final RecyclerView invoiceList, final TextView noInvoiceView, String prefix, final String bedno, final String roomno) {
        // progressDialog is only assigned in fetchMemberDetails, so this call needs that method to
        // have run first; otherwise the field is still null here.
        progressDialog.dismiss();
        progressBar.setVisibility(View.VISIBLE);
        invoices = new ArrayList<>();
        // The POST body has four keys: "id" from the argument, "muid" from invoiceMuid,
        // "hostel_id" from hostelId and "member_id" from memId.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("muid", invoiceMuid);
        params.put("hostel_id", hostelId);
        params.put("member_id", memId);
        // The success listener gets the ids, roomno and the list view to fill. Only the error
        // listener gets noInvoiceView.
        JsonArrayPostRequest request = new JsonArrayPostRequest("https://www.lodging-portal.example/api_v1/member_invoice.php",
                new InvoiceSuccessListener(this, progressBar, id, planId, memId, roomno, invoiceList),
                new InvoiceErrorListener(this, progressBar, noInvoiceView), params);
        // A new request queue is built for each call rather than shared with fetchMemberDetails.
        Volley.newRequestQueue(this).add(request);
    }

    private void fetchMemberDetails() {
        // The dialog is created before the request is queued, so it is already showing when a
        // response arrives and loadInvoices can dismiss it.
        progressDialog = new ProgressDialog(MemDash.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        String memberDetailsURL = "https://www.lodging-portal.example/api_v1/member_details.php";
        Request<String> stringRequest = new MemberDetailsRequest(MemDash.this, Request.Method.POST, memberDetailsURL, new MemberDetailsSuccessListener(this), new MemberDetailsErrorListener(this));
        // The retry policy object also receives the activity, as the listeners do.
        stringRequest.setRetryPolicy(new MemberDetailsRetryPolicy(this));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MemDash.this);
        // With cancel disabled, the dialog can only be closed through its Yes or No button.
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes", new ExitClickListener(this));
        builder.setNegativeButton("No", new NoExitClickListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mem_dash);
        // Every lookup defaults to "", so a missing key gives an empty string rather than null.
        SharedPreferences sharedPreferences = getSharedPreferences("memDetails", Context.MODE_PRIVATE);
        memId = sharedPreferences.getString("mem_id", "");
        invoiceNo = sharedPreferences.getString("invoice_no", "");
        muid = sharedPreferences.getString("muid", "");
        memberName = sharedPreferences.getString("member_name", "");
        hostelId = sharedPreferences.getString("hostel_id", "");
        mid = sharedPreferences.getString("id", "");
        String hostelName = sharedPreferences.getString("hostel_name", "");
        memberNameView = (TextView) findViewById(R.id.tv_mem_name);
        userImage = (ImageView) findViewById(R.id.userimg);
        // The action bar title is the stored hostel name, while the welcome line below uses the
        // stored member name.
        getSupportActionBar().setTitle(hostelName);
        memberNameView.setText("Welcome, " + memberName);
        progressBar = (ProgressBar) findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tv_title);
        noInvoiceView = (TextView) findViewById(R.id.tv_noinv);
        noInvoiceView.setVisibility(View.GONE);
        invoiceList = (RecyclerView) findViewById(R.id.rv_printMember);
        progressBar = (ProgressBar) findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        // Vertical and not reversed, so the first invoice appears at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        invoiceList.setLayoutManager(layoutManager);
        // Runs last, after every view this activity touches has been bound.
        fetchMemberDetails();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_member, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_mem_profile:
                // Each key here matches a getStringExtra key in MemViewProfile.onCreate. Fields
                // never assigned by the time the menu is used are sent as null.
                Intent i = new Intent(getBaseContext(), MemViewProfile.class);
                i.putExtra("name", memberName);
                i.putExtra("address", address);
                i.putExtra("phone", phone);
                i.putExtra("mem_id", memId);
                i.putExtra("admission_date", admissionDate);
                i.putExtra("dob", dob);
                i.putExtra("email", email);
                i.putExtra("gender", gender);
                i.putExtra("institute", institute);
                i.putExtra("course", course);
                i.putExtra("anniversary", anniversary);
                i.putExtra("home", home);
                i.putExtra("image", image);
                i.putExtra("seat_no", seatNo);
                i.putExtra("seat_id", seatId);
                i.putExtra("plan_id", planId);
                i.putExtra("mid", mid);
                i.putExtra("muid", muid);
                i.putExtra("hostel_id", hostelId);
                i.putExtra("plan_name", planName);
                i.putExtra("seatType", seatType);
                i.putExtra("prefix", prefix);
                i.putExtra("bedno", bedno);
                i.putExtra("roomno", roomno);
                startActivity(i);
                // Gives the profile screen a slide from the right, matching the About Us
                // transition below.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.menu_mem_log_out:
                AlertDialog.Builder logoutalert = new AlertDialog.Builder(MemDash.this);
                logoutalert.setTitle("Log Out?");
                logoutalert.setMessage("Are you sure you want to logout?");
                logoutalert.setPositiveButton("Yes", new LogOutClickListener(this));
                logoutalert.setNegativeButton("No", new NoLogOutClickListener(this));
                // Non-cancelable, so a tap outside the dialog cannot dismiss the logout question.
                logoutalert.setCancelable(false);
                logoutalert.show();
                break;
            case R.id.menu_mem_about_us:
                startActivity(new Intent(getBaseContext(), AboutUs.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.menu_mem_rate:
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                // Opens the store web page for this app's own package name, so it follows
                // whichever package the app is built as.
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(marketIntent);
                break;
            case R.id.menu_mem_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The share text carries the same store page address that the rate option opens.
                String share = "\nLet me recommend you this application \n https://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(shareIntent, "Share Using"));
                break;
        }
        // Returns true for every item, including ids that match no case, so the menu always
        // reports the selection as handled.
        return true;
    }
}
