/*
 * Builds a member report for the selected hostel: a spinner of six categories chooses which
 * members the server returns, and the list can then be exported to a spreadsheet on external
 * storage. onCreate computes three date windows from today, reads session and hostel values from
 * shared preferences and fills the spinner. Each selection calls loadMembers, which resets the
 * member list, hides the header and export button, and queues a Volley POST whose listeners and
 * retry policy are handed this activity. exportToExcel reads the member list and runs
 * ExcelExportTask on a new thread behind a progress dialog.
 */
package com.fenbevex.gohostel.excelReport.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hostel.module.excel.helper.ReportHelper;
import app.hostel.module.excel.list.MemberReportAdapter;
import app.hostel.module.excel.list.MemberReportItem;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ViewExcel extends AppCompatActivity {

    /**
     * The three start and end pairs are yyyy-MM-dd strings fixed in onCreate and sent as date1 and
     * date2 for the matching checkout category.
     */
    String memberUid, exportPermission, libraryId, permission, selectedType, rangeStart1, rangeEnd1, rangeStart2, rangeEnd2, rangeStart3, rangeEnd3, libraryName;
    /**
     * Replaced by a new empty list at the start of every load, so members from an earlier category
     * are dropped before the new request goes out.
     */
    List<MemberReportItem> members;
    RecyclerView reportList;
    MemberReportAdapter memberAdapter;
    Spinner memberTypeSpinner;
    List<String> memberTypes;
    ArrayAdapter<String> typeAdapter;
    ProgressDialog progressDialog;
    LinearLayout headerLayout;
    TextView exportButton;
    ReportHelper reportHelper;

    /**
     * Chooses the endpoint and parameters from the category label; muid and hostel_id go with
     * every request.
     */
    final void loadMembers(String type) {
        members = new ArrayList<>();
        // Both views are hidden while a load runs; nothing in this method shows them again.
        headerLayout.setVisibility(View.GONE);
        exportButton.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);
        // Default endpoint for the date-range types. All, Live and Left switch to view_member.
        String url = "https://www.dormapp.example/api_v1/expmember_drange.php";
        // Matching ignores case. For example, "Live" posts type=live to view_member, while
        // "Checkout (4-7 days)" keeps the date-range endpoint with date1=rangeStart2 and
        // date2=rangeEnd2.
        if (type.equalsIgnoreCase("All")) {
            url = "https://www.dormapp.example/api_v1/view_member.php";
        } else if (type.equalsIgnoreCase("Live")) {
            params.put("type", "live");
            url = "https://www.dormapp.example/api_v1/view_member.php";
        } else if (type.equalsIgnoreCase("Left")) {
            params.put("type", "expired");
            url = "https://www.dormapp.example/api_v1/view_member.php";
        } else if (type.equalsIgnoreCase("Checkout (1-4 days)")) {
            params.put("date1", rangeStart1);
            params.put("date2", rangeEnd1);
        } else if (type.equalsIgnoreCase("Checkout (4-7 days)")) {
            params.put("date1", rangeStart2);
            params.put("date2", rangeEnd2);
        } else if (type.equalsIgnoreCase("Checkout (8-15 days)")) {
            params.put("date1", rangeStart3);
            params.put("date2", rangeEnd3);
        } else {
            // Any label outside the six handled above leaves the URL empty; the spinner offers
            // only those six.
            url = "";
        }
        Request<JSONArray> req = new JsonArrayPostRequest(url, new MemberResponseListener(this), new MemberErrorListener(this), params);
        req.setRetryPolicy(new MemberRetryPolicy(this));
        Volley.newRequestQueue(this).add(req);
    }

    /**
     * Does nothing when the member list is empty, so no folders or file are created for an empty
     * report.
     */
    final void exportToExcel() {
        if (members.size() > 0) {
            // The base folder is the external storage root, then the app header string, then
            // "Member Report"; mkdirs also creates any missing parent folders.
            String reportDir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.hdr_ggms)
                    + "/Member Report";
            File reportFolder = new File(reportDir);
            if (!reportFolder.isDirectory()) {
                reportFolder.mkdirs();
            }
            String excelDir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.hdr_ggms)
                    + "/Member Report/Excel";
            File excelFolder = new File(excelDir);
            if (!excelFolder.isDirectory()) {
                excelFolder.mkdirs();
            }
            // The name is "Member_" plus the timestamp from getTimestamp, with no extension added
            // here.
            String fileName = "Member_" + getTimestamp();
            // The dialog cannot be cancelled by the user and is passed to the task along with this
            // activity and the file name.
            ProgressDialog dialog = ProgressDialog.show(this, "Please Wait...", "generating member report!", false,
                    false);
            // The task runs on a plain background thread, so the UI thread is not blocked while it
            // works.
            new Thread(new ExcelExportTask(this, fileName, dialog)).start();
        }
    }

    private String getTimestamp() {
        // Day-month-year with hh, a 12-hour clock without an AM/PM marker, down to seconds.
        return new SimpleDateFormat("dd-MM-yyyy hh:mm:ss").format(new Date());
    }

    /**
     * The labels must match the strings loadMembers compares, and their order defines the
     * position-to-label mapping the selection listener uses.
     */
    private void setupTypeSpinner() {
        memberTypes = new ArrayList<>();
        memberTypes.add("All");
        memberTypes.add("Live");
        memberTypes.add("Left");
        memberTypes.add("Checkout (1-4 days)");
        memberTypes.add("Checkout (4-7 days)");
        memberTypes.add("Checkout (8-15 days)");
        typeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, memberTypes);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        memberTypeSpinner.setAdapter(typeAdapter);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_view_excel);
        getSupportActionBar().setTitle("Member Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Date boundaries for the expired-range filters, counted from today
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        rangeStart1 = dateFormat.format(date);
        // With today as day 0, the steps give window 1 as day 0 to day 2, window 2 as day 3 (2+1)
        // to day 6 (3+3), and window 3 as day 7 (6+1) to day 14 (7+7); Calendar.add carries over
        // month and year ends.
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        rangeEnd1 = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        rangeStart2 = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 3);
        rangeEnd2 = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        rangeStart3 = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        rangeEnd3 = dateFormat.format(calendar.getTime());
        reportHelper = new ReportHelper(this);
        memberTypeSpinner = findViewById(R.id.mem_type);
        headerLayout = findViewById(R.id.lin_quo_header);
        exportButton = findViewById(R.id.btn_export);
        reportList = findViewById(R.id.rv_stu_report);
        LinearLayoutManager recyclerLayout = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        reportList.setLayoutManager(recyclerLayout);
        SharedPreferences pref = getSharedPreferences("appSession", MODE_PRIVATE);
        memberUid = pref.getString("muid", "");
        permission = pref.getString("permission", "");
        // exportPermission is set only with at least 12 "~" blocks; it takes block 9. Otherwise
        // it stays null.
        if (permission.split("~").length >= 12){
            exportPermission = permission.split("~")[9];
        }
        SharedPreferences pref2 = getSharedPreferences("selectedLib",MODE_PRIVATE);
        libraryId = pref2.getString("libId", "");
        libraryName = pref2.getString("libName", "");
        // The spinner is filled before its listener is attached; onCreate starts no load itself,
        // so the first request comes from the selection callback.
        setupTypeSpinner();
        memberTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes memberTypes directly, which works because the adapter was
                // built over that same list.
                selectedType = memberTypes.get(position);
                loadMembers(selectedType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportToExcel();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
