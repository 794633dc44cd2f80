/*
 * Runs the home screen of a hostel-management app. On creation it restores the session, the
 * selected hostel and the cached dashboard counts from SharedPreferences, builds the toolbar,
 * navigation drawer and slider, and then starts Volley requests for the slides and for either the
 * hostel list or the subscription data, depending on what is stored. The '~'-separated permission
 * string in the appSession preferences is split into one comma-separated entry per module, and
 * applyPermissions turns those flags into visible or hidden drawer items and toolbar icons. Most
 * drawer choices open another screen only when the stored plan is business, starter or trial, or
 * when isSubscriptionValid accepts today's date against the stored expiry; otherwise the upgrade
 * dialog appears. Every request is built with this activity and added to a new Volley queue, and
 * replies come back through listener objects on the main thread.
 */
package com.fenbevex.gohostel.dashborad.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.main.alarm.AlarmReceiver;
import app.core.main.home.dash.DashAdapter;
import app.core.main.home.dash.DashItem;
import app.core.main.home.theme.ThemeAdapter;
import app.core.main.home.theme.ThemeItem;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.about.AboutUs;
import com.fenbevex.gohostel.booking.activity.ManageBooking;
import com.fenbevex.gohostel.collection.activity.CGraph;
import com.fenbevex.gohostel.complaint.activity.MComplain;
import com.fenbevex.gohostel.coupons.activity.ReferEarn;
import com.fenbevex.gohostel.enquiry.activity.ManageEnquiry;
import com.fenbevex.gohostel.enrollfee.ManageEnrollFee;
import com.fenbevex.gohostel.excelReport.activity.ViewExcel;
import com.fenbevex.gohostel.expense.activity.ExpenseManager;
import com.fenbevex.gohostel.faqs.activity.NeedHelpAct;
import com.fenbevex.gohostel.floor.activity.FloorManagement;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.ImageTransform;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.helper.SliderItemView;
import com.fenbevex.gohostel.hostel.activity.ManageHostel;
import com.fenbevex.gohostel.invoiceMgmt.activity.InvoiceManagement;
import com.fenbevex.gohostel.member.activity.AddMember;
import com.fenbevex.gohostel.member.activity.MemberManagment;
import com.fenbevex.gohostel.member.activity.ReceiptHelper;
import com.fenbevex.gohostel.planmaster.activity.ManagePlan;
import com.fenbevex.gohostel.room.activity.AddRoom;
import com.fenbevex.gohostel.room.activity.AllotRoom;
import com.fenbevex.gohostel.room.activity.ManageRoom;
import com.fenbevex.gohostel.roomtype.activity.RoomTypeMgmt;
import com.fenbevex.gohostel.sms.activity.SmsHistory;
import com.fenbevex.gohostel.smstemplate.activity.ManageSMSTemplate;
import com.fenbevex.gohostel.subscription.activity.Subscription;
import com.fenbevex.gohostel.subscription.extra.ZoomInLayoutManager;
import com.fenbevex.gohostel.taxmgt.activity.TaxManagment;
import com.fenbevex.gohostel.usermgt.activity.UserManagment;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import pl.droidsonroids.gif.GifTextView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ThemeAdapter.OnThemeSelectedListener {

    ImageView navUserImage;
    TextView leftMsgText;
    RelativeLayout navProfileLayout;
    TextView usedMsgText;
    RecyclerView dashRecyclerView;
    /**
     * Holds whichever message-count sheet was opened last. The SMS sheet and the WhatsApp sheet
     * both assign this field, so only the most recently opened one can be reached through it.
     */
    BottomSheetDialog smsBottomSheet;
    List<DashItem> dashItems;
    DashAdapter dashAdapter;
    List<ThemeItem> themeList;
    SliderLayout topSlider;
    ThemeAdapter themeAdapter;
    TextView topText;
    ZoomInLayoutManager themeLayoutManager;
    TextView secondText;
    ImageView sliderSettingIcon;
    ProgressDialog checkingDialog;
    Animation fadeInAnim;
    Animation bounceAnim;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Each of the twelve *Permission fields holds one entry of the stored permission string: a
     * module name followed by comma-separated flags, for example "sms,1,1". applyPermissions reads
     * flag index 1 as the module switch, where "2" hides the module, and reads later indices for
     * sub-features.
     */
    String homePermission;
    LinearLayout noInternetLayout;
    String sliderPermission;
    LinearLayout noLibraryLayout;
    String securityPermission;
    Button retryButton;
    String userPermission;
    Button addLibButton;
    String planPermission;
    /**
     * Dashboard counters are kept as the raw strings cached in the appDash preferences. Each
     * defaults to "0" when its key is missing, so the counters can be shown without parsing.
     */
    String liveMemberCount;
    String taxPermission;
    String totalMemberCount;
    String exportPermission;
    String expiredMemberCount;
    String invoicePermission;
    String expiry1to3Count;
    String memberPermission;
    String expiry4to7Count;
    String smsPermission;
    String expiry8to15Count;
    String enquiryPermission;
    String totalCollection;
    String roomPermission;
    String dueAmount;
    LinearLayout updateLayout;
    String dueAmountReminder;
    TextView newVersionText;
    String birthdayCount;
    TextView updateMsgText;
    String anniversaryCount;
    GifTextView giftGif;
    String todayFollowupCount;
    LinearLayout giftLayout;
    String creditMsgCount;
    TextView giftCounter;
    String leftMsgCount;
    String usedMsgCount;
    String sliderType;
    TextView cartBadge;
    TextView whatsappBadge;
    /**
     * Whole permission string, made of twelve entries joined with '~'. After onCreate or
     * applyPermissions it holds exactly twelve entries and has been saved back to appSession.
     */
    String permissionString;
    LinearLayout dashLayout;
    ProgressBar progressBar;
    Toolbar toolbar;
    String libDate;
    TextView toolbarAppName;
    ImageView logoutIcon;
    /**
     * Session identifiers read from appSession. userId comes from "uid". muid is sent as a
     * parameter in most list requests. libIdPref comes from "lib_id" and decides whether the
     * hostel-switch drawer item is offered.
     */
    String userId;
    ImageView addMemberIcon;
    String libIdPref;
    ImageView smsIcon;
    HashMap<String, String> extraParams;
    ImageView whatsappIcon;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Menu navMenu;
    MenuItem libMenuItem;
    View contentView;
    TextView navUserName;
    Snackbar snackbar;
    TextView navUserEmail;
    String appVersion;
    TextView gymIdText;
    TextView creditMsgText;
    /**
     * Selected-hostel and subscription values start as empty strings rather than null, so the
     * isEmpty and equals checks below never meet null before the preferences are read. An empty
     * libName means no hostel has been chosen yet.
     */
    String libName = "";
    String libDisplayName = "";
    String libId = "";
    String muid = "";
    /**
     * Set once in onCreate as yyyy-MM-dd and not refreshed later. An activity left open past
     * midnight therefore keeps checking subscriptions against the earlier day.
     */
    String todayDateString = "";
    String selectedLibId = "";
    String subscriptionPlan = "";
    String subscriptionOrderId = "";
    String subscriptionPayMode = "";
    String subscriptionExpire = "";
    /**
     * Position in the theme list built by setupThemeList, 0 to 3. It is read from the "sTheme"
     * preference and replaced by onThemeSelected when the user picks a theme in the dialog.
     */
    int selectedThemeIndex = 0;
    String subStatus = "";
    /**
     * PlayStoreVersionTask sets this to "yes" when the store version differs from the installed
     * one and to "" when they match.
     */
    String updateFlag = "";
    /**
     * Member count that isSubscriptionValid reads when no expiry date is stored; fewer than five
     * members counts as a valid subscription.
     */
    String allMembers = "";
    String unusedSubscriptionId = "";
    boolean themeChanged = false;

    /**
     * Reads the installed versionName and starts PlayStoreVersionTask, which compares it with the
     * store listing in the background and reports the outcome through showVersionStatus.
     */
    final void checkAppVersion() {
        PackageManager packageManager = getPackageManager();

        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        new PlayStoreVersionTask(packageInfo.versionName, this).execute();
    }

    /**
     * Returns the current date in the device time zone as yyyy-MM-dd, the same pattern isDateAfter
     * parses, so the two can be compared directly.
     */
    private String todayDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        String s = format.format(d);

        return s;
    }

    /**
     * True only when an active network exists and reports itself connected. A null NetworkInfo, as
     * when no network is up, gives false rather than an exception.
     */
    final boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Inflates a fresh SMS-count sheet on every call, fills it from the cached appDash keys
     * "dcrd_msg", "dlft_msg" and "dusd_msg" (each "0" if absent) and shows it. The three TextView
     * fields and the three count fields are reassigned here, so after this runs they point at this
     * sheet and its values.
     */
    final void showSmsBottomSheet() {

        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheet_smsct, null);
        creditMsgText = bottomSheetView.findViewById(R.id.tv_creditmsg);
        leftMsgText = bottomSheetView.findViewById(R.id.tv_leftmsg);
        usedMsgText = bottomSheetView.findViewById(R.id.tv_usedmsg);

        SharedPreferences prefsDash = getSharedPreferences("appDash", MODE_PRIVATE);
        creditMsgCount = prefsDash.getString("dcrd_msg", "0");
        leftMsgCount = prefsDash.getString("dlft_msg", "0");
        usedMsgCount = prefsDash.getString("dusd_msg", "0");

        creditMsgText.setText(creditMsgCount);
        leftMsgText.setText(leftMsgCount);
        usedMsgText.setText(usedMsgCount);

        // Listeners are attached before the dialog is created. The dialog is kept in
        // smsBottomSheet, so it stays reachable after this method returns.
        bottomSheetView.findViewById(R.id.button_viewLog).setOnClickListener(new SmsLogClickListener(this));
        bottomSheetView.findViewById(R.id.button_ok).setOnClickListener(new SmsSheetOkClickListener(this));

        smsBottomSheet = new BottomSheetDialog(this);
        smsBottomSheet.setContentView(bottomSheetView);

        smsBottomSheet.show();
    }

    /**
     * Same flow as showSmsBottomSheet, but the counts come from the keys carrying "_w_". It reuses
     * the same fields, including smsBottomSheet, so opening one sheet replaces the references held
     * for the other.
     */
    final void showWhatsappBottomSheet() {

        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheet_whatsapp_msg, null);
        creditMsgText = bottomSheetView.findViewById(R.id.tv_creditmsg);
        leftMsgText = bottomSheetView.findViewById(R.id.tv_leftmsg);
        usedMsgText = bottomSheetView.findViewById(R.id.tv_usedmsg);

        SharedPreferences prefsDash = getSharedPreferences("appDash", MODE_PRIVATE);
        creditMsgCount = prefsDash.getString("dcrd_w_msg", "0");
        leftMsgCount = prefsDash.getString("dlft_w_msg", "0");
        usedMsgCount = prefsDash.getString("dusd_w_msg", "0");

        creditMsgText.setText(creditMsgCount);
        leftMsgText.setText(leftMsgCount);
        usedMsgText.setText(usedMsgCount);

        bottomSheetView.findViewById(R.id.button_viewLog).setOnClickListener(new WhatsappLogClickListener(this));
        bottomSheetView.findViewById(R.id.button_ok).setOnClickListener(new WhatsappSheetOkClickListener(this));

        smsBottomSheet = new BottomSheetDialog(this);
        smsBottomSheet.setContentView(bottomSheetView);

        smsBottomSheet.show();
    }

    /**
     * Registers a repeating broadcast to AlarmReceiver. Any earlier registration with the same
     * request code is cancelled first, so repeated calls leave a single alarm.
     */
    private void scheduleDailyAlarm() {

        // One fixed PendingIntent request code, so each call finds the same PendingIntent and
        // cancel below removes the alarm an earlier call set.
        int msgNoti = 0;
        // Construct an intent that will execute the AlarmReceiver
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pIntent = PendingIntent.getBroadcast(this, msgNoti,
                intent, 0);

        AlarmManager alarmManager;

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
        Calendar calendar = Calendar.getInstance();
        // The first trigger is 02:00 of the current day, with the present seconds and milliseconds
        // kept. If that moment has already passed, AlarmManager fires at once and then repeats
        // every 1000*60*60*4 = 14,400,000 ms.
        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);

        // Repeats every four hours
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                1000 * 60 * 60 * 4, pIntent);
    }

    /**
     * Switches the screen to its loading state: the no-internet, no-hostel and dashboard layouts
     * are hidden and the progress bar is shown. It then queues the dashboard POST. Nothing in this
     * method hides the progress bar again; restoring the right layout is left to the listeners
     * passed in.
     */
    final void loadDashboard() {
        noInternetLayout.setVisibility(View.GONE);
        noLibraryLayout.setVisibility(View.GONE);
        dashLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        Request<String> dashboardRequest = new DashboardRequest(this, Request.Method.POST, "https://www.stay-manager.example/api_v1/dashboard.php",
                new DashboardResponseListener(this), new DashboardErrorListener(this));
        dashboardRequest.setRetryPolicy(new DashboardRetryPolicy(this));
        // Volley.newRequestQueue creates and starts a new queue on each call, and every request
        // method in this class follows the same pattern.
        Volley.newRequestQueue(this).add(dashboardRequest);
    }

    /**
     * Fills the top slider with two bundled images. Each slide gets a Bundle with an empty "extra"
     * string, so code reading the bundle finds the key. Because the images sit in a HashMap, the
     * order in which the two slides are added is not fixed.
     */
    final void loadDefaultSlider() {
        HashMap<String, Integer> sliderImages = new HashMap<>();
        sliderImages.put("hos", R.drawable.slider1);
        sliderImages.put("hos 1", R.drawable.slider2);
        for (String name : sliderImages.keySet()) {
            BaseSliderView sliderView = new SliderItemView(this);
            sliderView.image(sliderImages.get(name).intValue());
            sliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putString("extra", "");
            topSlider.addSlider(sliderView);
        }
        // Uses a stack transition, a centre-bottom indicator and 6000 ms per slide. The page
        // listener is attached last, after all slides exist.
        topSlider.setPresetTransformer(SliderLayout.Transformer.Stack);
        topSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        topSlider.setCustomAnimation(new DescriptionAnimation());
        topSlider.setDuration(6000L);
        topSlider.addOnPageChangeListener(new SliderPageChangeListener(this));
    }

    /**
     * Opens a theme picker that cannot be cancelled: a horizontally over-scrolling list of the
     * four themes from setupThemeList. The chosen id reaches selectedThemeIndex through
     * onThemeSelected, and the OK and cancel listeners each receive the dialog.
     */
    private void showThemeDialog() {

        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_selecttheme_screen);
        dialog.setCancelable(false);

        RecyclerView rv = dialog.findViewById(R.id.theme_rv);
        OverScrollDecoratorHelper.setUpOverScroll(rv, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        themeLayoutManager = new ZoomInLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(themeLayoutManager);
        setupThemeList(rv);
        Button cancle = dialog.findViewById(R.id.btn_cancle);
        Button ok = dialog.findViewById(R.id.btn_ok);
        cancle.setOnClickListener(new ThemeCancelClickListener(this, dialog));
        ok.setOnClickListener(new ThemeOkClickListener(this, dialog));
        dialog.show();
        // Window gravity and size are applied after show, making the dialog full width and only as
        // tall as its content.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Rereads the selected hostel, theme and subscription from the selectedLib preferences, then
     * queues the refresh and user-permission requests. After that it may start a subscription
     * update. The two requests and that update run independently, and nothing here orders their
     * replies.
     */
    final void loadSelectedLib() {
        SharedPreferences prefs = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libName = prefs.getString("libName", "");
        libDisplayName = prefs.getString("libDisplayName", "");
        libId = prefs.getString("libId", "");
        libDate = prefs.getString("libDate", "");
        subscriptionExpire = prefs.getString("user_Sub_Expire", "");

        // "sTheme" must hold a decimal integer; Integer.parseInt throws NumberFormatException for
        // any other stored text.
        selectedThemeIndex = Integer.parseInt(prefs.getString("sTheme", "0"));

        SharedPreferences prefs1 = getSharedPreferences("selectedLib", MODE_PRIVATE);
        selectedLibId = prefs1.getString("libId", "");
        subscriptionPlan = prefs1.getString("user_Sub_ID", "");
        subscriptionOrderId = prefs1.getString("user_Sub_Ord_ID", "");
        subscriptionPayMode = prefs1.getString("user_Sub_P_Mode", "");
        subscriptionExpire = prefs1.getString("user_Sub_Expire", "");
        refreshData();

        checkUserPermission();

        // An expired online subscription is cancelled on the server
        if (!subscriptionPlan.isEmpty()) {
            if (subscriptionPayMode.trim().equalsIgnoreCase("Online Payment")) {
                // isDateAfter(today, expiry) is true only when the expiry is strictly later. Its
                // negation therefore matches an expiry equal to today, one in the past, and any
                // value that fails to parse, and all of these send status "cancel".
                if (!isDateAfter(todayDate(), subscriptionExpire)) {
                    startSubscriptionUpdate(subscriptionPlan, subscriptionOrderId, selectedLibId, subscriptionExpire, subscriptionPayMode, "cancel");
                }
            }
        }
    }

    /**
     * Queues the user-permission POST, giving this activity to the request, to both listeners and
     * to the retry policy.
     */
    private void checkUserPermission() {
        Uri.Builder builder = Uri.parse("https://www.stay-manager.example/api_v1/user_permission.php").buildUpon();
        builder.appendQueryParameter("id", userId);
        builder.build().toString();
        Request<String> permissionRequest = new UserPermissionRequest(this, Request.Method.POST, "https://www.stay-manager.example/api_v1/user_permission.php",
                new UserPermissionResponseListener(this), new UserPermissionErrorListener(this));
        permissionRequest.setRetryPolicy(new UserPermissionRetryPolicy(this));
        Volley.newRequestQueue(this).add(permissionRequest);
    }

    private void refreshData() {
        Request<String> refreshRequest = new RefreshRequest(this, Request.Method.POST, "https://www.stay-manager.example/api_v1/refresh.php",
                new RefreshResponseListener(this), new RefreshErrorListener(this));
        refreshRequest.setRetryPolicy(new RefreshRetryPolicy(this));
        Volley.newRequestQueue(this).add(refreshRequest);
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it asks for it with
     * request code 1, the code onRequestPermissionsResult handles, and returns false at once.
     * Callers must act again after the user answers rather than rely on this result.
     */
    final boolean hasStoragePermission() {

        int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> permissionsList = new ArrayList<>();
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!permissionsList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Queues a view request for the floors of the selected hostel, sending type "view", muid and
     * hostel_id = libId. An empty libId leaves hostel_id empty. loadPlans and loadRoomTypes below
     * build the same three parameters for their own endpoints.
     */
    final void loadFloors() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", muid);
        params.put("hostel_id", libId);
        Request<JSONArray> floorRequest = new JsonArrayPostRequest("https://www.stay-manager.example/api_v1/floor.php",
                new FloorResponseListener(this), new FloorErrorListener(this), params);
        floorRequest.setRetryPolicy(new FloorRetryPolicy(this));
        Volley.newRequestQueue(this).add(floorRequest);
    }

    final void loadPlans() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", muid);
        params.put("hostel_id", libId);
        Request<JSONArray> planRequest = new JsonArrayPostRequest("https://www.stay-manager.example/api_v1/add_plan.php",
                new PlanResponseListener(this), new PlanErrorListener(this), params);
        planRequest.setRetryPolicy(new PlanRetryPolicy(this));
        Volley.newRequestQueue(this).add(planRequest);
    }

    final void loadRoomTypes() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "view");
        params.put("muid", muid);
        params.put("hostel_id", libId);
        Request<JSONArray> roomTypeRequest = new JsonArrayPostRequest("https://www.stay-manager.example/api_v1/room_type.php",
                new RoomTypeResponseListener(this), new RoomTypeErrorListener(this), params);
        roomTypeRequest.setRetryPolicy(new RoomTypeRetryPolicy(this));
        Volley.newRequestQueue(this).add(roomTypeRequest);
    }

    /**
     * Shows an upgrade prompt that cannot be cancelled, with the regular font from assets applied
     * to its three headers and two buttons. It can only be left through those buttons' listeners.
     */
    final void showUpgradeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_upgrade);
        dialog.setCancelable(false);

        TextView txt = dialog.findViewById(R.id.header);
        TextView txt1 = dialog.findViewById(R.id.header1);
        TextView txt2 = dialog.findViewById(R.id.header2);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
        txt.setTypeface(face);
        txt1.setTypeface(face);
        txt2.setTypeface(face);

        Button cancle = dialog.findViewById(R.id.btn_cancle);
        Button ok = dialog.findViewById(R.id.btn_ok);
        cancle.setTypeface(face);
        ok.setTypeface(face);
        cancle.setOnClickListener(new UpgradeCancelClickListener(this, dialog));
        ok.setOnClickListener(new UpgradeOkClickListener(this, dialog));
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Back closes the drawer if it is open. Otherwise it asks for exit confirmation in a dialog
     * that back and outside taps cannot dismiss, so the user must answer Yes or No.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Do you want to Exit?");
            alertDialog.setPositiveButton("Yes", new ExitYesClickListener(this));
            alertDialog.setNegativeButton("No", new ExitNoClickListener(this));
            alertDialog.create().show();
        }
    }

    /**
     * Builds the screen in a fixed order: session values and permissions, then views and
     * listeners, then cached counts, the slider request, the alarm, the network-dependent request
     * and finally any intent extras. Later steps read fields that earlier ones set; loadSliders,
     * for example, needs muid and libId, so moving a block can send empty values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "tool");
        setContentView(R.layout.a_main);

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = dateFormat.format(date);

        todayDateString = formattedDate;

        // The appComp preferences are wiped every time this screen is created, so nothing stored
        // there survives a return to the home screen.
        SharedPreferences.Editor editor = getSharedPreferences("appComp", MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();

        SharedPreferences prefs = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = prefs.getString("uid", "");
        muid = prefs.getString("muid", "");
        libIdPref = prefs.getString("lib_id", "");
        String userName = prefs.getString("name", "");
        prefs.getString("phone_no", "");
        String userEmail = prefs.getString("email", "");
        String accountType = prefs.getString("account_type", "");
        permissionString = prefs.getString("permission", "");
        prefs.getString("maxOrg", "");
        String referralCode = prefs.getString("selfCode", "");
        String referralPoints = prefs.getString("selfPt", "");
        String show = prefs.getString("show", "");

        // The welcome dialog with referral points and code appears only when the session's "show"
        // value is "yes", ignoring case.
        if (show.equalsIgnoreCase("yes")) {
            showWelcomeDialog(userName, referralPoints, referralCode);
        }

        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = info.versionName;

        // Permissions are stored as twelve '~'-separated module entries; with fewer, all fall back to defaults
        if (permissionString.split("~").length >= 12) {

            // Only the first twelve entries are kept. A stored string with thirteen or more '~'
            // parts is rebuilt from entries 0 to 11 and written back, dropping the rest. The comma
            // fields inside each entry are not checked.
            String[] newPerm = permissionString.split("~");
            homePermission = newPerm[0];
            sliderPermission = newPerm[1];
            securityPermission = newPerm[2];
            userPermission = newPerm[3];
            planPermission = newPerm[4];
            taxPermission = newPerm[5];
            memberPermission = newPerm[6];
            smsPermission = newPerm[7];
            invoicePermission = newPerm[8];
            exportPermission = newPerm[9];
            enquiryPermission = newPerm[10];
            roomPermission = newPerm[11];

            permissionString = homePermission + "~" + sliderPermission + "~" + securityPermission + "~" + userPermission + "~" + planPermission + "~" + taxPermission + "~"
                    + memberPermission + "~" + smsPermission + "~" + invoicePermission + "~" + exportPermission + "~" + enquiryPermission + "~" + roomPermission;

            SharedPreferences.Editor editor1 = getSharedPreferences("appSession", MODE_PRIVATE).edit();
            editor1.putString("permission", permissionString);
            editor1.apply();
        } else {
            // Defaults used when fewer than twelve entries are stored. Every flag is "1" except
            // user management ("user,0,0,0") and export ("export,0"). The home default has
            // thirteen flags after its name, so index 13 exists and applyPermissions shows the
            // expense item.
            homePermission = "home,1,1,1,1,1,1,1,1,1,1,1,1,1";
            sliderPermission = "slider,1,1,1";
            securityPermission = "security,1";
            userPermission = "user,0,0,0";
            planPermission = "plan,1,1,1";
            taxPermission = "tax,1,1,1";
            memberPermission = "member,1,1,1,1,1,1,1,1,1";
            smsPermission = "sms,1,1";
            invoicePermission = "invoice,1";
            exportPermission = "export,0";
            enquiryPermission = "enquiry,1,1,1,1,1";
            roomPermission = "room,1,1,1,1,1";

            permissionString = homePermission + "~" + sliderPermission + "~" + securityPermission + "~" + userPermission + "~" + planPermission + "~" + taxPermission + "~"
                    + memberPermission + "~" + smsPermission + "~" + invoicePermission + "~" + exportPermission + "~" + enquiryPermission + "~" + roomPermission;

            SharedPreferences.Editor editor1 = getSharedPreferences("appSession", MODE_PRIVATE).edit();
            editor1.putString("permission", permissionString);
            editor1.apply();
        }

        // The update banner, the no-internet panel and the no-hostel panel start hidden.
        // showUpdateMessage and the network branch below decide when they appear.
        updateLayout = findViewById(R.id.ll_update);
        updateLayout.setVisibility(View.GONE);
        newVersionText = findViewById(R.id.tv_wnew);
        updateMsgText = findViewById(R.id.tv_update_msg);

        noInternetLayout = findViewById(R.id.internet_not);
        noInternetLayout.setVisibility(View.GONE);

        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new RetryClickListener(this));

        noLibraryLayout = findViewById(R.id.lib_not);
        noLibraryLayout.setVisibility(View.GONE);

        addLibButton = findViewById(R.id.btn_addlib);
        addLibButton.setOnClickListener(new AddHostelClickListener(this));

        // Makes the same selectedLib reads as loadSelectedLib, plus sub_status, which only this
        // method loads.
        SharedPreferences libPref = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libName = libPref.getString("libName", "");
        libDisplayName = libPref.getString("libDisplayName", "");
        libId = libPref.getString("libId", "");
        libDate = libPref.getString("libDate", "");
        subscriptionExpire = libPref.getString("user_Sub_Expire", "");

        selectedThemeIndex = Integer.parseInt(libPref.getString("sTheme", "0"));
        SharedPreferences prefs1 = getSharedPreferences("selectedLib", MODE_PRIVATE);
        selectedLibId = prefs1.getString("libId", "");
        subscriptionPlan = prefs1.getString("user_Sub_ID", "");
        subscriptionOrderId = prefs1.getString("user_Sub_Ord_ID", "");
        subscriptionPayMode = prefs1.getString("user_Sub_P_Mode", "");
        subscriptionExpire = prefs1.getString("user_Sub_Expire", "");
        subStatus = prefs1.getString("sub_status", "");

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbarAppName = (TextView) findViewById(R.id.toolbar_appname);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
        toolbarAppName.setTypeface(face);
        toolbarAppName.setSelected(true);

        logoutIcon = findViewById(R.id.toolbar_logout);
        addMemberIcon = findViewById(R.id.toolbar_addmember);
        smsIcon = findViewById(R.id.toolbar_smsct);
        whatsappIcon = findViewById(R.id.toolbar_whatsappct);

        logoutIcon.setImageResource(R.drawable.ic_logout_white);

        logoutIcon.setOnClickListener(new LogoutIconClickListener(this));
        addMemberIcon.setOnClickListener(new AddMemberIconClickListener(this));
        whatsappIcon.setOnClickListener(new WhatsappIconClickListener(this));
        smsIcon.setOnClickListener(new SmsIconClickListener(this));
        newVersionText.setOnClickListener(new WhatsNewClickListener(this));

        // The toolbar title changes only when a hostel name is stored. libName is what is tested;
        // libDisplayName is the text shown.
        if (!libName.isEmpty()) {
            toolbarAppName.setText(libDisplayName);
        }

        drawerLayout = findViewById(R.id.drawer_layout);

        // The toggle keeps the drawer state in sync, but its indicator is disabled. The navigation
        // icon and its click handler are therefore set separately further down.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(false);

        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navMenu = navigationView.getMenu();

        libMenuItem = navMenu.findItem(R.id.nav_managelib);

        View navHeaderView = navigationView.getHeaderView(0);

        navUserName = navHeaderView.findViewById(R.id.username_nav);
        navUserEmail = navHeaderView.findViewById(R.id.useremil_nav);
        navUserImage = (ImageView) navHeaderView.findViewById(R.id.naviv_userpro);
        gymIdText = navHeaderView.findViewById(R.id.tv_gymID_nav);

        gymIdText.setTypeface(face);
        navUserName.setTypeface(face);
        navUserEmail.setTypeface(face);
        navProfileLayout = navHeaderView.findViewById(R.id.rluserProfile_nav);

        // The letter tile is built only for a non-empty name, which keeps charAt(0) in range.
        // Picasso is asked for the literal path "empty" with memory and network caching off, and
        // the tile is its placeholder.
        if (!userName.equals("")) {
            TextDrawable textDrawable = TextDrawable.builder().buildRect(String.valueOf(userName.charAt(0)).toUpperCase(), Color.GRAY);
            RequestCreator imageRequest = Picasso.with(this).load("empty");
            imageRequest.transform(new ImageTransform());
            imageRequest.placeholder(textDrawable);
            imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE);
            imageRequest.networkPolicy(NetworkPolicy.NO_CACHE);
            imageRequest.into(navUserImage);
        }

        navUserName.setText(userName + " (" + accountType + ")");
        navUserEmail.setText(userEmail);

        navProfileLayout.setOnClickListener(new ProfileClickListener(this));
        gymIdText.setOnClickListener(new HostelIdClickListener(this));

        // An empty "lib_id" in the session leaves the hostel-switch item enabled and the id line
        // visible. Any stored value hides both.
        if (libIdPref.equals("")) {
            libMenuItem.setEnabled(true);
            gymIdText.setVisibility(View.VISIBLE);
        } else {
            libMenuItem.setVisible(false);
            gymIdText.setVisibility(View.GONE);
        }

        // With a hostel chosen, the drawer item takes its display name and the id line shows
        // libId. Otherwise the id line shows a fixed welcome text.
        if (!libName.isEmpty()) {
            libMenuItem.setTitle(libDisplayName);
            gymIdText.setText("STAYDESK ID (GR-" + libId + ")");
        } else {
            gymIdText.setText("Welcome To Stay Desk");
        }

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        Menu nav_Menu = navigationView.getMenu();

        MenuItem nav_complaint = nav_Menu.findItem(R.id.nav_complaint);
        MenuItem nav_expense = nav_Menu.findItem(R.id.nav_expense);
        MenuItem nav_manageHostel = nav_Menu.findItem(R.id.nav_managelib);
        MenuItem nav_version = nav_Menu.findItem(R.id.nav_vname);
        // The booking group is hidden here, and nothing in applyPermissions shows it again.
        nav_Menu.setGroupVisible(R.id.group_Booking, false);

        nav_complaint.setActionView(R.layout.menu_new_layout);
        nav_expense.setActionView(R.layout.menu_new_layout);
        nav_manageHostel.setActionView(R.layout.menu_icon_hostel);
        // The grey span runs from 0 to s.length(), so the whole version title is shown in grey.
        SpannableString s = new SpannableString("Version " + appVersion);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
        nav_version.setTitle(s);

        contentView = findViewById(R.id.content);
        // The drawer arrow icon is set only once a hostel is chosen, yet the click listener below
        // is set in both cases.
        if (!libName.equals("")) {
            toolbar.setNavigationIcon(new DrawerArrowDrawable(this));
        }
        toolbar.setNavigationOnClickListener(new ToolbarNavigationClickListener(this));

        // A transparent scrim leaves the content fully visible while the drawer is open. The slide
        // listener receives this activity so it can react to drawer movement.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.addDrawerListener(new DrawerSlideListener(this));

        topSlider = findViewById(R.id.top_slider);
        topText = findViewById(R.id.top_txtview);
        fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        topText.startAnimation(fadeInAnim);
        topText.setText(libDisplayName);

        secondText = findViewById(R.id.second_txtview);
        bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        secondText.startAnimation(bounceAnim);

        sliderSettingIcon = findViewById(R.id.iv_slidersetting);
        sliderSettingIcon.setOnClickListener(new SliderSettingClickListener(this));

        // The dashboard grid has three columns. The cart and WhatsApp badges and the SMS and
        // WhatsApp toolbar icons start hidden, and nothing in onCreate shows them again.
        dashLayout = findViewById(R.id.lldash);
        progressBar = findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        dashRecyclerView = findViewById(R.id.rv_dash);
        dashRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        cartBadge = findViewById(R.id.cart_badgeno);
        cartBadge.setVisibility(View.GONE);
        smsIcon.setVisibility(View.GONE);
        whatsappBadge = findViewById(R.id.whatsapp_badgeno);
        whatsappBadge.setVisibility(View.GONE);
        whatsappIcon.setVisibility(View.GONE);
        swipeRefresh = findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new DashboardRefreshListener(this));

        // Cached counts from the appDash preferences are loaded before any request is made, each
        // "0" when absent, so values exist before the network answers.
        SharedPreferences prefsDash = getSharedPreferences("appDash", MODE_PRIVATE);
        liveMemberCount = prefsDash.getString("dlive_member", "0");
        totalMemberCount = prefsDash.getString("dtotal_member", "0");
        expiredMemberCount = prefsDash.getString("dexpired_member", "0");
        expiry1to3Count = prefsDash.getString("dmem_exp_1_3", "0");
        expiry4to7Count = prefsDash.getString("dmem_exp_4_7", "0");
        expiry8to15Count = prefsDash.getString("dmem_exp_8_15", "0");
        totalCollection = prefsDash.getString("dtotal_collection", "0");
        dueAmount = prefsDash.getString("ddue_amount", "0");
        dueAmountReminder = prefsDash.getString("ddue_amount_reminder", "0");
        birthdayCount = prefsDash.getString("dbirthdays", "0");
        anniversaryCount = prefsDash.getString("danniversarys", "0");
        todayFollowupCount = prefsDash.getString("dtodayfollowup", "0");
        creditMsgCount = prefsDash.getString("dcrd_msg", "0");
        leftMsgCount = prefsDash.getString("dlft_msg", "0");
        usedMsgCount = prefsDash.getString("dusd_msg", "0");

        sliderType = prefsDash.getString("sliderType", "");

        // The slider request starts before the connectivity check, so it is queued even when the
        // no-internet panel is about to be shown.
        loadSliders(sliderType);

        // The alarm is scheduled only when a hostel id is stored. Each creation schedules it
        // again, and the cancel inside scheduleDailyAlarm keeps that to one alarm.
        if (!libId.equals("")) {
            scheduleDailyAlarm();
        }
        if (!isNetworkConnected()) {
            noInternetLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {

            noInternetLayout.setVisibility(View.GONE);

            // With no stored hostel name, the organisation list is fetched using libIdPref; with
            // one, the subscription data for libId is fetched instead. Neither request runs
            // without a connection.
            if (libName.equals("")) {
                loadOrganization(libIdPref);
            } else {

                loadSubscriptionData(libId);

                noLibraryLayout.setVisibility(View.GONE);
            }
        }

        // Extras choose a follow-up. Act "subscription" shows the passed msg in a dialog that
        // cannot be cancelled. Act "sp" shows the upgrade dialog when the subscription check
        // fails, and otherwise sends the installed versionCode. Any other act value, or none, does
        // nothing here.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Intent intent1 = getIntent();
            String activityFlag = intent1.getStringExtra("act");

            if ("subscription".equals(activityFlag)) {

                String textMessage = intent1.getStringExtra("msg");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(textMessage);

                builder.setPositiveButton("Ok", new SubscriptionMessageOkListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            } else if ("sp".equals(activityFlag)) {

                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    try {
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        sendVersionCode(packageInfo.versionCode);

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The gift panel starts hidden. startCountdown makes only giftCounter visible, not this
        // layout.
        giftLayout = findViewById(R.id.llgift);
        giftCounter = findViewById(R.id.tv_counter);
        giftGif = findViewById(R.id.img_gift);
        giftLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles request code 1 from hasStoragePermission. The map is seeded with a granted result,
     * so a reply that lacks the permission counts as granted, and an empty grantResults changes
     * nothing. On denial it shows a rationale dialog when the system allows one; otherwise it
     * shows a toast and opens this app's details in Settings with request code 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 1:

                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            showMessageDialog("Storage Permission Required For this App", new PermissionRationaleOkListener(this));
                        } else {

                            Toast.makeText(this, "Enable Permission", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 1);

                        }
                    }
                }
                break;
        }

    }

    /**
     * Queues the subscription-data POST for the given hostel id. Method 1 is Volley's
     * Request.Method.POST, and the id comes from the parameter, not from the field.
     */
    final void loadSubscriptionData(String libId) {
        Request<String> submsg = new SubscriptionDataRequest(this, 1, "https://www.stay-manager.example/api_v1/get_sub_data.php",
                new SubscriptionDataResponseListener(this), new SubscriptionDataErrorListener(this), libId);
        submsg.setRetryPolicy(new SubscriptionDataRetryPolicy(this));
        Volley.newRequestQueue(this).add(submsg);
    }

    /**
     * Decides whether paid features may open. With no expiry stored it falls back to the member
     * count in selectedLib: "3" gives true, "5" gives false, and non-numeric text throws
     * NumberFormatException. With an expiry, libDate (today's date at every caller) must be on or
     * before it, so the expiry day itself still counts. If either date fails to parse, the result
     * is false.
     */
    final boolean isSubscriptionValid(String libDate, String libExpiryDate) {

        if (libExpiryDate.equals("")) {
            SharedPreferences prefs1 = getSharedPreferences("selectedLib", MODE_PRIVATE);
            allMembers = prefs1.getString("allMembers", "0");

            if (Integer.parseInt(allMembers) < 5) {
                return true;
            }

            return false;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date d1 = format.parse(libDate);
                Date d2 = format.parse(libExpiryDate);

                if (d1.before(d2) || d1.equals(d2)) {

                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    final void showUpdateMessage(String message, String forceUpdate) {
        // A value of "1" forces a dialog that cannot be cancelled, with Update Now and Later. Any
        // other value shows the message in the inline update banner instead.
        if (forceUpdate.equals("1")) {
            new AlertDialog.Builder(this)
                    .setTitle("Update Available")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Update Now", new UpdateNowClickListener(this))
                    .setNegativeButton("Later", new UpdateLaterClickListener(this))
                    .setCancelable(false)
                    .show();
        } else {
            updateLayout.setVisibility(View.VISIBLE);
            updateMsgText.setText(message);
        }
    }

    /**
     * Fetches the organisation list for muid and hands libidPref to the listener. The retry policy
     * has a 500000 ms timeout, one retry and a backoff multiplier of 1.0, so Volley waits
     * 1,000,000 ms on the retry.
     */
    private void loadOrganization(String libidPref) {
        Map<String, String> params = new HashMap<>();
        params.put("muid", muid);

        Request<JSONArray> jsonArrayRequest = new JsonArrayPostRequest("https://www.stay-manager.example/api_v1/view_org.php",
                new OrganizationResponseListener(this, libidPref), new OrganizationErrorListener(this), params);
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
        Volley.newRequestQueue(this).add(jsonArrayRequest);
    }

    /**
     * Reloads the session from appSession and normalises the permission string as onCreate does,
     * then shows or hides drawer items and toolbar icons from the flags. It needs onCreate to have
     * bound navMenu, addMemberIcon and sliderSettingIcon. Entries need enough comma fields: sms
     * needs index 2, home index 7, room index 5 and the rest index 1; a shorter entry throws
     * ArrayIndexOutOfBoundsException.
     */
    final void applyPermissions(String libKeyToLoad) {
        SharedPreferences prefs = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = prefs.getString("uid", "");
        muid = prefs.getString("muid", "");
        libIdPref = prefs.getString("lib_id", "");
        prefs.getString("name", "");
        prefs.getString("phone_no", "");
        prefs.getString("email", "");
        prefs.getString("account_type", "");
        permissionString = prefs.getString("permission", "");
        prefs.getString("maxOrg", "");
        prefs.getString("selfCode", "");
        prefs.getString("selfPt", "");
        prefs.getString("show", "");

        if (permissionString.split("~").length >= 12) {

            String[] newPerm = permissionString.split("~");
            homePermission = newPerm[0];
            sliderPermission = newPerm[1];
            securityPermission = newPerm[2];
            userPermission = newPerm[3];
            planPermission = newPerm[4];
            taxPermission = newPerm[5];
            memberPermission = newPerm[6];
            smsPermission = newPerm[7];
            invoicePermission = newPerm[8];
            exportPermission = newPerm[9];
            enquiryPermission = newPerm[10];
            roomPermission = newPerm[11];

            permissionString = homePermission + "~" + sliderPermission + "~" + securityPermission + "~" + userPermission + "~" + planPermission + "~" + taxPermission + "~"
                    + memberPermission + "~" + smsPermission + "~" + invoicePermission + "~" + exportPermission + "~" + enquiryPermission + "~" + roomPermission;

            SharedPreferences.Editor editor1 = getSharedPreferences("appSession", MODE_PRIVATE).edit();
            editor1.putString("permission", permissionString);
            editor1.apply();
        } else {
            homePermission = "home,1,1,1,1,1,1,1,1,1,1,1,1,1";
            sliderPermission = "slider,1,1,1";
            securityPermission = "security,1";
            userPermission = "user,0,0,0";
            planPermission = "plan,1,1,1";
            taxPermission = "tax,1,1,1";
            memberPermission = "member,1,1,1,1,1,1,1,1,1";
            smsPermission = "sms,1,1";
            invoicePermission = "invoice,1";
            exportPermission = "export,0";
            enquiryPermission = "enquiry,1,1,1,1,1";
            roomPermission = "room,1,1,1,1,1";

            permissionString = homePermission + "~" + sliderPermission + "~" + securityPermission + "~" + userPermission + "~" + planPermission + "~" + taxPermission + "~"
                    + memberPermission + "~" + smsPermission + "~" + invoicePermission + "~" + exportPermission + "~" + enquiryPermission + "~" + roomPermission;

            SharedPreferences.Editor editor1 = getSharedPreferences("appSession", MODE_PRIVATE).edit();
            editor1.putString("permission", permissionString);
            editor1.apply();
        }

        // When sms flag [1] is "2" and a hostel is chosen, both SMS items are hidden. Otherwise
        // [2] controls history and [1] controls templates, and the default "sms,1,1" shows both.
        // With no hostel chosen, a "2" skips the first branch but still hides both, since neither
        // field equals "1".
        String[] smsPermissionsArray = smsPermission.split(",");
        if (smsPermissionsArray[1].equals("2") && !libId.equals("")) {
            navMenu.findItem(R.id.nav_smshistory).setVisible(false);
            navMenu.findItem(R.id.nav_smstemplate).setVisible(false);
        } else {
            if (smsPermissionsArray[2].equals("1")) {
                navMenu.findItem(R.id.nav_smshistory).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_smshistory).setVisible(false);
            }
            if (smsPermissionsArray[1].equals("1")) {
                navMenu.findItem(R.id.nav_smstemplate).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_smstemplate).setVisible(false);
            }
        }

        String[] memberPermissionsArray = memberPermission.split(",");

        // The add-member icon needs member flag [1] = "1" and a chosen hostel. The slider-setting
        // icon below follows the same rule with the slider flag.
        if (memberPermissionsArray[1].equals("1") && !libId.equals("")) {
            addMemberIcon.setVisibility(View.VISIBLE);
        } else {
            addMemberIcon.setVisibility(View.GONE);
        }

        String[] slider = sliderPermission.split(",");

        if (slider[1].equals("1") && !libId.equals("")) {
            sliderSettingIcon.setVisibility(View.VISIBLE);
        } else {
            sliderSettingIcon.setVisibility(View.GONE);
        }

        // Index 7 of the home entry is read for the graph and index 13 for expenses. AddUser writes
        // twelve home flags (13 fields), so a staff user's entry has no index 13: expenses stay hidden.
        String[] chartPermissionsArray = homePermission.split(",");
        // Home flag [1] equal to "2" hides the graph item; otherwise flag [7] = "1" shows it. With
        // the default home entry, both the graph and the expense item are shown.
        if (chartPermissionsArray[1].equals("2")) {
            navMenu.findItem(R.id.nav_graph).setVisible(false);
        } else {
            if (chartPermissionsArray[7].equals("1")) {
                navMenu.findItem(R.id.nav_graph).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_graph).setVisible(false);
            }
        }

        String[] expensePermissionsArray = homePermission.split(",");
        if (expensePermissionsArray[1].equals("2")) {
            navMenu.findItem(R.id.nav_expense).setVisible(false);
        } else {
            if (expensePermissionsArray.length > 13 && expensePermissionsArray[13].equals("1")) {
                navMenu.findItem(R.id.nav_expense).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_expense).setVisible(false);
            }
        }

        // Security, user, plan, tax, invoice, export, member and enquiry each follow one rule:
        // flag [1] equal to "2" hides the item, and any other value shows it. The default
        // "export,0" therefore still shows the export item, and "user,0,0,0" still shows user
        // management.
        String[] enrollFeePermissionsArray = securityPermission.split(",");
        if (enrollFeePermissionsArray[1].equals("2")) {
            navMenu.findItem(R.id.nav_enrollFee).setVisible(false);
        } else {
            navMenu.findItem(R.id.nav_enrollFee).setVisible(true);
        }

        String[] userLoginPermissionsArray = userPermission.split(",");
        if (userLoginPermissionsArray[1].equals("2")) {
            navMenu.findItem(R.id.nav_usermgt).setVisible(false);
        } else {
            navMenu.findItem(R.id.nav_usermgt).setVisible(true);
        }

        String[] planPermissionsArray = planPermission.split(",");
        if (planPermissionsArray[1].equals("2")) {
            navMenu.findItem(R.id.nav_planmgt).setVisible(false);
        } else {
            navMenu.findItem(R.id.nav_planmgt).setVisible(true);
        }

        String[] taxPermissionsArray = taxPermission.split(",");
        if (taxPermissionsArray[1].equals("2")) {
            navMenu.findItem(R.id.nav_taxmgt).setVisible(false);
        } else {
            navMenu.findItem(R.id.nav_taxmgt).setVisible(true);
        }

        String[] invPermissionsArray = invoicePermission.split(",");
        if (invPermissionsArray[1].equals("2")) {
            navMenu.findItem(R.id.nav_mgmtinv).setVisible(false);
        } else {
            navMenu.findItem(R.id.nav_mgmtinv).setVisible(true);
        }

        String[] exportPermissionsArray = exportPermission.split(",");
        if (exportPermissionsArray[1].equals("2")) {
            navMenu.findItem(R.id.nav_export_mem_data).setVisible(false);
        } else {
            navMenu.findItem(R.id.nav_export_mem_data).setVisible(true);
        }

        String[] memberPermissionsArray1 = memberPermission.split(",");
        if (memberPermissionsArray1[1].equals("2")) {
            navMenu.findItem(R.id.nav_membermgt).setVisible(false);
        } else {
            navMenu.findItem(R.id.nav_membermgt).setVisible(true);
        }

        String[] memberPermissionsArray2 = memberPermission.split(",");
        // Unlike the rule above, the add-member item needs member flag [1] to be exactly "1". A
        // "0" hides it, while the member-management item stays visible.
        if (memberPermissionsArray2[1].equals("1")) {
            navMenu.findItem(R.id.nav_memberadd).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_memberadd).setVisible(false);
        }

        String[] enquiryPermissionsArray = enquiryPermission.split(",");
        if (enquiryPermissionsArray[1].equals("2")) {
            navMenu.findItem(R.id.nav_enquirymgt).setVisible(false);
        } else {
            navMenu.findItem(R.id.nav_enquirymgt).setVisible(true);
        }

        String[] roomPermissionsArray = roomPermission.split(",");
        // Room flag [1] equal to "2" hides floors, room types and the whole room group. Otherwise
        // [5] controls floors, [4] room types, [1] add room, and [2] both manage room and allot
        // room. The default "room,1,1,1,1,1" shows every room item; "room,0,1,1,1,1" hides only
        // add room.
        if (roomPermissionsArray[1].equals("2")) {
            navMenu.findItem(R.id.nav_floor).setVisible(false);
            navMenu.findItem(R.id.nav_rtype).setVisible(false);
            navMenu.setGroupVisible(R.id.grouproom, false);

        } else {
            String[] subManagePermissionsArray1 = roomPermission.split(",");
            if (subManagePermissionsArray1[5].equals("1")) {
                navMenu.findItem(R.id.nav_floor).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_floor).setVisible(false);
            }
            String[] subManagePermissionsArray2 = roomPermission.split(",");
            if (subManagePermissionsArray2[4].equals("1")) {
                navMenu.findItem(R.id.nav_rtype).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_rtype).setVisible(false);
            }

            String[] memberAddPermissionsArray = roomPermission.split(",");
            if (memberAddPermissionsArray[1].equals("1")) {
                navMenu.findItem(R.id.nav_addroom).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_addroom).setVisible(false);
            }

            String[] mgmtroomPermissionsArray2 = roomPermission.split(",");
            if (mgmtroomPermissionsArray2[2].equals("1")) {
                navMenu.findItem(R.id.nav_manageroom).setVisible(true);
                navMenu.findItem(R.id.nav_allotroom).setVisible(true);
            } else {
                navMenu.findItem(R.id.nav_manageroom).setVisible(false);
                navMenu.findItem(R.id.nav_allotroom).setVisible(false);
            }
        }

        // Only an empty key reaches loadDashboard. A non-empty key leaves the screen as it is
        // after the menu update.
        if (libKeyToLoad.equals("")) {
            loadDashboard();
        }
    }

    /**
     * Asks the validity endpoint about the app. Any country other than "India", ignoring case,
     * adds type "other". No retry policy is set, so Volley's default applies, and the listener
     * receives the country.
     */
    final void checkValidity(String countr) {

        Map<String, String> params = new HashMap<>();

        params.put("app", "GoHos");
        params.put("apply", "validity");
        if (!countr.equalsIgnoreCase("India")) {
            params.put("type", "other");
        }

        com.fenbevex.gohostel.helper.JsonArrayPostRequest req = new com.fenbevex.gohostel.helper.JsonArrayPostRequest(
                com.fenbevex.gohostel.helper.ApiUrls.VALIDITY_URL,
                new ValidityResponseListener(this, countr), new ValidityErrorListener(this), params);
        Volley.newRequestQueue(this).add(req);
    }

    /**
     * Requests the slide list for muid and the selected hostel. sliderType, read from the appDash
     * cache, is handed to the listener rather than sent.
     */
    private void loadSliders(String sliderType) {
        Map<String, String> params = new HashMap<>();

        params.put("muid", muid);
        params.put("hostel_id", libId);
        Request<JSONArray> jsonArrayRequest = new JsonArrayPostRequest("https://www.stay-manager.example/api_v1/view_slider.php",
                new SliderResponseListener(this, sliderType), new SliderErrorListener(this), params);
        jsonArrayRequest.setRetryPolicy(new SliderRetryPolicy(this));
        Volley.newRequestQueue(this).add(jsonArrayRequest);
    }

    /**
     * True when the text parses as either a JSON object or a JSON array. "{}" and "[1]" pass,
     * while "abc" fails both and gives false. The parsed value is discarded, so valid text is
     * parsed once or twice.
     */
    public boolean isValidJson(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Greeting that cannot be cancelled. It puts the name and points into the first header and the
     * referral code into the fifth; only the two button listeners act on it.
     */
    private void showWelcomeDialog(String userName, String referralPoints, String referralCode) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_welcomepoints);
        dialog.setCancelable(false);

        TextView txt = dialog.findViewById(R.id.header);
        TextView txt1 = dialog.findViewById(R.id.header1);
        TextView txt2 = dialog.findViewById(R.id.header2);
        TextView txt3 = dialog.findViewById(R.id.header3);
        TextView txt4 = dialog.findViewById(R.id.header4);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
        txt.setTypeface(face);
        txt1.setTypeface(face);
        txt2.setTypeface(face);
        txt3.setTypeface(face);
        txt4.setTypeface(face);

        txt.setText("Yoo! " + userName + ", You Got " + referralPoints + " Points");
        txt4.setText("Your referral code is: " + referralCode);
        Button cancle = dialog.findViewById(R.id.btn_cancle);
        Button ok = dialog.findViewById(R.id.btn_ok);
        cancle.setTypeface(face);
        ok.setTypeface(face);
        cancle.setOnClickListener(new WelcomeCancelClickListener(this, dialog));
        ok.setOnClickListener(new WelcomeOkClickListener(this, dialog));
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Hides any update banner, then posts the version check. The installed versionCode goes to
     * VersionCodeResponseListener.
     */
    private void sendVersionCode(int userVersionCode) {

        updateLayout.setVisibility(View.GONE);

        Request<String> stringRequest = new VersionCodeRequest(this, Request.Method.POST, ApiUrls.VERSION_URL,
                new VersionCodeResponseListener(this, userVersionCode),
                new VersionCodeErrorListener(this));

        stringRequest.setRetryPolicy(new VersionCodeRetryPolicy(this));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * The theme id must be one of the numeric strings from setupThemeList, "0" to "3". Only the
     * field changes; nothing is applied here.
     */
    @Override
    public void onThemeSelected(String themeId, String themeName) {
        selectedThemeIndex = Integer.parseInt(themeId);
    }

    /**
     * Shows a borderless offer dialog, starts the expiry countdown and prices the plan from a
     * fixed base: 2499.00 in rupees for India, 60.00 in dollars elsewhere. An empty paidAmount
     * becomes "0"; other non-numeric coupon or paid values throw NumberFormatException.
     */
    final void showOfferPopup(String couponCode, String couponType, String couponValue, String expiryDate, String paidAmount, String country) {
        if (paidAmount.equals("")) {
            paidAmount = "0";
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.popup_offer, null);

        Dialog offerDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        offerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offerDialog.setContentView(subView);
        offerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        offerDialog.show();
        // setCancelable(false) comes after show but still applies, so back and outside taps leave
        // the dialog open. Only the close and subscribe listeners act on it.
        offerDialog.setCancelable(false);
        // The translucent-status flag is cleared and system-bar drawing is enabled, so the black
        // status-bar colour set below on Lollipop and later is drawn.
        offerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        offerDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            offerDialog.getWindow().setStatusBarColor(Color.BLACK);
        }
        TextView discountText = offerDialog.findViewById(R.id.text_1);
        TextView d_lblText = offerDialog.findViewById(R.id.text_2);
        TextView h_lblText = offerDialog.findViewById(R.id.text_3);
        TextView m_lblText = offerDialog.findViewById(R.id.text_4);

        TextView amountText = offerDialog.findViewById(R.id.tv_Amt);
        TextView finalAmountText = offerDialog.findViewById(R.id.tv_fAmt);
        TextView ccode_txtView = offerDialog.findViewById(R.id.ccode);
        TextView subscribeNowText = offerDialog.findViewById(R.id.tv_subsNow);
        String currency;
        double totalPlanBill;
        if (country.equalsIgnoreCase("India")) {
            amountText.setText("Rs 2499.00");
            totalPlanBill = 2499.00;
            currency = "Rs ";
        } else {
            amountText.setText("$ 60.00");
            totalPlanBill = 60.00;
            currency = "$ ";
        }

        ccode_txtView.setText(couponCode);
        startCountdown(d_lblText, h_lblText, m_lblText, expiryDate, offerDialog);

        // Percentage case: the discount is value × bill / 100, for example 20% of 2499 = 499.8.
        // The full bill is shown when the discount or the paid amount exceeds the bill. The bill
        // minus the discount is shown when paid is 0 or above the discount, so 0 or 600 gives
        // 1999.2. Otherwise the bill minus paid is shown, so 300 gives 2199.0.
        if (couponType.equalsIgnoreCase("percentage")) {
            discountText.setText(couponValue + "%");
            double discountValue = Double.valueOf(couponValue) * totalPlanBill / 100;
            if (discountValue > totalPlanBill || Double.parseDouble(paidAmount) > totalPlanBill) {
                finalAmountText.setText(currency + String.valueOf(totalPlanBill));
            } else if (Double.valueOf(paidAmount) > discountValue || Double.valueOf(paidAmount) == 0) {
                finalAmountText.setText(currency + String.valueOf(totalPlanBill - discountValue));
            } else {
                finalAmountText.setText(currency + String.valueOf(totalPlanBill - Double.parseDouble(paidAmount)));
            }
        } else {
            // Flat case: the coupon value is subtracted straight from the bill, so coupon "500" in
            // India shows "Rs 1999.0".
            discountText.setText(couponValue);
            finalAmountText.setText(currency + String.valueOf(totalPlanBill - Double.parseDouble(couponValue)));
        }

        ImageView closeBtn = offerDialog.findViewById(R.id.close_Button);
        closeBtn.setOnClickListener(new OfferCloseClickListener(this, offerDialog));

        subscribeNowText.setOnClickListener(new SubscribeNowClickListener(this));
    }

    /**
     * Shows a progress dialog, then posts plan, order id, hostel id, expiry, pay mode and status
     * to the update endpoint; loadSelectedLib passes "cancel" as the status. The progress dialog
     * goes to both listeners, and nothing in this method dismisses it.
     */
    public void startSubscriptionUpdate(String planIDToLoad, String orderId, String libId, String subExpiry, String payMode, String status1) {

        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.show();

        Request<String> startSubscription = new SubscriptionUpdateRequest(this, 1, "https://www.stay-manager.example/api_v1/update_subs_api.php",
                new SubscriptionUpdateResponseListener(this, progressDialog, libId), new SubscriptionUpdateErrorListener(this, progressDialog),
                planIDToLoad, orderId, libId, subExpiry, payMode, status1);

        startSubscription.setRetryPolicy(new SubscriptionUpdateRetryPolicy(this));
        Volley.newRequestQueue(this).add(startSubscription);
    }

    private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.create().show();
    }

    /**
     * True only when endDate is strictly later than startDate, both in yyyy-MM-dd. Equal dates
     * give false. Any parse failure or null input is caught and also gives false.
     */
    public static boolean isDateAfter(String startDate, String endDate) {
        try {
            SimpleDateFormat myFormatString = new SimpleDateFormat("yyyy-MM-dd");
            if (myFormatString.parse(endDate).after(myFormatString.parse(startDate)))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Most paid screens open directly when subscriptionPlan is business, starter or trial,
     * ignoring case. Any other plan, including an empty one, goes through isSubscriptionValid and
     * gets the upgrade dialog if that fails. Expenses skip the plan check and use only
     * isSubscriptionValid; complaint, about, share, rate and similar items open with no check. For
     * every item the drawer is closed and true is returned, marking the item selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            loadDashboard();
        } else if (id == R.id.nav_managelib) {
            startActivity(new Intent(getBaseContext(), ManageHostel.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_refer) {
            startActivity(new Intent(getBaseContext(), ReferEarn.class));
        } else if (id == R.id.nav_usermgt) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), UserManagment.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), UserManagment.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_faqs) {
            startActivity(new Intent(getBaseContext(), NeedHelpAct.class));
        } else if (id == R.id.nav_enrollFee) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), ManageEnrollFee.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), ManageEnrollFee.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_graph) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), CGraph.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), CGraph.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_taxmgt) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), TaxManagment.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), TaxManagment.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_planmgt) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), ManagePlan.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), ManagePlan.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_membermgt) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                Intent intent = new Intent(this, MemberManagment.class);
                intent.putExtra("type", "total");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // commit writes the reset "position" synchronously, unlike the apply calls
                // elsewhere in this class.
                SharedPreferences.Editor editor = getSharedPreferences("appSession", MODE_PRIVATE).edit();
                editor.putString("position", "0");
                editor.commit();
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    Intent intent = new Intent(this, MemberManagment.class);
                    intent.putExtra("type", "total");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    SharedPreferences.Editor editor = getSharedPreferences("appSession", MODE_PRIVATE).edit();
                    editor.putString("position", "0");
                    editor.commit();
                }
            }
        } else if (id == R.id.nav_mgmtinv) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), InvoiceManagement.class));
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), InvoiceManagement.class));
                }
            }
        } else if (id == R.id.nav_enquirymgt) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), ManageEnquiry.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), ManageEnquiry.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_addroom) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), AddRoom.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), AddRoom.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_allotroom) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), AllotRoom.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), AllotRoom.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_manageroom) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), ManageRoom.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), ManageRoom.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_addbooking) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), ManageBooking.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), ManageBooking.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_floor) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), FloorManagement.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), FloorManagement.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_rtype) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), RoomTypeMgmt.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), RoomTypeMgmt.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_export_mem_data) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), ViewExcel.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), ViewExcel.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_memberadd) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                // The add-member drawer item opens AllotRoom, while the separate add-on item below
                // opens AddMember.
                startActivity(new Intent(getBaseContext(), AllotRoom.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), AllotRoom.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_memberaddon) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), AddMember.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), AddMember.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_smshistory) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), SmsHistory.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), SmsHistory.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_smstemplate) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                startActivity(new Intent(getBaseContext(), ManageSMSTemplate.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    startActivity(new Intent(getBaseContext(), ManageSMSTemplate.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else if (id == R.id.nav_selecttheme) {
            if (subscriptionPlan.equalsIgnoreCase("business") || subscriptionPlan.equalsIgnoreCase("starter") || subscriptionPlan.equalsIgnoreCase("trial")) {
                showThemeDialog();
            } else {
                if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                    showUpgradeDialog();
                } else {
                    showThemeDialog();
                }
            }
        } else if (id == R.id.nav_complaint) {
            startActivity(new Intent(getBaseContext(), MComplain.class));

        } else if (id == R.id.nav_expense) {
            if (!isSubscriptionValid(todayDateString, subscriptionExpire)) {
                showUpgradeDialog();
            } else {
                startActivity(new Intent(getBaseContext(), ExpenseManager.class));
            }
        } else if (id == R.id.nav_aboutus) {
            startActivity(new Intent(getBaseContext(), AboutUs.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_wacontact) {
            new ReceiptHelper(this).sendWhatsAppMessage("help", null, "5550100100", "", null);
        } else if (id == R.id.nav_subscription) {
            startActivity(new Intent(getBaseContext(), Subscription.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_share) {
            // Shares a plain-text recommendation through the system chooser, with a link built
            // from this app's package name.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String sAux = "\nLet me recommend you this application \n https://play.google.com/store/apps/details?id="
                    + getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, "" + sAux);
            startActivity(Intent.createChooser(sendIntent, "Share Using"));
        } else if (id == R.id.nav_rateus) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(i);
        } else if (id == R.id.nav_vname) {
            // Shows a bottom-aligned progress dialog and runs UpdateCheckRunnable after 2000 ms.
            // The dialog is kept in checkingDialog, which PlayStoreVersionTask dismisses, so it
            // has to exist before that task finishes.
            checkingDialog = new ProgressDialog(this);
            checkingDialog.setTitle("Checking for updates...");
            checkingDialog.setMessage("please wait");
            checkingDialog.show();
            checkingDialog.getWindow().setGravity(Gravity.BOTTOM);
            checkingDialog.setCancelable(true);
            new Handler().postDelayed(new UpdateCheckRunnable(this), 2000L);
        } else if (id == R.id.nav_logout) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Confirm?");
            builder.setMessage("Are you sure you want to logout?");
            builder.setPositiveButton("Yes", new LogoutYesClickListener(this));
            builder.setNegativeButton(android.R.string.no, new LogoutNoClickListener(this));
            builder.setCancelable(false);
            builder.show();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Maintenance notice that cannot be cancelled, showing the given message. Okay and Close each
     * go to their own listener.
     */
    final void showMaintenanceDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("We'll be back soon!")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Okay", new MaintenanceOkClickListener(this))
                .setNegativeButton("Close", new MaintenanceCloseClickListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * "0" means the installed version matches and offers Rate Us. Any other value announces a new
     * version with Update Now and Later. Neither dialog can be cancelled.
     */
    private void showVersionStatus(String status) {
        if (status.equals("0")) {

            new AlertDialog.Builder(this)
                    .setTitle("Your app is up to date")
                    .setMessage("We are always working to make the app perfect as possible. We hope you enjoy this update.")
                    .setPositiveButton("Rate Us", new RateUsClickListener(this))
                    .setNegativeButton("cancel", new UpToDateCancelClickListener(this))
                    .setCancelable(false)
                    .show();

        } else {

            new AlertDialog.Builder(this)
                    .setTitle("New version available")
                    .setMessage("A new version is ready to download. You should update to the latest version to have the latest improvements and bug fixes.")
                    .setPositiveButton("Update Now", new NewVersionUpdateClickListener(this))
                    .setNegativeButton("Later", new NewVersionLaterClickListener(this))
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Builds the four themes in a fixed order. Each id string equals its list position, which is
     * what lets onThemeSelected turn the id straight into an index.
     */
    private void setupThemeList(RecyclerView recyclerView) {
        themeList = new ArrayList<>();
        themeList.add(new ThemeItem("0", "Default Theme", R.drawable.t_def));
        themeList.add(new ThemeItem("1", "Black Theme", R.drawable.t_black));
        themeList.add(new ThemeItem("2", "Red Theme", R.drawable.t_red));
        themeList.add(new ThemeItem("3", "Green Theme", R.drawable.t_green));
        themeAdapter = new ThemeAdapter(this, themeList, this, recyclerView);

        recyclerView.setAdapter(themeAdapter);
    }

    /**
     * Computes the time left until 23:59:59 local time on expiryDate and starts a one-second timer
     * over it. The difference is split into days, hours, minutes and seconds and summed back,
     * which equals the difference truncated to whole seconds. For example, 1 day 2 h 3 min 4.5 s
     * gives 86400000 + 7200000 + 180000 + 4000 = 93784000 ms. A past expiry makes every part, and
     * the total, negative.
     */
    public void startCountdown(TextView d_lbl, TextView h_lbl, TextView m_lbl, String expiryDate, Dialog offerDialog) {

        giftCounter.setVisibility(View.VISIBLE);

        Date dateToCurrent = null, dateToExpire = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The current time is formatted and parsed back with the same pattern, which drops its
        // milliseconds, so both instants are whole seconds.
        String currentDate = sdf.format(new Date());
        String dateTo = expiryDate + " 23:59:59";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateToCurrent = formatter.parse(currentDate);
            dateToExpire = formatter.parse(dateTo);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //milliseconds
        long different = dateToExpire.getTime() - dateToCurrent.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        DecimalFormat df = new DecimalFormat("00");

        long totalMillisecond = TimeUnit.DAYS.toMillis(elapsedDays) + TimeUnit.MINUTES.toMillis(elapsedMinutes) + TimeUnit.HOURS.toMillis(elapsedHours) + TimeUnit.SECONDS.toMillis(elapsedSeconds);

        // The timer receives the three labels, the two-digit "00" format and the dialog, and ticks
        // every 1000 ms.
        new OfferCountDownTimer(this, totalMillisecond, 1000L, d_lbl, df, h_lbl, m_lbl, offerDialog).start();
    }

    /**
     * Checks the store listing in the background. doInBackground reads one element's text from the
     * listing page as latestVersion, and onPostExecute, back on the main thread, compares it with
     * the installed versionName. As an inner class it writes the activity's updateFlag and closes
     * its checkingDialog. The JSONObject it returns is always empty and only marks completion.
     */
    public class PlayStoreVersionTask extends AsyncTask<String, String, JSONObject> {

        private String latestVersion;
        private String currentVersion;
        private Context mContext;

        public PlayStoreVersionTask(String currentVersion, Context context) {

            this.currentVersion = currentVersion;
            this.mContext = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            try {
                // Reads the latest version by scraping the app's Play Store page
                Connection connection = Jsoup.connect("https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "&hl=en");
                // A 30 s timeout, a desktop browser user agent and a referrer are set before the
                // fetch. The CSS selector picks one element by its position in the page layout,
                // and that element's own text, without child text, becomes latestVersion.
                connection.timeout(30000);
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                latestVersion = connection.get().select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first().ownText();

            } catch (IOException e) {
                // Only IOException is caught here; after one, latestVersion stays null and
                // onPostExecute shows nothing.
                e.printStackTrace();
            }

            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Any difference in the text, ignoring case, counts as a new version: "1.10" against
            // "1.9" is treated as an update, and so is an older store value. Equal strings report
            // up to date. Both branches dismiss checkingDialog before showing the result.
            if (latestVersion != null) {
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    updateFlag = "yes";
                    checkingDialog.dismiss();
                    showVersionStatus("1");

                } else {
                    updateFlag = "";
                    checkingDialog.dismiss();
                    showVersionStatus("0");
                }
            }
            super.onPostExecute(jsonObject);
        }
    }
}
