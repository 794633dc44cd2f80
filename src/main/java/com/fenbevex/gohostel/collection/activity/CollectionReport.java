/*
 * Shows a hostel's fee collection total and list for a chosen period, optionally narrowed to one
 * plan. Session and hostel ids come from shared preferences. Menu items or the date button set the
 * range, and every change goes through loadCollections, which posts the range, hostel and any plan
 * id to the backend and hands the reply to listener objects that receive this activity. The plan
 * filter sheet loads the hostel's plans the same way. requestParams is one map reused by every
 * load, so a plan_id put into it stays there until the filter is cleared.
 */
package com.fenbevex.gohostel.collection.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import core.shared.modules.collection.adapter.CollectionAdapter;
import core.shared.modules.collection.adapter.CollectionItem;
import core.ui.shared.plans.list.PlanAdapter;
import core.ui.shared.plans.list.PlanItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionReport extends AppCompatActivity implements
        CollectionAdapter.OnItemSelectedListener, PlanAdapter.OnPlanActionListener {
    /**
     * Session values are read once in onCreate, and an absent key gives an empty string, not null.
     */
    String uid;
    String muid;
    String permission;
    RelativeLayout rootLayout;

    //All
    RecyclerView collectionRecycler;
    /**
     * Replaced with a fresh list at the start of each load.
     */
    List<CollectionItem> collectionItems;
    CollectionAdapter collectionAdapter;
    ProgressDialog progressDialog;
    String hostelId;
    /**
     * Current period sent as the collection parameter. The menu uses all, today, year, month and
     * 7days, each paired with the label in rangeLabel.
     */
    String rangeType = "all";
    String rangeLabel = "Total";
    String fromDate = "";
    String toDate = "";
    /**
     * Custom-range mode: day for a single date or range for a from/to pair. showRangeDialog resets
     * it to day each time it opens.
     */
    String reportBy = "day";
    LinearLayout resultLayout;
    TextView rangeText;
    TextView totalCollectionText;
    TextView totalRange;
    /**
     * Reset to zero at the start of every load so a total from an earlier range does not carry
     * over.
     */
    Double totalAmount = 0.0;
    /**
     * Shared across loads. loadCollections writes into this map rather than a copy, so keys
     * persist between requests and plan_id must be removed explicitly, as the filter close icon
     * does.
     */
    Map<String, String> requestParams = new HashMap<>();

    FloatingActionButton fabDate;
    /**
     * Today's date as captured by the last showDatePicker call, with the month zero-based as
     * Calendar gives it.
     */
    int year;
    int month;
    int day;
    DatePickerDialog datePicker;

    //FILTER
    RelativeLayout filterLayout;
    TextView planNameText;
    ImageView closeFilterIcon;
    /**
     * An empty string means no plan filter, because loadCollections only adds plan_id when this is
     * non-empty.
     */
    String planId = "";
    BottomSheetDialog planSheet;
    PlanAdapter planAdapter;
    List<PlanItem> planList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_collection_report);
        //ToolBar
        getSupportActionBar().setTitle("Collection Report");

        rootLayout = (RelativeLayout) findViewById(R.id.mainrl);

        //Initialize
        SharedPreferences appSessionPref = getSharedPreferences("appSession", MODE_PRIVATE);
        uid = appSessionPref.getString("uid", "");
        muid = appSessionPref.getString("muid", "");
        permission = appSessionPref.getString("permission", "");

        SharedPreferences pref = getSharedPreferences("selectedLib", MODE_PRIVATE);
        hostelId = pref.getString("libId", "");


        // Clearing both the stored plan and the field means a fresh visit starts with the
        // unfiltered report.
        appSessionPref.edit().remove("plan_id").apply();
        planId = "";

        resultLayout = (LinearLayout) findViewById(R.id.llResult);
        rangeText = (TextView) findViewById(R.id.tv_range);
        totalCollectionText = (TextView) findViewById(R.id.tv_tcollection);
        totalRange = (TextView) findViewById(R.id.total_range);
        resultLayout.setVisibility(View.GONE);

        //FILTER
        filterLayout = (RelativeLayout) findViewById(R.id.rlfilter);
        // The filter bar stays hidden until a plan is chosen.
        filterLayout.setVisibility(View.GONE);
        planNameText = (TextView) findViewById(R.id.tv_pname);
        closeFilterIcon = (ImageView) findViewById(R.id.iv_closefilter);
        //On Click Load All Collection
        closeFilterIcon.setOnClickListener(view -> {
            // Drops the plan from storage and from the shared request map. Resetting the field
            // alone would leave plan_id in requestParams, and the next load would still be
            // filtered.
            appSessionPref.edit().remove("plan_id").apply();

            planId = "";
            requestParams.remove("plan_id");
            //Filter Layout
            filterLayout.setVisibility(View.GONE);
            //Load List
            loadCollections(rangeType,rangeLabel,planId);
            // Rebuilds the options menu, and onCreateOptionsMenu hides the filter entry again.
            invalidateOptionsMenu();
            //Change Toolbar title
            String title = "Collection Report";
            getSupportActionBar().setTitle(title);
        });
        //------------------

        //All
        collectionRecycler = (RecyclerView) findViewById(R.id.rv_collection);
        // Nested scrolling is off so the list scrolls with its parent rather than on its own.
        collectionRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        // The recycler and result views must be bound before the first load, because
        // loadCollections hides them and writes the range label straight away.
        collectionRecycler.setLayoutManager(manager);
        //Load Collections
        loadCollections(rangeType,rangeLabel,planId);

        fabDate = (FloatingActionButton) findViewById(R.id.fabdate);
        // Opens the same custom-range dialog as the menu's custom item.
        fabDate.setOnClickListener(view -> showRangeDialog());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Create Menu
        getMenuInflater().inflate(R.menu.menu_collection, menu);
        // The filter entry is hidden every time the menu is built, including rebuilds started by
        // invalidateOptionsMenu.
        MenuItem filterMenu = menu.findItem(R.id.menu_filter);

        //Hide Filter
        filterMenu.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each range item stores its type and label in the fields so later reloads, such as
        // clearing the filter, reuse them. It then reloads with the current plan.
        int id = item.getItemId();

        //If Home Selected
        if (id == android.R.id.home) {
            // Goes to the parent activity declared for this one, rather than simply finishing.
            androidx.core.app.NavUtils.navigateUpFromSameTask(this);
        } else if (id == R.id.menu_filter) {
            //Show Plan List in BottomSheet
            showPlanFilterSheet();
        } else if (id == R.id.menu_today) {
            rangeType = "today";
            rangeLabel = "Today";
            loadCollections(rangeType,rangeLabel,planId);
        } else if (id == R.id.menu_all) {
            rangeType = "all";
            rangeLabel = "Total";
            loadCollections(rangeType,rangeLabel,planId);
        } else if (id == R.id.menu_year) {
            rangeType = "year";
            rangeLabel = "This Year";
            loadCollections(rangeType,rangeLabel,planId);
        } else if (id == R.id.menu_month) {
            rangeType = "month";
            rangeLabel = "This Month";
            loadCollections(rangeType,rangeLabel,planId);
        } else if (id == R.id.menu_week) {
            rangeType = "7days";
            rangeLabel = "This Week";
            loadCollections(rangeType,rangeLabel,planId);
        } else if (id == R.id.menu_custom) {
            showRangeDialog();
        }

        // Returns true for every item, so the call is consumed even for ids not listed here.
        return true;
    }

    @Override
    public void onItemSelected(String actionType, String uniqueId) {
    }

    private void showPlanFilterSheet() {
        //Inflate BottomSheet Plans and set Dialog
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.bottomsheet_plans, null);

        TextView noPlanTv = (TextView) dialogView.findViewById(R.id.tv_noplan);
        // Both start hidden. loadPlans shows the progress bar at once, and its listeners decide
        // what comes next.
        noPlanTv.setVisibility(View.GONE);
        ProgressBar planProgress = (ProgressBar) dialogView.findViewById(R.id.pbar);
        planProgress.setVisibility(View.GONE);
        ImageView closeDialogIcon = (ImageView) dialogView.findViewById(R.id.iv_close);

        //Initialize RecyclerView
        RecyclerView planList = (RecyclerView) dialogView.findViewById(R.id.rv_plans);
        // This local RecyclerView named planList shadows the field of plan items with the same
        // name, which loadPlans fills.
        planList.setNestedScrollingEnabled(false);
        planList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        //Load Plans
        loadPlans(planList, planProgress, noPlanTv);

        //On Close Dialog
        closeDialogIcon.setOnClickListener(view -> {
            // The listeners read the planSheet field when clicked, and by then it has been
            // assigned below.
            planSheet.dismiss();
        });

        //OK Button
        View okText = dialogView.findViewById(R.id.button_ok);
        okText.setOnClickListener(new PlanOkClickListener(this));
        //Cancel Button
        View cancelText = dialogView.findViewById(R.id.button_close);
        cancelText.setOnClickListener(view -> {
            //Dismiss
            planSheet.dismiss();
        });

        //Create Dialog
        planSheet = new BottomSheetDialog(this);
        planSheet.setContentView(dialogView);
        // Back presses and taps outside are ignored, so the sheet closes only from its own
        // controls.
        planSheet.setCancelable(false);
        planSheet.setCanceledOnTouchOutside(false);
        planSheet.show();
    }

    /**
     * Fetches the hostel's plans with type view. The planList field is replaced with an empty list
     * before the request, so each call starts from nothing.
     */
    private void loadPlans(final RecyclerView listView, final ProgressBar progress,
                           final TextView noPlansTxt) {
        //Show Progress
        progress.setVisibility(View.VISIBLE);
        //Initialize
        planList = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", muid);
        params.put("hostel_id", hostelId);
        JsonArrayPostRequest request = new JsonArrayPostRequest(
                "https://www.app-backend.example/api_v1/add_plan.php",
                new PlansResponseListener(this, progress, listView),
                new PlansErrorListener(this, progress, noPlansTxt),
                params);
        //Add In Queue
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Starts a new report load. The parameters shadow the fields of the same names, so callers
     * pass the values to use. It clears the total and the items, hides the list and summary, and
     * shows a blocking progress dialog. It then posts type all, the range, muid and the hostel id,
     * with the reply, errors and retries handled by range listener objects given this activity.
     */
    final void loadCollections(final String rangeType, final String rangeLabel, final String planId) {
        //Initialize
        totalAmount = 0.0;

        rangeText.setText(rangeLabel.trim());

        collectionRecycler.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        collectionItems = new ArrayList<>();

        //Progress
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // Not a copy: writing here changes requestParams, which is why a plan id from an earlier
        // call stays unless it is removed.
        Map<String, String> params = requestParams;
        params.put("type", "all");
        params.put("collection", rangeType);
        params.put("muid", muid);
        params.put("hostel_id", hostelId);
        //If Plan Id Set in Request Params
        if (!planId.equals("")) {
            params.put("plan_id", planId);
        }

        JsonArrayPostRequest collectionRequest = new JsonArrayPostRequest(
                "https://www.app-backend.example/api_v1/coll_range.php",
                new RangeResponseListener(this),
                new RangeErrorListener(this),
                params);
        collectionRequest.setRetryPolicy(new RangeRetryPolicy(this));
        Volley.newRequestQueue(this).add(collectionRequest);
    }

    /**
     * Builds the custom date dialog fresh each time, with single-day mode preselected.
     */
    final void showRangeDialog() {
        final Dialog collDialog = new Dialog(this);
        collDialog.setContentView(R.layout.dialog_collrange);
        collDialog.setCancelable(false);

        reportBy = "day";

        RadioGroup reportByGroup = (RadioGroup) collDialog.findViewById(R.id.rg_reportby);
        RadioButton dayRadio = (RadioButton) collDialog.findViewById(R.id.rb_date);
        RadioButton rangeRadio = (RadioButton) collDialog.findViewById(R.id.rb_daterange);
        // This runs before the listener below is attached, so it does not fire it, and the layout
        // defaults are set by hand instead.
        dayRadio.setChecked(true);

        final LinearLayout dateLayout = (LinearLayout) collDialog.findViewById(R.id.lldate);
        final LinearLayout fromLayout = (LinearLayout) collDialog.findViewById(R.id.llfrom);
        final LinearLayout toLayout = (LinearLayout) collDialog.findViewById(R.id.llto);

        final TextView dateText = (TextView) collDialog.findViewById(R.id.tv_date);
        final TextView fromDateText = (TextView) collDialog.findViewById(R.id.tv_fromdate);
        final TextView toDateText = (TextView) collDialog.findViewById(R.id.tv_todate);

        //Default
        dateLayout.setVisibility(View.VISIBLE);
        fromLayout.setVisibility(View.GONE);
        toLayout.setVisibility(View.GONE);

        // The day mode shows one date field, and the range mode shows the from and to fields.
        // reportBy records the chosen mode on the activity.
        reportByGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_date) {
                reportBy = "day";

                dateLayout.setVisibility(View.VISIBLE);
                fromLayout.setVisibility(View.GONE);
                toLayout.setVisibility(View.GONE);
            } else if (checkedId == R.id.rb_daterange) {
                reportBy = "range";

                dateLayout.setVisibility(View.GONE);
                fromLayout.setVisibility(View.VISIBLE);
                toLayout.setVisibility(View.VISIBLE);
            }
        });

        final Button cancelButton = (Button) collDialog.findViewById(R.id.btn_cancle);
        final Button saveButton = (Button) collDialog.findViewById(R.id.btn_ok);

        //BUTTON CLICK
        dateText.setOnClickListener(view -> showDatePicker(dateText, "day"));

        //FROM DATE
        fromDateText.setOnClickListener(view -> showDatePicker(fromDateText, "from"));

        //TO DATE
        toDateText.setOnClickListener(view -> showDatePicker(toDateText, "to"));

        //CANCEL
        cancelButton.setOnClickListener(view -> collDialog.dismiss());

        //SAVE
        saveButton.setOnClickListener(new RangeSaveClickListener(this, dateText, collDialog, fromDateText, toDateText));
        //Show Dialog
        collDialog.show();
        //Full Width Dialog
        collDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens a picker that starts at today. The chosen date goes to DateSetListener along with the
     * text view to fill.
     */
    private void showDatePicker(final TextView dateText, final String fromTo) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, which matches what DatePickerDialog expects.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        datePicker = new DatePickerDialog(this, new DateSetListener(this, dateText), year, month, day);
        //Disallow future dates
        datePicker.show();
        // Applied after show(). The bound is one second before now, so today remains the last
        // selectable day.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Turns a year-month-day string into a three-letter month, a two-digit day and a four-digit
     * year, using month names from the default locale. An unparseable input logs the error and
     * returns null.
     */
    public String formatDate(String date) {
        String formattedDate = null;
        //Format for Input Date
        SimpleDateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd");

        //Format for Output Date
        SimpleDateFormat outputDF = new SimpleDateFormat("MMM dd, yyyy");
        try {
            formattedDate = outputDF.format(inputDF.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }
}
