/*
 * Runs the subscription screen: an image slider, support contact rows, a horizontal plan list, and
 * SMS and WhatsApp top-up choices. onCreate reads the session and selected-library ids from
 * SharedPreferences, sends the subscription-data request, binds the views and hands each view a
 * listener object built with this activity. It then requests organisation details only when a
 * network is connected. Every request is a Volley POST whose response and error listeners are
 * separate classes. A chosen plan arrives through onPlanSelected, which stores the plan fields,
 * computes start and end dates, shows a progress dialog and passes the transaction id to
 * PaymentDelayHandler one second later.
 */
package com.fenbevex.gohostel.subscription.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.global.ActivityNavigator;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.ImageSliderView;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.subscription.extra.OnPlanSelectedListener;

import core.ui.shared.plans.list.PlanAdapter;
import core.ui.shared.plans.list.PlanItem;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plans reach this screen through onPlanSelected. Back, toolbar home and onSupportNavigateUp() all start
 * MainActivity with the same slide transition.
 */
public class Subscription extends AppCompatActivity implements OnPlanSelectedListener {
    /**
     * These fields are package-private, so the same-package listener classes that receive this
     * activity can reach them. They are filled from SharedPreferences in onCreate, with "" when a
     * key is absent.
     */
    String muid, libId, libType, uid, permission;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    SliderLayout sliderLayout;

    LinearLayout callCareOneLayout, callCareTwoLayout, emailSupportLayout;
    // SMS views
    EditText smsCountEdit;
    Button smsChooseButton;

    // WhatsApp views
    Button whatsappChooseButton;
    RecyclerView recyclerView;
    RadioButton chkPlan, chkSms, chkWhatsapp;
    RadioGroup planRadioGroup, whatsappRadioGroup;

    RadioButton rb10k, rb25k, rb50k, rb100k;

    /**
     * Scales plan cards by their distance from the centre of the horizontal list.
     */
    private com.fenbevex.gohostel.subscription.extra.ZoomInLayoutManager layoutManager;
    LinearLayout cvSms, cvWhatsapp;
    String pendingPayload = "";

    LinearLayout internetNotLayout;
    Button retryButton;
    ProgressBar planProgressBar;
    List<PlanItem> plans;
    PlanAdapter adapter;

    ProgressDialog progressDialog;
    String smsCount, message = "", supportText = "";
    ActivityNavigator activityRedirect;

    /**
     * Set together in onPlanSelected. txnId is cleared there but never given the incoming id.
     */
    String orderId, paymentId, txnId, planName, planAmount, startDate, endDate, planDays, planStatus;

    private void fetchSubscriptionData(final String libId) {

        String SLIDER_URL = "https://www.portal.example/api_v1/get_sub_data.php";

        // Method code 1 is Volley's POST. libId is passed to the request, which builds its own
        // body from it.
        Request<String> stringRequest = new SubscriptionDataRequest(
                this,
                1,
                SLIDER_URL,
                new SubscriptionDataSuccessListener(this),
                new SubscriptionDataErrorListener(this),
                libId
        );

        stringRequest.setRetryPolicy(new SubscriptionRetryPolicy(this));

        // Volley.newRequestQueue creates and starts a new queue on every call.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    final void loadPurchasePlans(String libtype) {

        String PURCHASE_PLANS_URL = "https://www.portal.example/api_v1/purchase_plan.php";

        // Replaces the plan list before the request, so the listener starts from an empty list.
        // The progress bar stays visible until a listener changes it.
        plans = new ArrayList<>();
        planProgressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        Map<String, String> params = new HashMap<>();
        // The body is built from the libType field read from preferences. The libtype argument is
        // passed only to the response listener.
        params.put("org_type", libType);

        JsonArrayPostRequest request = new JsonArrayPostRequest(
                PURCHASE_PLANS_URL,
                new PurchasePlansListener(this, libtype),
                new PurchasePlansErrorListener(this),
                params
        );

        Volley.newRequestQueue(this).add(request);
    }

    /**
     * The caller's libId goes only to the listener. The request body carries muid.
     */
    final void loadOrgDetails(String libId) {
        String url = "https://www.portal.example/api_v1/view_org.php";
        recyclerView.setVisibility(View.GONE);

        Map<String, String> params = new HashMap<>();
        params.put("muid", muid);

        JsonArrayPostRequest request = new JsonArrayPostRequest(
                url,
                new OrgDetailsListener(this, libId),
                new OrgDetailsErrorListener(this),
                params
        );
        // Sets a 500000 ms timeout, one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        Volley.newRequestQueue(this).add(request);
    }

