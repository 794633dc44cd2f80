/*
 * Shows one category of hostel members in a list and runs member actions against a remote API with
 * Volley POST requests. The category key in `type` decides the endpoint and parameters in
 * `loadMembers` and `loadMembersPage`, the action-bar title, and which options menu is inflated.
 * The key is kept as "sType" in the "appSession" preferences, together with the caller ids, a
 * scroll "position" and an optional "plan_id" filter. The hostel id comes from "selectedLib".
 * Adapter callbacks for block, unblock, delete, shift, refresh and invoice selection go through
 * confirmation dialogs and bottom sheets into small request methods. Each request method hands its
 * result to a listener object built around this activity.
 */
package com.fenbevex.gohostel.member.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.helper.LinearLayoutPagerManager;
import com.fenbevex.gohostel.room.activity.AllotRoom;

import app.modules.core.member.action.MemberActionHelper;
import app.modules.core.member.filter.FilterTypeListener;
import app.modules.core.member.invoice.Invoice;
import app.modules.core.member.invoice.InvoiceAdapter;
import app.modules.core.member.list.MemberAdapter;
import com.fenbevex.gohostel.model.MemberData;
import app.modules.core.member.payment.PaymentAdapter;
import com.app.ui.payment.history.PaymentItem;
import core.ui.shared.plans.list.PlanAdapter;
import core.ui.shared.plans.list.PlanItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the member, payment, filter-type, invoice and plan
 * adapters. Those adapters call back into this instance rather than owning any network logic.
 */
public class MemberManagment extends androidx.appcompat.app.AppCompatActivity implements MemberAdapter.MemberActionListener, PaymentAdapter.PaymentListener, FilterTypeListener, InvoiceAdapter.InvoiceActionListener, PlanAdapter.OnPlanActionListener
{

    /**
     * `listContainer` wraps the member list and `noSearchLayout` is the empty-search view.
     * `loadMembers` hides both before each fetch, and the search menu hides the list while search
     * mode is open.
     */
    LinearLayout listContainer, noSearchLayout;
    /**
     * `headerRecycler` is the horizontal dashboard strip paged by `pagerManager`. `memberRecycler`
     * is the vertical member list.
     */
    RecyclerView headerRecycler, memberRecycler;
    LinearLayoutPagerManager pagerManager;

    PaymentAdapter paymentAdapter;
    List<PaymentItem> paymentList;

    TextView notFoundText, pageNameText;

    /**
     * `reloadButton` starts hidden and reruns `reloadMembers` when tapped. `previousButton` and
     * `nextButton` step the header strip two items at a time.
     */
    ImageView reloadButton, previousButton, nextButton;

    LinearLayout headerLayout, mainLayout;
    RelativeLayout filterLayout, searchLayout;
    /**
     * `headProgress` covers the dashboard request, `memberProgress` covers a member-list request,
     * and `searchProgress` shows while the first search character is typed.
     */
    ProgressBar headProgress, memberProgress, searchProgress;


    SwipeRefreshLayout swipeRefresh;

    /**
     * `memberUid` and `libraryId` are sent as "muid" and "hostel_id" on most requests, and
     * `userId` goes out as "log_by" on delete. All three are read from preferences in `onCreate`
     * and again in `handleSeatResult`.
     */
    String libraryId, memberUid, userId;

    /**
     * Current category key, such as "total", "live", "expired", "expired13", "dAmtReminder",
     * "birthday", "anni", "vip" or "block". It is read at call time by the loaders, menus and
     * reload paths, so changing it alone does not refresh anything.
     */
    String type;

    /**
     * Expiry windows as yyyy-MM-dd strings, set once in `onCreate` from the current day. 13 covers
     * offsets 0 to 2, 47 covers 3 to 6, and 815 covers 7 to 14. They are sent as "date1" and
     * "date2" for the matching expiry categories.
     */
    String startDate13, endDate13, startDate47, endDate47, startDate815, endDate815;
    ImageView closeFilterButton, clearSearchButton;

    MemberAdapter memberAdapter;

    List<MemberData> members;
    /**
     * `permission` is a "~"-separated string. `permissionValue` is its seventh field, taken only
     * when there are at least 12 fields. That field is split on "," and its second entry equal to
     * "1" makes the add-member item visible.
     */
    String permission, permissionValue;

    // for search member by text
    EditText searchInput;

    /**
     * Mirrors the latest text in the search box and is set on every keystroke by the text watcher.
     */
    String searchQuery = "";

    /**
     * Both are reset by `onTypeChanged`, so a new category starts from page 1 with no filter
     * value.
     */
    int currentPage = 1;
    String filterValue = "";

    /**
     * These are looked up only when a list category inflates the search menu, so they are set only
     * for "total", "live", "expired" and the three expiry windows.
     */
    MenuItem searchMenuItem, addMemberMenuItem, cancelSearchMenuItem, addEnquiryMenuItem, filterMenuItem;

    /**
     * Ids of invoices picked for deletion. `addSelection` and `removeSelection` mutate it, and
     * each change rebuilds `idsCsv` from it. `deleteMember` replaces it with a new empty list.
     */
    List<String> selectedIds;
    String idsCsv = "";

    List<Invoice> selectedInvoices;

    InvoiceAdapter invoiceAdapter;

    /**
     * One field serves both the plan filter sheet and the invoice delete sheet. Their buttons
     * dismiss whichever sheet was assigned most recently.
     */
    BottomSheetDialog bottomSheet;


    PlanAdapter planAdapter;
    List<PlanItem> planList;

    /**
     * An empty `planId` means no plan filter. The loaders add "plan_id" only when it is non-empty.
     * `onCreate` clears both this field and the stored "plan_id".
     */
    String planId = "";

    MemberActionHelper memberActionHelper;


    DatePickerDialog datePicker;
    /**
     * Today's day, zero-based month and year, captured when a date picker opens and used as its
     * initial selection.
     */
    int pickedDay, pickedMonth, pickedYear;

    /**
     * Replaced by every request method that shows progress, so only the most recent dialog is
     * reachable from here.
     */
    ProgressDialog progressDialog;

