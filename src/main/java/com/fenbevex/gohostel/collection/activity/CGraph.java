/*
 * Shows one year's monthly collection totals as a pie chart. onCreate reads session values,
 * allocates the two 12-slot arrays and calls loadCollections with the current calendar year. That
 * method posts a CollectionRequest; for a JSON reply it stores the twelve month amounts as
 * strings, sums them into total and calls updateChart. updateChart derives percentages and integer
 * amounts, configures the chart and calls drawChart, which builds one slice per non-zero month. A
 * plain "OVERDUE" reply shows a dialog instead of the chart.
 */
package com.fenbevex.gohostel.collection.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CGraph extends AppCompatActivity {

    /**
     * Session values come from "appSession" and "selectedLib"; year is the current calendar year
     * as a string, set in onCreate.
     */
    String uid, muid, permission, libraryId, libraryName, year;
    SwipeRefreshLayout swipeRefresh;
    String monthNames[] = {"January","February","March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Month amounts are kept as the server's strings. "0" is the starting value, and drawChart
     * compares against "0" to decide which colours to add.
     */
    String januaryAmount = "0", februaryAmount = "0", marchAmount = "0", aprilAmount = "0", mayAmount = "0";
    String juneAmount = "0", julyAmount = "0", augustAmount = "0", septemberAmount = "0", octoberAmount = "0";
    String novemberAmount = "0", decemberAmount = "0", total = "0";
    PieChart pieChart;
    /**
     * Index 0 is January through 11 for December. Both arrays are allocated in onCreate before
     * loadCollections, so updateChart has slots to fill.
     */
    private int[] percentages;
    ProgressDialog progressDialog;
    int[] amounts;

    void loadCollections(String currentYear) {
        // A new progress dialog is shown for each load, and both the success and error listeners
        // dismiss it first.
        progressDialog = new ProgressDialog(CGraph.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        CollectionRequest request = new CollectionRequest(CGraph.this, Request.Method.POST, "https://www.app.example/api_v1/coll_all.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The exact reply "OVERDUE" is checked before any JSON parsing. Closing its dialog
                // also leaves the screen through onBackPressed, which opens MainActivity.
                if (response.equals("OVERDUE")) {
                    final Dialog dialog = new Dialog(CGraph.this);
                    dialog.setContentView(R.layout.d_library_overdue_custom);
                    // Back dismisses only the dialog, without the close button's navigation.
                    dialog.setCancelable(true);
                    Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            CGraph.this.onBackPressed();
                        }
                    });
                    dialog.show();
                } else {
                    // If the reply is not valid JSON or lacks a month key, the empty catch below
                    // leaves the chart as it was.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        monthNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                        januaryAmount = jsonObject.getString("january");
                        februaryAmount = jsonObject.getString("february");
                        marchAmount = jsonObject.getString("march");
                        aprilAmount = jsonObject.getString("april");
                        mayAmount = jsonObject.getString("may");
                        juneAmount = jsonObject.getString("june");
                        julyAmount = jsonObject.getString("july");
                        augustAmount = jsonObject.getString("august");
                        // The last four months use the shortened keys "sept", "octo", "nov" and
                        // "dece", unlike the full names read for the other months.
                        septemberAmount = jsonObject.getString("sept");
                        octoberAmount = jsonObject.getString("octo");
                        novemberAmount = jsonObject.getString("nov");
                        decemberAmount = jsonObject.getString("dece");
                        // total is the integer sum: for example, 500 in January, 1500 in March and
                        // 0 elsewhere give "2000". It is shown in the chart centre and is the
                        // divisor in updateChart.
                        total = String.valueOf(Integer.parseInt(januaryAmount) + Integer.parseInt(februaryAmount)
                                + Integer.parseInt(marchAmount) + Integer.parseInt(aprilAmount)
                                + Integer.parseInt(mayAmount) + Integer.parseInt(juneAmount)
                                + Integer.parseInt(julyAmount) + Integer.parseInt(augustAmount)
                                + Integer.parseInt(septemberAmount) + Integer.parseInt(octoberAmount)
                                + Integer.parseInt(novemberAmount) + Integer.parseInt(decemberAmount));
                        updateChart();
                    } catch (JSONException e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(CGraph.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }, currentYear);
        // One attempt that waits up to 50000 ms (50 seconds); retry() rethrows, so a failure ends
        // the request and the error listener runs.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // Each load creates its own request queue.
        Volley.newRequestQueue(CGraph.this).add(request);
    }

    private void drawChart() {
        List<PieEntry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Only non-zero months get a slice, with the month index stored as the entry's data.
        // January 500 and March 1500 give two entries, (500, 0) and (1500, 2).
        for (int i = 0; i < amounts.length; i++) {
            if(amounts[i] != 0){
                entries.add(new PieEntry(amounts[i],i));
            }
        }
        for (int i = 0; i < monthNames.length; i++) {
            labels.add(monthNames[i]);
        }
        PieDataSet dataSet = new PieDataSet(entries, "Your Collection");
        dataSet.setSliceSpace(2f);
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(Color.rgb(255, 255, 255));
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Colours are appended in month order for the same non-zero months, so the n-th colour
        // goes to the n-th slice and each month keeps its own colour whichever others are missing.
        if(!januaryAmount.equals("0"))
            colors.add(Color.rgb(255,70,51));
        if(!februaryAmount.equals("0"))
            colors.add(Color.rgb(255,153,51));
        if(!marchAmount.equals("0"))
            colors.add(Color.rgb(255,236,51));
        if(!aprilAmount.equals("0"))
            colors.add(Color.rgb(193,255,51));
        if(!mayAmount.equals("0"))
            colors.add(Color.rgb(51,255,218));
        if(!juneAmount.equals("0"))
            colors.add(Color.rgb(85,255,51));
        if(!julyAmount.equals("0"))
            colors.add(Color.rgb(51,141,255));
        if(!augustAmount.equals("0"))
            colors.add(Color.rgb(107,51,255));
        if(!septemberAmount.equals("0"))
            colors.add(Color.rgb(196,51,255));
        if(!octoberAmount.equals("0"))
            colors.add(Color.rgb(255,51,162));
        if(!novemberAmount.equals("0"))
            colors.add(Color.rgb(178,186,187));
        if(!decemberAmount.equals("0"))
            colors.add(Color.rgb(113,109,168));
        dataSet.setColors(colors);
        Legend legend = pieChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        // Legend entries are drawn as circles to the left of the chart.
        legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        PieData data = new PieData(dataSet);
        pieChart.setData(data);
        // invalidate makes the chart redraw with the data just set.
        pieChart.invalidate();
    }

    final void updateChart() {
        float jan = Float.parseFloat(januaryAmount);
        float feb = Float.parseFloat(februaryAmount);
        float mar = Float.parseFloat(marchAmount);
        float apr = Float.parseFloat(aprilAmount);
        float may = Float.parseFloat(mayAmount);
        float june = Float.parseFloat(juneAmount);
        float july = Float.parseFloat(julyAmount);
        float aug = Float.parseFloat(augustAmount);
        float sep = Float.parseFloat(septemberAmount);
        float oct = Float.parseFloat(octoberAmount);
        float nov = Float.parseFloat(novemberAmount);
        float dec = Float.parseFloat(decemberAmount);
        float tot = Float.parseFloat(total);
        // Each share is truncated to an int: 500 of 2000 gives 25, 1500 gives 75, and 333 of 1000
        // gives 33 because 33.3 is cut down. With a total of 0, float 0/0 is NaN and the cast
        // gives 0.
        int percentageJan = (int) (jan / tot * 100);
        int percentageFeb = (int) (feb / tot * 100);
        int percentageMar = (int) (mar / tot * 100);
        int percentageApr = (int) (apr / tot * 100);
        int percentageMay = (int) (may / tot * 100);
        int percentageJune = (int) (june / tot * 100);
        int percentageJuly = (int) (july / tot * 100);
        int percentageAug = (int) (aug / tot * 100);
        int percentageSep = (int) (sep / tot * 100);
        int percentageOct = (int) (oct / tot * 100);
        int percentageNov = (int) (nov / tot * 100);
        int percentageDec = (int) (dec / tot * 100);
        percentages[0] = percentageJan;
        percentages[1] = percentageFeb;
        percentages[2] = percentageMar;
        percentages[3] = percentageApr;
        percentages[4] = percentageMay;
        percentages[5] = percentageJune;
        percentages[6] = percentageJuly;
        percentages[7] = percentageAug;
        percentages[8] = percentageSep;
        percentages[9] = percentageOct;
        percentages[10] = percentageNov;
        percentages[11] = percentageDec;
        // The same strings are parsed again as ints, and drawChart reads these integer amounts
        // rather than the floats above.
        amounts[0] = Integer.parseInt(januaryAmount);
        amounts[1] = Integer.parseInt(februaryAmount);
        amounts[2] = Integer.parseInt(marchAmount);
        amounts[3] = Integer.parseInt(aprilAmount);
        amounts[4] = Integer.parseInt(mayAmount);
        amounts[5] = Integer.parseInt(juneAmount);
        amounts[6] = Integer.parseInt(julyAmount);
        amounts[7] = Integer.parseInt(augustAmount);
        amounts[8] = Integer.parseInt(septemberAmount);
        amounts[9] = Integer.parseInt(octoberAmount);
        amounts[10] = Integer.parseInt(novemberAmount);
        amounts[11] = Integer.parseInt(decemberAmount);
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(true);
        // A 30 percent hole with an invisible transparent ring leaves room for the total in the
        // centre text.
        pieChart.setHoleRadius(30f);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setCenterText("Total\nCollection:\n" + total);
        pieChart.setCenterTextColor(Color.parseColor("#00AAF7"));
        pieChart.setCenterTextSize(14f);
        pieChart.setDrawEntryLabels(true);
        // Slices animate along the Y axis over 1500 ms with a bounce ease.
        pieChart.animateY(1500, Easing.EasingOption.EaseOutBounce);
        drawChart();
        // Each update sets a new ChartSelectionListener for this activity in place of the previous
        // one.
        pieChart.setOnChartValueSelectedListener(new ChartSelectionListener(this));

    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity with a left-slide animation and finishes this screen.
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_c_graph);
        SharedPreferences prefs = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        uid = prefs.getString("uid", "");
        muid = prefs.getString("muid", "");
        permission = prefs.getString("permission", "");
        prefs = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = prefs.getString("libId", "");
        libraryName = prefs.getString("libName", "");
        getSupportActionBar().setTitle("Collection Graph");
        pieChart = (PieChart) findViewById(R.id.pie_chart);
        amounts = new int[12];
        percentages = new int[12];
        // Only the current calendar year is requested, and the year string is the last argument of
        // CollectionRequest.
        year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        loadCollections(year);

        // The refresh layout is wired after the first load has started, with a RefreshListener
        // constructed for this activity.
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
    }
}