    final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null check is
        // what reports offline.
        android.net.NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void setupSlider() {
        // The titles are only map keys and never reach the slides. HashMap does not define an
        // iteration order, so the slide order is not fixed.
        HashMap<String, Integer> slides = new HashMap<>();
        slides.put("Lib 1", R.drawable.slider1);
        slides.put("Lib 2", R.drawable.slider2);

        for (String title : slides.keySet()) {
            BaseSliderView slider = new ImageSliderView(this);
            slider.image(slides.get(title).intValue());
            slider.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            slider.bundle(new Bundle());
            slider.getBundle().putString("extra", "");
            sliderLayout.addSlider(slider);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Stack);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays on screen for 6000 ms before the stack transition.
        sliderLayout.setDuration(6000);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished. MainActivity is
        // started on top of it.
        Intent mainActivity = new Intent(getBaseContext(), MainActivity.class);
        startActivity(mainActivity);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "tool");
        setContentView(R.layout.a_subscription);

        // Get session and library info
        SharedPreferences sessionPrefs = getSharedPreferences("appSession", MODE_PRIVATE);
        uid = sessionPrefs.getString("uid", "");
        muid = sessionPrefs.getString("muid", "");
        permission = sessionPrefs.getString("permission", "");

        SharedPreferences libPrefs = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libId = libPrefs.getString("libId", "");
        libType = libPrefs.getString("libtype", "");

        activityRedirect = new ActivityNavigator(this, "com.fenbevex.gohostel.dashborad.activity.MainActivity");

        // ✅ Fetch subscription data from backend
        fetchSubscriptionData(libId);

        // Toolbar setup
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.CollapsingTBlayout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setTitle("Subscription");

        // Support buttons
        emailSupportLayout = findViewById(R.id.email_support_team);
        callCareOneLayout = findViewById(R.id.call_customer_care_1);
        callCareTwoLayout = findViewById(R.id.call_customer_care_2);

        // Image slider
        sliderLayout = findViewById(R.id.top_slider);
        setupSlider();

        // Email & call support click listeners
        emailSupportLayout.setOnClickListener(new EmailSupportClickListener(this));
        callCareOneLayout.setOnClickListener(new CallCareOneClickListener(this));
        callCareTwoLayout.setOnClickListener(new CallCareTwoClickListener(this));

        // RecyclerView and layout manager
        recyclerView = findViewById(R.id.manage_rec_view);
        // Adds horizontal overscroll bounce to the plan list before its layout manager is
        // attached.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        layoutManager = new com.fenbevex.gohostel.subscription.extra.ZoomInLayoutManager(
                getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // --- SMS views ---
        chkSms = findViewById(R.id.chk_sms);        // SMS radio
        chkPlan = findViewById(R.id.chk_plan);      // Plan radio
        cvSms = findViewById(R.id.cvsms);           // SMS input section
        cvSms.setVisibility(View.GONE);             // hidden initially

        // --- WhatsApp views ---
        chkWhatsapp = findViewById(R.id.chk_whatsapp); // WhatsApp radio
        cvWhatsapp = findViewById(R.id.cvwhatsapp);    // WhatsApp card
        cvWhatsapp.setVisibility(View.GONE); // hidden initially

        // Plan radio group
        planRadioGroup = findViewById(R.id.r_group);

        // Internet/retry setup
        internetNotLayout = findViewById(R.id.internet_not);
        internetNotLayout.setVisibility(View.GONE);

        retryButton = findViewById(R.id.btn_retry);
        planProgressBar = findViewById(R.id.pbar_plan);
        planProgressBar.setVisibility(View.GONE);
        retryButton.setOnClickListener(new RetryClickListener(this));

        // --- SMS count input and pay button ---
        smsCountEdit = findViewById(R.id.et_smscount);       // input count
        smsChooseButton = findViewById(R.id.smschoose);      // Pay button
        // This is checked before the group listener is attached at the next step, so the default
        // choice does not fire PlanRadioChangeListener.
        chkPlan.setChecked(true); // Plan selected by default

        // Plan radio change listener
        planRadioGroup.setOnCheckedChangeListener(new PlanRadioChangeListener(this));