    /**
     * "day" or "dayrange", following the radio choice in the custom-date dialog. OK copies it into
     * `dateFilter`.
     */
    String reportType = "day";

    /**
     * Read only on the "dAmtReminder" path. The default "today" sends no date parameter and only
     * shows the Snackbar.
     */
    String dateFilter = "today"; //today,week,month,year,total,day,dayrange

    /**
     * Text copied from the custom-date dialog's date views. "day" uses only `filterDate`, while
     * "dayrange" uses both.
     */
    String filterDate = "", filterDateEnd = "";

    /**
     * Built with this activity at field initialisation; `onActivityResult` forwards every result
     * to it.
     */
    com.fenbevex.gohostel.helper.ActivityResultHelper activityResultHelper = new com.fenbevex.gohostel.helper.ActivityResultHelper(this);

    /**
     * Fetches a further page for the current category without touching the list views or
     * `members`. The response goes to `MembersPageResponseListener` along with the category key.
     * Only the total, live, expired and expiry-window branches send "page". The other branches
     * send the same parameters as the first load.
     */
    void loadMembersPage(final String membertype, final int pageNo, final String planId) {
        String url;
        Map<String, String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

        // The plan filter applies to every branch, including search and the alert endpoints.
        if (!planId.equals("")) {
            params.put("plan_id", planId);
        }

        // Keys are compared with `equalsIgnoreCase`, so "Live" and "live" take the same branch.
        // The order of the checks matters because the final else treats any unmatched string as
        // search text.
        if (membertype.equalsIgnoreCase("total")) {
            params.put("page", String.valueOf(pageNo));
            url = "https://api.lodging.example/api_v1/view_member.php";
        } else if (membertype.equalsIgnoreCase("live")) {
            params.put("type", "live");
            params.put("page", String.valueOf(pageNo));
            url = "https://api.lodging.example/api_v1/view_member.php";

        } else if (membertype.equalsIgnoreCase("expired")) {
            params.put("type", "expired");
            params.put("page", String.valueOf(pageNo));
            url = "https://api.lodging.example/api_v1/view_member.php";

        } else if (membertype.equalsIgnoreCase("expired13")) {
            params.put("date1", startDate13);
            params.put("date2", endDate13);
            params.put("page", String.valueOf(pageNo));
            url = "https://api.lodging.example/api_v1/expmember_drange.php";
        } else if (membertype.equalsIgnoreCase("expired47")) {
            params.put("date1", startDate47);
            params.put("date2", endDate47);
            params.put("page", String.valueOf(pageNo));
            url = "https://api.lodging.example/api_v1/expmember_drange.php";
        } else if (membertype.equalsIgnoreCase("expired815")) {
            params.put("date1", startDate815);
            params.put("date2", endDate815);
            params.put("page", String.valueOf(pageNo));
            url = "https://api.lodging.example/api_v1/expmember_drange.php";
        } else if (membertype.equalsIgnoreCase("dAmtReminder")) {
            if (dateFilter.equalsIgnoreCase("week")) {
                params.put("week", dateFilter);
                Snackbar.make(mainLayout, "Filter By: Week", Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("month")) {
                params.put("month", dateFilter);
                Snackbar.make(mainLayout, "Filter By: Month", Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("year")) {
                params.put("year", dateFilter);
                Snackbar.make(mainLayout, "Filter By: Year", Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("total")) {
                params.put("total", dateFilter);
                Snackbar.make(mainLayout, "Filter By: Total", Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("day")) {
                params.put("date", filterDate);
                Snackbar.make(mainLayout, "Filter By: " + formatDate(filterDate), Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("dayrange")) {
                params.put("date1", filterDate);
                params.put("date2", filterDateEnd);
                Snackbar.make(mainLayout, "Filter By: From " + formatDate(filterDate) + "-" + formatDate(filterDateEnd), Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("today")) {
                Snackbar.make(mainLayout, "Filter By: Today", Snackbar.LENGTH_INDEFINITE).show();
            }
            url = "https://api.lodging.example/api_v1/due_amount_reminder.php";
        } else if (membertype.equalsIgnoreCase("birthday")) {
            params.put("type", "dob");
            url = "https://api.lodging.example/api_v1/birth_marriage_alert.php";
        } else if (membertype.equalsIgnoreCase("anni")) {
            params.put("type", "marriage_anni");
            url = "https://api.lodging.example/api_v1/birth_marriage_alert.php";
        } else if (membertype.equalsIgnoreCase("vip")) {
            params.put("type", "vip");
            url = "https://api.lodging.example/api_v1/view_member.php";
        } else if (membertype.equalsIgnoreCase("block")) {
            params.put("type", "block");
            url = "https://api.lodging.example/api_v1/view_member.php";
        } else {

            params.put("keyword", membertype);
            url = "https://api.lodging.example/api_v1/search_member.php";
        }


        JsonArrayPostRequest jsonArrayRequest = new JsonArrayPostRequest(url, new MembersPageResponseListener(MemberManagment.this, membertype), new MembersPageErrorListener(MemberManagment.this), params);


        jsonArrayRequest.setRetryPolicy(new MembersPageRetryPolicy(MemberManagment.this));
        // A new request queue is created for each call instead of reusing one.
        com.android.volley.toolbox.Volley.newRequestQueue(MemberManagment.this).add(jsonArrayRequest);
    }


    /**
     * Shows the header spinner and posts to the dashboard endpoint through `DashboardRequest`,
     * which is given `planId`. The response listener receives both the category key and the plan
     * id.
     */
    final void loadDashboard(String membertype, String planId) {

        headProgress.setVisibility(View.VISIBLE);



        com.android.volley.Request<String> request = new DashboardRequest(MemberManagment.this, com.android.volley.Request.Method.POST, "https://api.lodging.example/api_v1/dashboard.php", new DashboardResponseListener(MemberManagment.this, membertype, planId), new DashboardErrorListener(MemberManagment.this), planId);

        request.setRetryPolicy(new DashboardRetryPolicy(MemberManagment.this));
        com.android.volley.toolbox.Volley.newRequestQueue(MemberManagment.this).add(request);

    }

    /**
     * Starts a fresh first-page load. It empties `members` and hides the list, the empty-search
     * view and the not-found text, then shows `memberProgress`. Page is fixed to 1, so later pages
     * come from `loadMembersPage`.
     */
    final void loadMembers(final String membertype, final String planId) {
        members = new ArrayList<>();

        listContainer.setVisibility(View.GONE);
        noSearchLayout.setVisibility(View.GONE);
        memberProgress.setVisibility(View.VISIBLE);
        notFoundText.setVisibility(View.GONE);

        String url;
        Map<String, String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

        if (!planId.equals("")) {
            params.put("plan_id", planId);
        }

        if (membertype.equalsIgnoreCase("total")) {
            params.put("page", String.valueOf(1));
            url = "https://api.lodging.example/api_v1/view_member.php";
        } else if (membertype.equalsIgnoreCase("live")) {
            params.put("type", "live");
            params.put("page", String.valueOf(1));
            url = "https://api.lodging.example/api_v1/view_member.php";

        } else if (membertype.equalsIgnoreCase("expired")) {
            params.put("type", "expired");
            params.put("page", String.valueOf(1));
            url = "https://api.lodging.example/api_v1/view_member.php";

        } else if (membertype.equalsIgnoreCase("expired13")) {
            params.put("date1", startDate13);
            params.put("date2", endDate13);
            params.put("page", String.valueOf(1));
            url = "https://api.lodging.example/api_v1/expmember_drange.php";
        } else if (membertype.equalsIgnoreCase("expired47")) {
            params.put("date1", startDate47);
            params.put("date2", endDate47);
            params.put("page", String.valueOf(1));
            url = "https://api.lodging.example/api_v1/expmember_drange.php";
        } else if (membertype.equalsIgnoreCase("expired815")) {
            params.put("date1", startDate815);
            params.put("date2", endDate815);
            params.put("page", String.valueOf(1));
            url = "https://api.lodging.example/api_v1/expmember_drange.php";
        } else if (membertype.equalsIgnoreCase("dAmtReminder")) {


            if (dateFilter.equalsIgnoreCase("week")) {
                params.put("week", dateFilter);
                Snackbar.make(mainLayout, "Filter By: Week", Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("month")) {
                params.put("month", dateFilter);
                Snackbar.make(mainLayout, "Filter By: Month", Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("year")) {
                params.put("year", dateFilter);
                Snackbar.make(mainLayout, "Filter By: Year", Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("total")) {
                params.put("total", dateFilter);
                Snackbar.make(mainLayout, "Filter By: Total", Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("day")) {
                params.put("date", filterDate);
                Snackbar.make(mainLayout, "Filter By: " + formatDate(filterDate), Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("dayrange")) {
                params.put("date1", filterDate);
                params.put("date2", filterDateEnd);
                Snackbar.make(mainLayout, "Filter By: From " + formatDate(filterDate) + "-" + formatDate(filterDateEnd), Snackbar.LENGTH_INDEFINITE).show();
            } else if (dateFilter.equalsIgnoreCase("today")) {

                Snackbar.make(mainLayout, "Filter By: Today", Snackbar.LENGTH_INDEFINITE).show();
            }


            url = "https://api.lodging.example/api_v1/due_amount_reminder.php";
        } else if (membertype.equalsIgnoreCase("birthday")) {
            params.put("type", "dob");
            url = "https://api.lodging.example/api_v1/birth_marriage_alert.php";
        } else if (membertype.equalsIgnoreCase("anni")) {
            params.put("type", "marriage_anni");
            url = "https://api.lodging.example/api_v1/birth_marriage_alert.php";
        } else if (membertype.equalsIgnoreCase("vip")) {
            params.put("type", "vip");
            url = "https://api.lodging.example/api_v1/view_member.php";
        } else if (membertype.equalsIgnoreCase("block")) {
            params.put("type", "block");
            url = "https://api.lodging.example/api_v1/view_member.php";
        } else {

            params.put("keyword", membertype);
            url = "https://api.lodging.example/api_v1/search_member.php";
        }

        // Unlike the paging call, the response listener here also receives `planId`.
        JsonArrayPostRequest jsonArrayRequest = new JsonArrayPostRequest(url, new MembersResponseListener(MemberManagment.this, membertype, planId), new MembersErrorListener(MemberManagment.this), params);

        jsonArrayRequest.setRetryPolicy(new MembersRetryPolicy(MemberManagment.this));
        com.android.volley.toolbox.Volley.newRequestQueue(MemberManagment.this).add(jsonArrayRequest);

    }

    /**
     * Shows a progress dialog and empties `selectedInvoices` before posting. The request body is
     * built by `InvoiceDeleteRequest` from this activity, not from parameters passed in.
     */
    final void deleteInvoices() {

        progressDialog = new ProgressDialog(MemberManagment.this);
        progressDialog.setTitle("Deleting Invoices...");
        progressDialog.show();
        selectedInvoices = new ArrayList<>();

        final String urlLabel = "update_member.php";


        // The label has no spaces, so the replacement leaves the URL unchanged. It only matters if
        // the label is edited to contain spaces.
        final String url = "https://api.lodging.example/api_v1/" + urlLabel.replaceAll(" ", "%20");


        final com.android.volley.Request<String> request = new InvoiceDeleteRequest(MemberManagment.this, com.android.volley.Request.Method.POST, url, new InvoiceDeleteResponseListener(MemberManagment.this), new InvoiceDeleteErrorListener(MemberManagment.this));
        request.setRetryPolicy(new InvoiceDeleteRetryPolicy(MemberManagment.this));
        com.android.volley.toolbox.Volley.newRequestQueue(MemberManagment.this).add(request);

    }

    /**
     * Does nothing when no view has focus, since there is then no window token to close the
     * keyboard against.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the plan filter sheet and starts filling it through `loadPlans`, which shows the
     * progress bar hidden here. The sheet is not cancelable, so it closes only through its three
     * controls. The X closes without reloading. OK reloads with the "plan_id" stored in
     * preferences, and the close button reloads with the current `planId` field.
     */
    private void showFilterSheet() {
        final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottomsheet_plans, null);

        TextView noplan = (TextView) view.findViewById(R.id.tv_noplan);
        noplan.setVisibility(View.GONE);
        ProgressBar pBar = view.findViewById(R.id.pbar);
        pBar.setVisibility(View.GONE);

        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        RecyclerView planRecycler = (RecyclerView) view.findViewById(R.id.rv_plans);
        planRecycler.setNestedScrollingEnabled(false);
        planRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        loadPlans(planRecycler, pBar, noplan);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners read `bottomSheet` at click time. It is assigned below, before the
                // sheet is shown, so it is set by the first tap.
                bottomSheet.dismiss();
            }
        });
        View ok = view.findViewById(R.id.button_ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
                // `reloadMembers` reads the plan from preferences, so a plan stored during the
                // sheet's lifetime takes effect here.
                reloadMembers();
            }
        });

        View button = view.findViewById(R.id.button_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
                loadMembers(type, planId);
            }
        });

        bottomSheet = new BottomSheetDialog(MemberManagment.this);

        bottomSheet.setContentView(view);
        bottomSheet.setCancelable(false);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.show();
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityResultHelper.onActivityResult(requestCode, resultCode, data);
    }


/////////////////////////////////////////   TYPE CHANGE /////////////////////////////

    @Override
    public void onTypeChanged(final String type, final Integer stringResId) {
        filterValue = "";
        currentPage = 1;
        this.type = type;
        SharedPreferences settings = getSharedPreferences("appSession", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("sType", this.type); // Storing string
        editor.apply(); // commit changes

        loadMembers(this.type, planId);
    }

    @Override
    public void onInvoiceAction(final String invoiceId, final String action) {

    }

    /**
     * A result of "not" restarts this screen and finishes the current instance. Any other result
     * is treated as the member id to shift. It then reads the chosen bed, room and floor from the
     * "selectedSeat" preferences and refreshes the session fields through the given context before
     * calling `shiftRoom`.
     */
    public void handleSeatResult(final Context context, final String result) {
        if (result.equalsIgnoreCase("not")) {
            context.startActivity(new Intent(context, MemberManagment.class));
            finish();
        } else {
            SharedPreferences selectedSeat = context.getSharedPreferences("selectedSeat", Context.MODE_PRIVATE);
            final String bedId = selectedSeat.getString("bed_id", "");
            final String bedNo = selectedSeat.getString("bedno", "");
            final String roomTypeId = selectedSeat.getString("roomtype_id", "");
            final String floorKeyId = selectedSeat.getString("floor_id", "");
            final String roomKeyId = selectedSeat.getString("room_id", "");
            final String roomNo = selectedSeat.getString("room_no", "");
            final String prefix = selectedSeat.getString("prefix", "");
            final String seattype = selectedSeat.getString("seattype", "");

            SharedPreferences settings = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            userId = settings.getString("uid", "");
            memberUid = settings.getString("muid", "");
            permission = settings.getString("permission", "");

            SharedPreferences libsettings = context.getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
            libraryId = libsettings.getString("libId", "");

            // Of the values read from "selectedSeat", `shiftRoom` receives only bed, floor, room
            // type, room number, room key and prefix.
            shiftRoom(context, result, bedId, floorKeyId, roomTypeId, roomNo, roomKeyId, prefix);
        }
    }


    /**
     * Shows progress on the supplied context and sends the shift through `ShiftRoomRequest`. The
     * response and error listeners also get that context, and the request queue is created from it
     * rather than from this activity.
     */
    private void shiftRoom(final Context context, final String memberId, final String bedId, final String floorKeyId, final String roomTypeId, final String roomNo, final String roomKeyId, final String prefix) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        final String urlLabel = "shift_room.php";


        final String url = "https://api.lodging.example/api_v1/" + urlLabel.replaceAll(" ", "%20");


        final com.android.volley.Request<String> request = new ShiftRoomRequest(MemberManagment.this, com.android.volley.Request.Method.POST, url, new ShiftResponseListener(MemberManagment.this, context), new ShiftErrorListener(MemberManagment.this, context), memberId, bedId, floorKeyId, roomTypeId, roomNo, roomKeyId, prefix);
        request.setRetryPolicy(new ShiftRetryPolicy(MemberManagment.this));
        com.android.volley.toolbox.Volley.newRequestQueue(context).add(request);
    }

    /**
     * "position" is stored as a string, and an absent key scrolls to item 0. A non-numeric stored
     * value makes `Integer.parseInt` throw `NumberFormatException`.
     */
    final void restoreScrollPosition() {
        SharedPreferences settings = getSharedPreferences("appSession", MODE_PRIVATE);
        String scrollPosition = settings.getString("position", "0");
        headerRecycler.getLayoutManager().scrollToPosition(Integer.parseInt(scrollPosition));

    }

    /**
     * Setup order matters. The helper runs before `setContentView`, and views must be bound before
     * the first `loadDashboard` because that call touches `headProgress`. The search watcher and
     * reload button are wired after the first load is queued, and `memberActionHelper` is created
     * last.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setupActivity(MemberManagment.this, "");

        setContentView(R.layout.a_member_managment);

        getSupportActionBar().setTitle("Manage Member");

        SharedPreferences settings = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = settings.getString("uid", "");
        memberUid = settings.getString("muid", "");
        permission = settings.getString("permission", "");
        String[] permissionFields = permission.split("~");
        // With fewer than 12 fields `permissionValue` stays null, and the menu code that splits it
        // relies on this branch having run.
        if (permissionFields.length >= 12)
            permissionValue = permissionFields[6];


        SharedPreferences libSettings = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libraryId = libSettings.getString("libId", "");
        // The category key from the previous visit. If an intent with extras starts the screen,
        // the key is replaced below.
        type = settings.getString("sType", "");

        // Clears any stored plan filter so a new visit starts unfiltered, in step with `planId`
        // being reset just below.
        settings.edit().remove("plan_id").apply();

        planId = "";

        mainLayout = (LinearLayout) findViewById(R.id.mainll);
        searchInput = findViewById(R.id.etsearch);

        headerRecycler = findViewById(R.id.rv_mHeader);
        headerRecycler.setNestedScrollingEnabled(false);
        headerRecycler.setHasFixedSize(true);

        notFoundText = findViewById(R.id.tv_notfound);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
        notFoundText.setTypeface(typeface);
        notFoundText.setVisibility(View.GONE);
        reloadButton = findViewById(R.id.iv_reload);
        reloadButton.setVisibility(View.GONE);

        headerLayout = findViewById(R.id.llHeader);

        headProgress = (ProgressBar) findViewById(R.id.headpbar);
        memberProgress = (ProgressBar) findViewById(R.id.memberpbar);

        headProgress.setVisibility(View.VISIBLE);
        memberProgress.setVisibility(View.GONE);

        filterLayout = (RelativeLayout) findViewById(R.id.rlfilter);
        filterLayout.setVisibility(View.GONE);

        pageNameText = (TextView) findViewById(R.id.tv_pname);
        closeFilterButton = (ImageView) findViewById(R.id.iv_closefilter);

        // Closing the filter banner resets the category to "total", persists it and shows the
        // header strip again. It reloads the dashboard with no plan, whatever `planId` currently
        // holds.
        closeFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("sType", "total"); // Storing string
                editor.apply(); // commit changes

                type = "total";

                filterLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);

                loadDashboard(type, "");

            }
        });

        // Three header columns per screen. The buttons below move the first visible index by two.
        // For example, if item 4 is first visible, next scrolls to 6 and previous to 2.
        pagerManager = new ColumnLayoutManager(MemberManagment.this, MemberManagment.this, LinearLayoutManager.HORIZONTAL, false, 3);
        headerRecycler.setLayoutManager(pagerManager);

        previousButton = findViewById(R.id.iv_previous);
        nextButton = findViewById(R.id.iv_next);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = pagerManager.findFirstVisibleItemPosition() - 2;
                if(index  != ListView.INVALID_POSITION)
                    headerRecycler.smoothScrollToPosition(index);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = pagerManager.findFirstVisibleItemPosition() + 2;
                if(index  != ListView.INVALID_POSITION)
                    headerRecycler.smoothScrollToPosition(index);
            }
        });

        clearSearchButton = (ImageView) findViewById(R.id.iv_cross);
        clearSearchButton.setVisibility(View.GONE);
        searchProgress = (ProgressBar) findViewById(R.id.srch_pbar);
        searchProgress.setVisibility(View.GONE);
        searchLayout = (RelativeLayout) findViewById(R.id.rlsearch);
        listContainer = (LinearLayout) findViewById(R.id.llrv);
        noSearchLayout = (LinearLayout) findViewById(R.id.llNoSearch);
        noSearchLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);

        memberRecycler = (RecyclerView) findViewById(R.id.rv_manageMember);
        memberRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        memberRecycler.setLayoutManager(linearLayoutManager);
        // This is read before any items exist, so it holds the layout manager's no-position value
        // when given to the refresh listener.
        int pos = linearLayoutManager.findFirstVisibleItemPosition();


        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);


        swipeRefresh.setOnRefreshListener(new MemberRefreshListener(MemberManagment.this, pos));


        // The calendar is advanced in place, so each add builds on the last. Offsets from today
        // are +2, then +3, +6, +7 and +14, which gives the three windows stored in the fields.
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        startDate13 = sdf.format(date);

        // End of days 1 to 3
        cal.add(Calendar.DAY_OF_YEAR, 2);
        endDate13 = sdf.format(cal.getTime());


        // Start of days 4 to 7
        cal.add(Calendar.DAY_OF_YEAR, 1);
        startDate47 = sdf.format(cal.getTime());

        // End of days 4 to 7
        cal.add(Calendar.DAY_OF_YEAR, 3);
        endDate47 = sdf.format(cal.getTime());

        // Start of days 8 to 15
        cal.add(Calendar.DAY_OF_YEAR, 1);
        startDate815 = sdf.format(cal.getTime());

        // End of days 8 to 15
        cal.add(Calendar.DAY_OF_YEAR, 7);
        endDate815 = sdf.format(cal.getTime());


        // An intent with extras decides the category and persists it as "sType". Only this path
        // restores the saved header scroll position. In both paths the alert categories get their
        // own title and hide the dashboard header.
        if (getIntent().getExtras() != null) {

            type = getIntent().getStringExtra("type");

            SharedPreferences settings1 = getSharedPreferences("appSession", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings1.edit();
            editor.putString("sType", type); // Storing string
            editor.apply(); // commit changes

            restoreScrollPosition();

            if (type.equalsIgnoreCase("dAmtReminder")) {
                getSupportActionBar().setTitle("Due Amount Reminder");
                headerLayout.setVisibility(View.GONE);

            } else if (type.equalsIgnoreCase("birthday")) {
                getSupportActionBar().setTitle("Birthdays");
                headerLayout.setVisibility(View.GONE);

            } else if (type.equalsIgnoreCase("anni")) {
                getSupportActionBar().setTitle("Anniversarys");
                headerLayout.setVisibility(View.GONE);
            }

            loadDashboard(type, planId);
        } else {
            if (type.equalsIgnoreCase("dAmtReminder")) {
                getSupportActionBar().setTitle("Due Amount Reminder");
                headerLayout.setVisibility(View.GONE);

            } else if (type.equalsIgnoreCase("birthday")) {
                getSupportActionBar().setTitle("Birthdays");
                headerLayout.setVisibility(View.GONE);

            } else if (type.equalsIgnoreCase("anni")) {
                getSupportActionBar().setTitle("Anniversarys");
                headerLayout.setVisibility(View.GONE);
            }

            loadDashboard(type, planId);
        }


        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadMembers();
            }
        });





        // Search runs while typing. An empty box hides the not-found text and the clear button.
        // One character shows the spinner, two characters hide it, and three or more call
        // `loadMembers` with the text as the key. For example, typing "ram" fetches only once
        // "ram" is complete and fetches again on each later keystroke.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MemberManagment.this.searchQuery = String.valueOf(s);

                if (String.valueOf(s).equals("")) {
                    notFoundText.setVisibility(View.GONE);
                    clearSearchButton.setVisibility(View.GONE);
                } else if (s.length() == 1) {
                    searchProgress.setVisibility(View.VISIBLE);
                    clearSearchButton.setVisibility(View.VISIBLE);
                    reloadButton.setVisibility(View.GONE);
                } else if (s.length() > 2) {
                    loadMembers(String.valueOf(s), planId);
                    clearSearchButton.setVisibility(View.VISIBLE);
                    searchProgress.setVisibility(View.GONE);
                } else {
                    notFoundText.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to "" goes back through the watcher's empty branch, which hides
                // the clear button.
                searchInput.setText("");
            }
        });


        memberActionHelper = new MemberActionHelper(MemberManagment.this);
    }

    /**
     * Shows the sheet's progress bar, starts a fresh `planList`, and posts a "view" request for
     * the hostel's plans. No retry policy is set here, so Volley's default applies. Success gets
     * the recycler and bar, while failure gets the bar and the no-plan label.
     */
    private void loadPlans(final RecyclerView planRecycler, final ProgressBar pBar, final TextView noplan) {
        pBar.setVisibility(View.VISIBLE);

        planList = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

        JsonArrayPostRequest jsonArrayRequest = new JsonArrayPostRequest("https://api.lodging.example/api_v1/add_plan.php", new PlanListResponseListener(MemberManagment.this, pBar, planRecycler), new PlanListErrorListener(MemberManagment.this, pBar, noplan), params);
        com.android.volley.toolbox.Volley.newRequestQueue(MemberManagment.this).add(jsonArrayRequest);

    }

    /**
     * Reads "plan_id" at call time, so the list follows whatever plan was last stored in
     * "appSession". After `onCreate` clears the key, that is an empty filter.
     */
    final void reloadMembers() {
        planId = getSharedPreferences("appSession", MODE_PRIVATE).getString("plan_id", "");
        loadMembers(type, planId);
    }


    /**
     * List categories get the search menu. Search and filter start visible, cancel-search and
     * add-enquiry start hidden, and add-member follows the permission flag. "dAmtReminder" gets
     * the date-range menu with its filter item hidden. Every other category gets no items.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        MenuInflater menuInflater = getMenuInflater();

        if (type.equalsIgnoreCase("total") || type.equalsIgnoreCase("live") || type.equalsIgnoreCase("expired") || type.equalsIgnoreCase("expired13") || type.equalsIgnoreCase("expired47") || type.equalsIgnoreCase("expired815")) {
            menuInflater.inflate(R.menu.menu_search, menu);
            searchMenuItem = menu.findItem(R.id.menu_searchmember);
            cancelSearchMenuItem = menu.findItem(R.id.menu_cancleSearch);
            addMemberMenuItem = menu.findItem(R.id.menu_addMember);
            addEnquiryMenuItem = menu.findItem(R.id.menu_addEnq);
            filterMenuItem = menu.findItem(R.id.menu_filter);

            searchMenuItem.setVisible(true);
            filterMenuItem.setVisible(true);
            cancelSearchMenuItem.setVisible(false);
            addEnquiryMenuItem.setVisible(false);

            String[] tempPermission = permissionValue.split(",");
            if (tempPermission[1].trim().equalsIgnoreCase("1")) {
                addMemberMenuItem.setVisible(true);

            } else {
                addMemberMenuItem.setVisible(false);
            }

        } else if (type.equalsIgnoreCase("dAmtReminder")) {
            menuInflater.inflate(R.menu.menu_collection, menu);
            menu.findItem(R.id.menu_filter).setVisible(false);

        }

        return true;
    }

    /**
     * Handles items only for the categories whose menu `onCreateOptionsMenu` inflated. It returns
     * true in every case, so unmatched items are reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (type.equalsIgnoreCase("total") || type.equalsIgnoreCase("live") || type.equalsIgnoreCase("expired") || type.equalsIgnoreCase("expired13") || type.equalsIgnoreCase("expired47") || type.equalsIgnoreCase("expired815")) {
            switch (item.getItemId()) {

                case android.R.id.home:
                    // Home doubles as "leave search" while the title reads "Search Member".
                    // Otherwise it navigates up in the task.
                    if (getSupportActionBar().getTitle().toString().equalsIgnoreCase("Search Member")) {

                        searchInput.setText("");
                        hideKeyboard();

                        getSupportActionBar().setTitle("Manage Member");

                        searchMenuItem.setVisible(true);
                        cancelSearchMenuItem.setVisible(false);
                        String[] tempPermission = permissionValue.split(",");
                        if (tempPermission[1].trim().equalsIgnoreCase("1")) {
                            addMemberMenuItem.setVisible(true);
                            // On leaving search, the filter item follows the add-member
                            // permission, unlike the initial menu where it is always visible.
                            filterMenuItem.setVisible(true);

                        } else {
                            addMemberMenuItem.setVisible(false);
                            filterMenuItem.setVisible(false);

                        }

                        searchLayout.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.VISIBLE);

                        loadMembers(type, planId);
                    } else {
                        androidx.core.app.NavUtils.navigateUpFromSameTask(this);
                    }

                    break;
                case R.id.menu_searchmember:

                    // Entering search changes the title that the home branch checks, and hides the
                    // list and header until search is cancelled.
                    getSupportActionBar().setTitle("Search Member");
                    searchMenuItem.setVisible(false);
                    addMemberMenuItem.setVisible(false);
                    filterMenuItem.setVisible(false);
                    cancelSearchMenuItem.setVisible(true);
                    searchLayout.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);

                    break;
                case R.id.menu_cancleSearch:
                    searchInput.setText("");

                    hideKeyboard();

                    getSupportActionBar().setTitle("Manage Member");

                    searchMenuItem.setVisible(true);
                    cancelSearchMenuItem.setVisible(false);
                    String[] tempPermission = permissionValue.split(",");
                    if (tempPermission[1].trim().equalsIgnoreCase("1")) {
                        addMemberMenuItem.setVisible(true);
                        filterMenuItem.setVisible(true);

                    } else {
                        addMemberMenuItem.setVisible(false);
                        filterMenuItem.setVisible(false);

                    }
                    searchLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.VISIBLE);

                    loadMembers(type, planId);

                    break;
                case R.id.menu_addMember:
                    startActivity(new Intent(getBaseContext(), AllotRoom.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case R.id.menu_filter:


                    showFilterSheet();

                    break;


            }


        } else if (type.equalsIgnoreCase("dAmtReminder")) {
            switch (item.getItemId()) {

                case android.R.id.home:
                    androidx.core.app.NavUtils.navigateUpFromSameTask(this);
                    break;

                case R.id.menu_all:
                    dateFilter = "total";

                    loadMembers(type, planId);
                    break;
                case R.id.menu_today:
                    dateFilter = "today";

                    loadMembers(type, planId);
                    break;
                case R.id.menu_week:
                    dateFilter = "week";
                    loadMembers(type, planId);
                    break;
                case R.id.menu_month:
                    dateFilter = "month";
                    loadMembers(type, planId);
                    break;

                case R.id.menu_year:
                    dateFilter = "year";
                    loadMembers(type, planId);
                    break;
                case R.id.menu_custom:

                    showCustomDateDialog();
                    break;


            }
        }
        return true;
    }

    /**
     * A non-cancelable dialog that picks a single day or a from/to range. `reportType` resets to
     * "day" on every open, matching the pre-checked radio button. Only OK changes `dateFilter` and
     * reloads, and Cancel leaves the current filter untouched.
     */
    private void showCustomDateDialog() {

        Dialog dialog = new Dialog(MemberManagment.this);
        dialog.setContentView(R.layout.dialog_collrange);
        dialog.setCancelable(false);

        reportType = "day";

        final RadioGroup rgCollection = dialog.findViewById(R.id.rg_reportby);
        final RadioButton rbDate = dialog.findViewById(R.id.rb_date);
        final RadioButton rbDateRange = dialog.findViewById(R.id.rb_daterange);

        rbDate.setChecked(true);

        final LinearLayout llDate = dialog.findViewById(R.id.lldate);
        final LinearLayout llFrom = dialog.findViewById(R.id.llfrom);
        final LinearLayout llTo = dialog.findViewById(R.id.llto);

        final TextView tvDate = dialog.findViewById(R.id.tv_date);
        final TextView tvFromDate = dialog.findViewById(R.id.tv_fromdate);
        final TextView tvToDate = dialog.findViewById(R.id.tv_todate);

        llDate.setVisibility(View.VISIBLE);
        llFrom.setVisibility(View.GONE);
        llTo.setVisibility(View.GONE);

        rgCollection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_date:
                        reportType = "day";
                        llDate.setVisibility(View.VISIBLE);
                        llFrom.setVisibility(View.GONE);
                        llTo.setVisibility(View.GONE);
                        break;
                    case R.id.rb_daterange:
                        reportType = "dayrange";
                        llDate.setVisibility(View.GONE);
                        llFrom.setVisibility(View.VISIBLE);
                        llTo.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        final Button cancelButton = dialog.findViewById(R.id.btn_cancle);
        final Button okButton = dialog.findViewById(R.id.btn_ok);


        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tvDate, "date");
            }
        });
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tvFromDate, "fdate");
            }
        });
        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tvToDate, "tdate");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "day" is treated as a range, and both date texts are copied
                // as they appear on screen.
                if (reportType.equals("day")) {
                    dateFilter = "day";
                    filterDate = tvDate.getText().toString();
                } else {
                    filterDate = tvFromDate.getText().toString();
                    filterDateEnd = tvToDate.getText().toString();
                    dateFilter = "dayrange";
                }
                loadMembers(type, planId);

                dialog.dismiss();

            }
        });
        dialog.show();
        // The width is set after `show()` so that it applies to the window as shown.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onRetry() {
        loadMembers(type, planId);
    }


    @Override
    public void addSelection(final String id) {
        selectedIds.add(id);
        updateSelectedIds(selectedIds, "add");
    }


    @Override
    public void removeSelection(final String id) {
        // `List.remove(Object)` drops only the first matching id, and the CSV is then rebuilt from
        // what is left.
        selectedIds.remove(id);
        updateSelectedIds(selectedIds, "remove");

    }

    /**
     * Shows the given invoices in a non-cancelable sheet. The adapter shares the same
     * `selectedIds` list object, so this activity sees the same list. The `selectedInvoices`
     * argument is used only for the adapter and is not stored in the field.
     */
    final void showInvoiceDeleteSheet(final List<Invoice> selectedInvoices, final String memberId) {
        final View view = getLayoutInflater().inflate(R.layout.bottomsheet_invdelete, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_allinvoice);
        ProgressBar progressBar = view.findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        // Rebuilds `idsCsv` from the current selection before the sheet opens.
        updateSelectedIds(selectedIds, "add");

        invoiceAdapter = new InvoiceAdapter(this, selectedInvoices, this, selectedIds);

        recyclerView.setAdapter(invoiceAdapter);

        View cancelButton = view.findViewById(R.id.btn_cancle);
        View okButton = view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting needs at least one selected id, otherwise a Snackbar is shown and the
                // sheet stays open.
                if (selectedIds.size() != 0) {
                    bottomSheet.dismiss();
                    deleteInvoices();
                } else {

                    Snackbar.make(mainLayout, "No invoice is selected", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        bottomSheet = new BottomSheetDialog(MemberManagment.this);

        bottomSheet.setContentView(view);

        bottomSheet.show();

        bottomSheet.setCancelable(false);
        bottomSheet.setCanceledOnTouchOutside(false);
    }


    /**
     * Empties both invoice-selection lists, then posts the member id as "delete" along with muid,
     * log_by and hostel_id. No retry policy is set here, so Volley's default applies. The response
     * listener gets the member id.
     */
    final void deleteMember(final String memberid) {

        progressDialog = new ProgressDialog(MemberManagment.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        selectedInvoices = new ArrayList<>();
        selectedIds = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        params.put("delete", memberid);
        params.put("muid", memberUid);
        params.put("log_by", userId);
        params.put("hostel_id", libraryId);

        JsonArrayPostRequest jsonArrayRequest = new JsonArrayPostRequest("https://api.lodging.example/api_v1/update_member.php", new DeleteResponseListener(MemberManagment.this, memberid), new DeleteErrorListener(MemberManagment.this), params);

        com.android.volley.toolbox.Volley.newRequestQueue(MemberManagment.this).add(jsonArrayRequest);
    }


    /**
     * The block request body is built by `BlockRequest` from the member id, and the request uses
     * its own retry policy.
     */
    final void blockMember(String memberid) {

        progressDialog = new ProgressDialog(MemberManagment.this);
        progressDialog.setTitle("Blocking...");
        progressDialog.show();


        final String urlLabel = "update_member.php";


        final String url = "https://api.lodging.example/api_v1/" + urlLabel.replaceAll(" ", "%20");


        final com.android.volley.Request<String> request = new BlockRequest(MemberManagment.this, com.android.volley.Request.Method.POST, url, new BlockResponseListener(MemberManagment.this), new BlockErrorListener(MemberManagment.this), memberid);
        request.setRetryPolicy(new BlockRetryPolicy(MemberManagment.this));
        com.android.volley.toolbox.Volley.newRequestQueue(MemberManagment.this).add(request);

    }

    /**
     * Takes the whole member object, which is passed both to `UnblockRequest` and to the response
     * listener.
     */
    private void unblockMember(MemberData member) {

        progressDialog = new ProgressDialog(MemberManagment.this);
        progressDialog.setTitle("Unblocking...");
        progressDialog.show();

        final String urlLabel = "update_member.php";
        final String url = "https://api.lodging.example/api_v1/" + urlLabel.replaceAll(" ", "%20");
        final com.android.volley.Request<String> request = new UnblockRequest(MemberManagment.this, com.android.volley.Request.Method.POST, url, new UnblockResponseListener(MemberManagment.this, member), new UnblockErrorListener(MemberManagment.this), member);
        request.setRetryPolicy(new UnblockRetryPolicy(MemberManagment.this));
        com.android.volley.toolbox.Volley.newRequestQueue(MemberManagment.this).add(request);

    }
//////////////////////////////////////   MEMBER ACTION //////////////////////

    @Override
    public void handleMemberAction(final MemberData memberData, final String action) {

        // Destructive or moving actions, namely block, unblock, shift and delete, each go through
        // a non-cancelable yes/no dialog. "Refresh" and the empty action are matched
        // case-sensitively. Any action containing "giftdays" reloads the dashboard and restores
        // the header scroll position, as the empty action does.
        if (action.equalsIgnoreCase("block")) {

            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle("Confirm?");

            // set dialog message
            alertDialogBuilder.setMessage("Do you want to Block '" + memberData.getName() + "' ?");

            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();

                    blockMember(memberData.getMemberId());
                }
            });
            alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.show();
        } else if (action.equalsIgnoreCase("unblock")) {

            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle("Confirm?");

            // set dialog message
            alertDialogBuilder.setMessage("Do you want to Unblock '" + memberData.getName() + "' ?");

            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();

                    unblockMember(memberData);
                }
            });
            alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.show();
        } else if (action.equalsIgnoreCase("shifting")) {

            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle("Confirm?");

            // set dialog message
            alertDialogBuilder.setMessage("Do you want to Shift Room for '" + memberData.getName() + "' ?");

            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                    // The seat picker hands the picked seat back through MemberActionHelper (handleSeatResult).
                    startActivity(new Intent(MemberManagment.this, AllotRoom.class).putExtra("shift_member_id", memberData.getMemberId()));
                }
            });
            alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.show();
        } else if (action.equals("Refresh"))
            loadMembers(type, planId);
        else if (action.equals(""))
        {
            loadDashboard(type, planId);
            restoreScrollPosition();
        }else if (action.contains("giftdays"))
        {
            loadDashboard(type, planId);
            restoreScrollPosition();
        }else if (action.equalsIgnoreCase("delete")) {

            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle("Confirm?");

            // set dialog message
            alertDialogBuilder.setMessage("Do you want to Delete " + memberData.getName() + "' ?");

            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();

                    deleteMember(memberData.getMemberId());
                }
            });
            alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.show();
        }
    }

    /**
     * idsCsv is rebuilt from the whole list on each call. For "add" and "remove" alike, every id
     * gets a trailing comma: ["12","15"] gives "12,15,". An empty list leaves idsCsv as "" for either action.
     */
    private void updateSelectedIds(final List<String> selectedIds, final String action) {


        idsCsv = "";
        for (String s : selectedIds) {
            if (action.equals("add")) {
                idsCsv = idsCsv + s + ",";
            } else if (action.equals("remove")) {
                if (selectedIds.size() == 0) {
                    idsCsv = "";
                }
                idsCsv = idsCsv + s + ",";

            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back always opens the main screen and finishes this one, with slide animations opposite
        // to those used for add-member, instead of returning to the previous screen.
        startActivity(new Intent(MemberManagment.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
        finish();
    }


    /**
     * Opens a picker preset to today. `Calendar.MONTH` is zero-based, which is the same convention
     * `DatePickerDialog` uses, so no adjustment is needed. `DatePickedListener` receives the view
     * to fill.
     */
    private void showDatePicker(final TextView target, final String datetype) {

        Calendar c = Calendar.getInstance();
        pickedYear = c.get(Calendar.YEAR);
        pickedMonth = c.get(Calendar.MONTH);
        pickedDay = c.get(Calendar.DAY_OF_MONTH);
        // Launch Date Picker Dialog
        datePicker = new DatePickerDialog(this,
                new DatePickedListener(MemberManagment.this, target), pickedYear, pickedMonth, pickedDay);

        datePicker.show();
    }

    /**
     * Turns yyyy-MM-dd text into "MMM dd, yyyy" for the filter Snackbars. For example, month 03
     * and day 05 become "Mar 05" followed by the year. Unparseable text logs the exception and
     * returns null, which then appears as "null" in the Snackbar.
     */
    public String formatDate(String dateStr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fmtOut = new SimpleDateFormat("MMM dd, yyyy");
        Date date = null;
        String str = null;

        try {
            date = fmt.parse(dateStr);
            str = fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


}
