/*
 * Shows a hostel's collections, for the member and hostel stored in shared preferences, in two
 * ways: a bar chart of the year's totals by month, and a member list for a chosen filter or date.
 * onCreate reads the session, sets the year to the current one and fetches the year totals. Those
 * totals fill the twelve month-amount fields, which setupGraph parses into bars. The options menu
 * and the range dialog call loadCollections, which posts to a range endpoint or a month endpoint
 * and fills the recycler view and the total. Every request is sent once with a 5 second timeout,
 * and both its success and error callbacks dismiss the progress dialog it opened.
 */
package com.fenbevex.gohostel.collection.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import app.modules.core.member.list.MemberAdapter;
import common.ui.member.list.adapter.MemberItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGraph_Demo extends AppCompatActivity
        implements MemberAdapter.Listener {
    /**
     * Read from shared preferences in onCreate; memberId and libraryId are sent as muid and
     * hostel_id on every request.
     */
    String userId, memberId, libraryId, libraryName, permission;
    RecyclerView recyclerView;
    List<MemberItem> items;
    MemberAdapter adapter;
    ProgressDialog progressDialog;
    RelativeLayout mainLayout;
    FloatingActionButton dateFab;
    GraphView graphView;
    LinearLayout resultLayout;
    TextView rangeText, totalCollectionText, totalRangeText;
    DatePickerDialog datePicker;
    /**
     * Set to today's date by showDatePicker just before the picker opens, and used as its starting
     * selection.
     */
    int pickerYear, pickerMonth, pickerDay;
    private String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private int[] monthCounts, monthTotals;

    /**
     * Month totals from the year response, January in collectionAmount1 through December in
     * collectionAmount12. They start at "0", so a month absent from the response plots as a zero
     * bar, and each keeps its last loaded value until overwritten. year is the year used by the
     * graph and by month queries, set to the current year in onCreate.
     */
    String collectionAmount1 = "0", collectionAmount2 = "0", collectionAmount3 = "0",
            collectionAmount4 = "0", collectionAmount5 = "0", collectionAmount6 = "0",
            collectionAmount7 = "0", collectionAmount8 = "0", collectionAmount9 = "0"
            , collectionAmount10 = "0", collectionAmount11 = "0", collectionAmount12 = "0",
            collectionAmount13 = "0", year;

    PieChart pieChart;
    /**
     * The menu filter chosen most recently; onOptionsItemSelected passes these values to
     * loadCollections as range and label.
     */
    String filterType = "all", filterLabel = "Total";
    /**
     * Start and end dates read by the range dialog's OK button; both start empty.
     */
    String fromDate = "", toDate = "";
    /**
     * One of "day", "range" or "all", set by the range dialog's radio group and read by its OK
     * button; it keeps its value between dialogs.
     */
    String reportBy = "day";
    /**
     * Running sum of the collection values in the last loadCollections response, reset to zero at
     * the start of each call.
     */
    Double total = 0.0;

    /**
     * label is only shown in rangeText, and is trimmed before display. Each call hides the
     * old results and opens its own progress dialog and request queue.
     */
    final void loadCollections(String range, final String label, String month) {

        total = 0.0;
        rangeText.setText(label.trim());
        // Both result views stay hidden until a response parses without a JSON error, so on a
        // network error or a malformed record they remain hidden.
        recyclerView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        // A fresh list per call, so rows from an earlier response never carry over into the new
        // adapter.
        items = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("muid", memberId);
        params.put("hostel_id", libraryId);

        String url;
        // An empty month selects the range endpoint, sending type "all" with range as the
        // collection filter. Any other month asks coll_all for member details of that month, in the
        // year held by the year field.
        if (month.equals("")) {
            url = "https://www.portal.example/api_v1/coll_range.php";
            params.put("type", "all");
            params.put("collection", range);
        } else {
            url = "https://www.portal.example/api_v1/coll_all.php";
            params.put("month", month);
            params.put("year", year);
            params.put("type", "memberdetails");
        }
        JsonArrayPostRequest request = new JsonArrayPostRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            for (int i = 0; i < response.length(); i++) { // Walk through the Array.
                                // Each record must carry id, join_date, first_name, contact1,
                                // email, collection and photo_url. A missing key throws
                                // JSONException, which ends the loop before the adapter and total
                                // are set, so the views stay hidden.
                                JSONObject rec = response.getJSONObject(i);

                                MemberItem member = new MemberItem();
                                member.setuId(rec.getString("id"));
                                member.setuCode(rec.getString("join_date"));
                                member.setuName(rec.getString("first_name"));
                                member.setuCon1(rec.getString("contact1"));
                                member.setuCon2(rec.getString("email"));
                                member.setuPlace("Rs. " + rec.getString("collection"));
                                // Summed as a double: collections "150" and "200.5" give 350.5,
                                // shown as "Rs. 350.5".
                                total += rec.getDouble("collection");
                                member.setuImg(rec.getString("photo_url"));

                                items.add(member);
                            }

                            adapter = new MemberAdapter(getBaseContext(), items);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);

                            totalCollectionText.setText("Rs. " + total);
                            resultLayout.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed outside the try so that the dialog closes whether or not parsing
                        // succeeded.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the result views, hidden at the start of the call,
                // stay hidden.
                progressDialog.dismiss();
            }
        }, params);
        // single attempt with a 5 second timeout
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // With a retry count of 0 and retry rethrowing the error, Volley stops after the
                // first failure and reports it to the error listener.
                throw error;
            }
        });
        // A new request queue is created on each call rather than reused.
        Volley.newRequestQueue(CGraph_Demo.this).add(request);
    }

    /**
     * Fetches the per-month totals for the given year, stores each in its month field, sums them
     * for the total text and draws the bar chart. Its callbacks use views that onCreate assigns
     * only after calling this method. This works because Volley delivers responses on the main
     * thread, and it cannot do so before onCreate returns.
     */
    private void loadYearCollection(final String year) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();


        String url = "https://www.portal.example/api_v1/coll_all.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Local to one response, so totals from earlier loads do not
                            // accumulate.
                            Double yearTotal = 0.0;
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                // Each collection must be a whole-number string, because
                                // Integer.parseInt is used here. Months of 1200 and 800 give
                                // 2000.0, and the rounding on the next line leaves whole-number
                                // sums like this unchanged.
                                yearTotal += Integer.parseInt(object.getString("collection"));
                                yearTotal = Double.valueOf(Math.round(yearTotal));

                                // Names must match the English month names exactly, including
                                // case. A record with any other month_name still adds to the total
                                // but sets no bar.
                                if (object.getString("month_name").equals("January")) {
                                    collectionAmount1 = object.getString("collection");
                                } else if (object.getString("month_name").equals("February")) {
                                    collectionAmount2 = object.getString("collection");
                                } else if (object.getString("month_name").equals("March")) {
                                    collectionAmount3 = object.getString("collection");
                                } else if (object.getString("month_name").equals("April")) {
                                    collectionAmount4 = object.getString("collection");
                                } else if (object.getString("month_name").equals("May")) {
                                    collectionAmount5 = object.getString("collection");
                                } else if (object.getString("month_name").equals("June")) {
                                    collectionAmount6 = object.getString("collection");
                                } else if (object.getString("month_name").equals("July")) {
                                    collectionAmount7 = object.getString("collection");
                                } else if (object.getString("month_name").equals("August")) {
                                    collectionAmount8 = object.getString("collection");
                                } else if (object.getString("month_name").equals("September")) {
                                    collectionAmount9 = object.getString("collection");
                                } else if (object.getString("month_name").equals("October")) {
                                    collectionAmount10 = object.getString("collection");
                                } else if (object.getString("month_name").equals("November")) {
                                    collectionAmount11 = object.getString("collection");
                                } else if (object.getString("month_name").equals("December")) {
                                    collectionAmount12 = object.getString("collection");
                                }
                            }

                            // The total is shown as a Double, so 2000 reads "Rs. 2000.0".
                            totalCollectionText.setText("Rs. " + yearTotal);
                            resultLayout.setVisibility(View.VISIBLE);
                            setupGraph();
                            graphView.setVisibility(View.VISIBLE);
                            // Uses the year field, not the parameter; onCreate passes the field's
                            // own value, so the two agree there.
                            rangeText.setText("Your Total Collection of " + CGraph_Demo.this.year);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Built when Volley sends the request, so memberId and libraryId are read at that
                // moment.
                Map<String, String> params = new HashMap<String, String>();
                params.put("muid", memberId);
                params.put("year", year);
                params.put("type", "year");
                params.put("hostel_id", libraryId);

                return params;
            }
        };
        // single attempt with a 5 second timeout
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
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
        Volley.newRequestQueue(CGraph_Demo.this).add(request);
    }

    /**
     * Opens a date picker that starts at today and hands the chosen date to a
     * CollectionDateListener built with this activity and acceptType. "selectR1" and "selectR2"
     * give the titles From Date and To Date; any other value, such as "select" from the date
     * button, keeps the default title.
     */
    final void showDatePicker(final String acceptType) {
        Calendar cal = Calendar.getInstance();
        pickerYear = cal.get(Calendar.YEAR);
        pickerMonth = cal.get(Calendar.MONTH);
        pickerDay = cal.get(Calendar.DATE);


        datePicker = new DatePickerDialog(this, new CollectionDateListener(this, acceptType), pickerYear, pickerMonth, pickerDay);
        datePicker.show();
        if (acceptType.equals("selectR1"))
            datePicker.setTitle("From Date");
        if (acceptType.equals("selectR2"))
            datePicker.setTitle("To Date");

       // An upper bound one second before now keeps future dates out while today stays selectable.
       datePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

    }

    /**
     * Offers reporting by day, by range or all, then loads collections for that choice when OK is
     * pressed; Cancel closes the dialog without loading.
     */
    final void showRangeDialog() {
        final Dialog dialog = new Dialog(CGraph_Demo.this);
        dialog.setContentView(R.layout.dialog_collrange);
        dialog.setCancelable(true);

        final RadioGroup reportByGroup = (RadioGroup) dialog.findViewById(R.id.rg_reportby);
        final RadioButton reportByDate = (RadioButton) dialog.findViewById(R.id.rb_date);
        final RadioButton reportByRange = (RadioButton) dialog.findViewById(R.id.rb_daterange);
        // Set before the listener is attached, so the listener does not fire and reportBy keeps
        // its current value until the user changes the selection.
        reportByDate.setChecked(true);

        reportByGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_date) {
                    reportBy = "day";
                } else if (checkedId == R.id.rb_daterange) {
                    reportBy = "range";
                    // Choosing range opens the From Date picker at once.
                    showDatePicker("selectR1");
                } else {
                    // Any checked button other than date or date range means all.
                    reportBy = "all";
                }
            }
        });

        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancle);
        Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A day is sent as its date, a range as "from~to"; the label joins the two dates
                // with no separator.
                if (reportBy == "range") {
                    loadCollections(fromDate + "~" + toDate, fromDate + "" + toDate + "", "");
                } else if (reportBy == "day") {
                    loadCollections(fromDate, fromDate, "");
                } else {
                    // The all choice sends the fixed filter "today" with the label "All".
                    loadCollections("today", "All", "");
                }
                dialog.dismiss();

            }
        });

        dialog.show();
    }


    /**
     * Parses the twelve month strings and adds them to the graph view as one bar series; each call
     * adds a further series. A month string that is not a number throws NumberFormatException.
     */
    final void setupGraph() {
        float amount1 = Float.parseFloat(collectionAmount1);
        float amount2 = Float.parseFloat(collectionAmount2);
        float amount3 = Float.parseFloat(collectionAmount3);
        float amount4 = Float.parseFloat(collectionAmount4);
        float amount5 = Float.parseFloat(collectionAmount5);
        float amount6 = Float.parseFloat(collectionAmount6);
        float amount7 = Float.parseFloat(collectionAmount7);
        float amount8 = Float.parseFloat(collectionAmount8);
        float amount9 = Float.parseFloat(collectionAmount9);
        float amount10 = Float.parseFloat(collectionAmount10);
        float amount11 = Float.parseFloat(collectionAmount11);
        float amount12 = Float.parseFloat(collectionAmount12);

        //series for collection
        BarGraphSeries<DataPoint> series = new BarGraphSeries<>(new DataPoint[]{
                new DataPoint(2, amount1),
                new DataPoint(3, amount2),
                new DataPoint(4, amount3),
                new DataPoint(5, amount4),
                new DataPoint(6, amount5),
                new DataPoint(7, amount6),
                new DataPoint(8, amount7),
                new DataPoint(9, amount8),
                new DataPoint(10, amount9),
                new DataPoint(11, amount10),
                new DataPoint(12, amount11),
                new DataPoint(13, amount12),
        });

        graphView.addSeries(series);
        series.setSpacing(50);

        //set colors of series
        series.setValueDependentColor(new CollectionBarColor(this));
        series.setOnDataPointTapListener(new CollectionBarListener(this));


        //text formatting
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graphView);
        // The fourteen labels are spread evenly over the viewport from 1 to 14, one per unit.
        // Label index 1, "Jan", falls at x 2 under the January bar, and the empty labels land on x
        // 1 and 14.
        staticLabelsFormatter.setHorizontalLabels(new String[]{"", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", ""});

        graphView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graphView.getGridLabelRenderer().setTextSize(20.0F);

        graphView.getGridLabelRenderer().reloadStyles();

        graphView.getViewport().setDrawBorder(false);

        graphView.getViewport().setScalableY(false);

        graphView.getViewport().setScalable(false);

        graphView.getViewport().setScrollable(false);
        // Manual x bounds are what make the setMinX and setMaxX calls below take effect.
        graphView.getViewport().setXAxisBoundsManual(true);
        graphView.getViewport().setScrollableY(true);


        graphView.getViewport().setScrollableY(true);
        graphView.getViewport().setMinX(1.0);
        graphView.getViewport().setMaxX(14.0);
    }

    /**
     * Converts a yyyy-MM-dd string to the MMM dd, yyyy form, using the default locale for the
     * month abbreviation; returns null when the input cannot be parsed.
     */
    public String formatDate(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");

        String formattedDate = null;
        try {
            Date date = inputFormat.parse(inputDate);
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity and finishes this activity, instead of returning to
        // whatever screen was below it.
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_c_graphdemo);
        // Missing session or hostel keys read as empty strings, and those strings are what every
        // request sends as muid and hostel_id.
        SharedPreferences session = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = session.getString("uid", "");
        memberId = session.getString("muid", "");
        permission = session.getString("permission", "");

        SharedPreferences hostelPrefs = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = hostelPrefs.getString("libId", "");
        libraryName = hostelPrefs.getString("libName", "");

        getSupportActionBar().setTitle("Collection");
        pieChart = findViewById(R.id.pie_chart);

        monthCounts = new int[12];
        monthTotals = new int[12];
        // Set default year to the current year
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        year = String.valueOf(currentYear);


        graphView = findViewById(R.id.graph);
        // Hidden until the year data arrives; loadYearCollection makes it visible.
        graphView.setVisibility(View.GONE);

        // Started before the views below are looked up; loadYearCollection explains why its
        // callback can still use them.
        loadYearCollection(year);


        mainLayout = findViewById(R.id.mainrl);
        resultLayout = findViewById(R.id.llResult);
        rangeText = findViewById(R.id.tv_range);
        totalCollectionText = findViewById(R.id.tv_tcollection);
        totalRangeText = findViewById(R.id.total_range);
        // Shown again only by a load that succeeds.
        resultLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv_collection);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        dateFab = findViewById(R.id.fabdate);
        dateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date button passes "select", so its picker gets no custom title.
                showDatePicker("select");
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_collection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each filter item stores its type and label, then reloads the list with them and an empty
        // month, which selects the range endpoint.
        switch (item.getItemId()) {
            case android.R.id.home:
                androidx.core.app.NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.menu_all:
                filterType = "all";
                filterLabel = "Total";
                loadCollections(filterType, filterLabel, "");
                break;
            case R.id.menu_today:
                filterType = "today";
                filterLabel = "Today";
                loadCollections(filterType, filterLabel, "");
                break;
            case R.id.menu_week:
                filterType = "7days";
                filterLabel = "This Week";
                loadCollections(filterType, filterLabel, "");
                break;
            case R.id.menu_month:
                filterType = "month";
                filterLabel = "This Month";
                loadCollections(filterType, filterLabel, "");
                break;
            case R.id.menu_year:
                filterType = "year";
                filterLabel = "This Year";
                loadCollections(filterType, filterLabel, "");
                break;
            case R.id.menu_graph:
                // isShown is also false when a parent view is hidden; in that case this branch
                // makes the graph visible.
                if (graphView.isShown())
                    graphView.setVisibility(View.GONE);
                else
                    graphView.setVisibility(View.VISIBLE);


                break;

            default:
                break;
        }

        // Returns true for every item, including those not matched above.
        return true;
    }


    // Function to return the month name based on month number
    private String getMonthName(double month) {
        // Compares the double with whole numbers, so 3.0 gives "March" while 3.5, 0 or 13 give an
        // empty string.
        if (month == 1) {
            return "January";
        } else if (month == 2) {
            return "February";
        } else if (month == 3) {
            return "March";
        } else if (month == 4) {
            return "April";
        } else if (month == 5) {
            return "May";
        } else if (month == 6) {
            return "June";
        } else if (month == 7) {
            return "July";
        } else if (month == 8) {
            return "August";
        } else if (month == 9) {
            return "September";
        } else if (month == 10) {
            return "October";
        } else if (month == 11) {
            return "November";
        } else if (month == 12) {
            return "December";
        } else {
            return "";
        }
    }
}