        // WhatsApp radio group
        whatsappRadioGroup = findViewById(R.id.r_group_whatsapp);
        rb10k = findViewById(R.id.rb_10k);
        rb25k = findViewById(R.id.rb_25k);
        rb50k = findViewById(R.id.rb_50k);
        rb100k = findViewById(R.id.rb_100k);
        whatsappChooseButton = findViewById(R.id.whatsappchoose);

        // ✅ Default selection for WhatsApp (first plan)
        rb10k.setChecked(true);
        whatsappChooseButton.setText("Pay Rs. 799"); // initial button text

        // WhatsApp radio group listener
        whatsappRadioGroup.setOnCheckedChangeListener(new WhatsappRadioChangeListener(this));

        // SMS input and button setup
        smsCount = smsCountEdit.getText().toString().trim();
        if (!smsCount.equals("")) {
            // The text must be a decimal integer for parseInt. The pay button is shown only from
            // 3000 messages upward.
            if (Integer.parseInt(smsCount) >= 3000) {
                smsChooseButton.setVisibility(View.VISIBLE);
                // The count times 0.18 is a double, so 3000 gives "Pay Rs 540.0".
                smsChooseButton.setText("Pay Rs " + (Integer.parseInt(smsCount) * 0.18));
            } else {
                smsChooseButton.setText("Continue");
                smsChooseButton.setVisibility(View.GONE);
            }
        } else {
            smsChooseButton.setVisibility(View.GONE);
        }

        // Input text watcher
        smsCountEdit.addTextChangedListener(new SmsCountWatcher(this));

        // Buttons
        smsChooseButton.setOnClickListener(new SmsPayClickListener(this));
        whatsappChooseButton.setOnClickListener(new WhatsappPayClickListener(this));

        // Check internet and load organization details
        if (!isNetworkAvailable()) {
            internetNotLayout.setVisibility(View.VISIBLE);
        } else {
            internetNotLayout.setVisibility(View.GONE);
            loadOrgDetails(libId); // load organizations
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home starts MainActivity and is consumed, so navigate-up does not start it again.
        if (menuItem.getItemId() == android.R.id.home) {
            Intent mainActivity = new Intent(getBaseContext(), MainActivity.class);
            startActivity(mainActivity);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent mainActivity = new Intent(getBaseContext(), MainActivity.class);
        startActivity(mainActivity);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // The slide transition is applied first. The return value then comes from
        // AppCompatActivity's own navigate-up handling.
        return super.onSupportNavigateUp();
    }

    @Override
    public void onPlanSelected(String planName, String planAmount,
                               String orderId, String paymentId,
                               String planDays, String encodedTxnId, String planStatus) {

        // Every plan field is cleared first, so a field that this call does not set later starts
        // from "" rather than from the previous plan.
        message = "";

        this.planName = "";
        this.txnId = "";
        this.planAmount = "";
        this.startDate = "";
        this.endDate = "";
        this.orderId = "";
        this.paymentId = "";
        this.planDays = "";
        this.planStatus = "";

        this.planName = planName;
        this.planAmount = planAmount;
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.planDays = planDays;
        this.planStatus = planStatus;


        String DATE_FORMAT = "yyyy-MM-dd hh:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        // The start is the current time in the default locale. calculateExpiryDate parses it back
        // with the same pattern.
        this.startDate = dateFormat.format(new Date()); // default: now

        // planDays must be a decimal integer, otherwise parseInt throws before the dialog appears.
        this.endDate = calculateExpiryDate(this.startDate, Integer.parseInt(this.planDays));

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait..");
        // The dialog is shown here, and this method never dismisses it.
        progressDialog.show();

        // The id is held only in this local and handed to the delayed task.
        final String txnId = encodedTxnId;

        // new Handler() binds to the calling thread's Looper. PaymentDelayHandler runs one second
        // after the dialog is shown.
        new Handler().postDelayed(new PaymentDelayHandler(this, txnId), 1000);
    }

    /**
     * Adds one day less than the plan length, counting the start day as day one. A 30-day plan
     * ends 29 days after the start, and a 1-day plan ends on its start day.
     */
    private String calculateExpiryDate(String startDateStr, int daysRemaining) {
        // No locale is given here, unlike the formatter in onPlanSelected, so this uses the
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            java.util.Date startDate = sdf.parse(startDateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_MONTH, daysRemaining - 1);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the start string comes back unchanged, so the end equals the
            // start.
            return startDateStr;
        }
    }
}
