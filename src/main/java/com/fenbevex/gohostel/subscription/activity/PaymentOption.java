/*
 * Shows a chosen subscription plan, lets the user reduce its price with a coupon and referral
 * points, then takes payment through the Razorpay checkout and reports the outcome to the backend.
 * Plan data arrives as intent extras in onCreate. applyDiscount keeps couponDiscount,
 * referralDiscount, totalDiscount and finalAmount in step and rewrites the title. A contact dialog
 * collects email and mobile and calls startPayment, which calls openCheckout. openCheckout stores
 * smsSubscriptionId, and every later result callback reads it: an empty value takes the regular
 * plan path through paymentHandler and submitSubscription, anything else takes the SMS path
 * through smsPaymentHandler and submitSmsSubscription.
 */
package com.fenbevex.gohostel.subscription.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.global.ActivityNavigator;
import com.fenbevex.gohostel.global.PaymentHandler;
import com.fenbevex.gohostel.global.payment.model.PaymentEvent;
import com.fenbevex.gohostel.global.payment.listener.PaymentStatusListener;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentOption extends AppCompatActivity implements PaymentStatusListener,PaymentResultListener {

    /**
     * State shared by the UI, the request listeners and the payment callbacks. The discount fields
     * start at "0" rather than "" because applyDiscount always parses all three as doubles. The
     * plan fields are replaced by intent extras in onCreate.
     */
    String planId="",planType="",startDate="",endDate="",planPrice="",planDetails="",planDays="",planShowDays="",paymentMethod="Online Payment",orderReference="",gatewayReference="",
            defaultPaymentMethod="Online Payment",userId="",libraryId="",finalAmount="",totalDiscount="0",couponDiscount="0",referralDiscount="0",couponCode="",upiId="0000000000@okbizaxis",merchantName="Example Merchant";
    TextView titleText, descriptionText,appliedCouponText,removeCouponText,couponDiscountText,referralPointsText,referralValueText,referralPercentText;
    RadioButton onlinePaymentRadio, upiPaymentRadio,razorPaymentRadio;
    LinearLayout onlinePaymentLayout,razorPaymentLayout,upiPaymentLayout,emailSupportLayout, callCareLayout1, callCareLayout2,couponCodeLayout,appliedCouponLayout,referralAmountLayout;
    CheckBox referralCheckBox;
    Button subscribeButton;
    PaymentHandler paymentHandler;
    ProgressDialog progressDialog;
    /**
     * smsSubscriptionId starts empty, so the plan path is selected until openCheckout sets it.
     * Every status and submit method branches on whether it is empty.
     */
    String subscriptionPlanCode, paymentId, orderId,paymentNote,paymentExtra,smsSubscriptionId = "";
    /**
     * Handles status updates only for the SMS path. Plan payments go through paymentHandler
     * instead.
     */
    ActivityNavigator smsPaymentHandler;

    /**
     * Builds a bottom-anchored dialog that confirms email and mobile before checkout. Stored
     * session values prefill the fields. Submit only proceeds when the mobile field is exactly 10
     * characters and the email matches the pattern. price must be an integer string, since
     * Integer.valueOf throws on values such as "499.5". smsSubId is passed on as startPayment's
     * orderType, so it also decides the routing of the later payment callbacks.
     */
    void showContactDialog(final String noteNo,final String note,final String price,final String planCode,final String orderType,final String packageId, final String smsSubId) {
        View contentView = View.inflate(PaymentOption.this, R.layout.popup_mobile_email, null);
        Dialog dialog = new Dialog(PaymentOption.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        SharedPreferences sharedPreference = PaymentOption.this.getSharedPreferences("appSession", MODE_PRIVATE);
        String email = sharedPreference.getString("email", "");
        String mobile = sharedPreference.getString("phone_no", "");
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        final EditText emailE = (EditText) dialog.findViewById(R.id.email);
        final EditText mobileE = (EditText) dialog.findViewById(R.id.mobile);
        final Button submit = (Button) dialog.findViewById(R.id.submit);
        final Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
        final ImageView closeButton = (ImageView) dialog.findViewById(R.id.close_Button);
        title.setText(orderType.toUpperCase());
        // A stored email that fails the pattern is not shown, which leaves the field empty for the
        // user to fill in.
        if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+.[a-z]+")) {
            emailE.setText(email);
        }
        // Removes every non-digit before prefilling, so "(987) 654-3210" becomes "9876543210". If
        // nothing remains, the field stays blank.
        final String numberOnly = mobile.replaceAll("[^0-9]", "");
        if(!numberOnly.isEmpty()) {
            mobileE.setText(numberOnly);
        }
        submit.setOnClickListener(v -> {
            // The check counts the characters currently in the field, including anything the user
            // typed after the prefill.
            if(mobileE.getText().toString().length() != 10) {
                Toast.makeText(PaymentOption.this, "Mobile seems incorrect", Toast.LENGTH_LONG).show();
            }else if(!emailE.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+.[a-z]+")) {
                Toast.makeText(PaymentOption.this, "Email seems incorrect", Toast.LENGTH_LONG).show();
            } else {
                // The dialog is dismissed only after a valid submit. On invalid input the toast
                // appears and the dialog stays open for correction.
                startPayment(noteNo,note,Integer.valueOf(price),emailE.getText().toString(),mobileE.getText().toString(),packageId, smsSubId);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        closeButton.setOnClickListener(v -> dialog.dismiss());
        // Anchors the dialog to the bottom edge at full width and content height, with the slide
        // animation style.
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogAnimation_2;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.show();
        // Set after show: back presses and outside touches no longer close the dialog, so only
        // submit, cancel or close end it.
        dialog.setCancelable(false);
    }

    /**
     * Shows how much the referral points are worth and offers the smaller of that worth and a cap
     * based on the plan price. For example, rPoints "200", rValue "0.5", rPercentage "10" and
     * planPrice "1000" give a worth of 200*0.5 = "100.0" and a cap of 1000*0.5*10/100 = "50.0".
     * Since 100 is not below 50, "Rs 50.0" is shown. All four strings must parse as doubles or
     * NumberFormatException is thrown.
     */
    void showReferralDiscount(String rPoints,String rValue,String rPercentage){

        String pointsValue = String.valueOf(Double.parseDouble(rPoints)*Double.parseDouble(rValue));
        referralPointsText.setText(" Available "+rPoints+" Points ("+pointsValue+" Rs )");
        referralPercentText.setText("( "+rPercentage+"% used)");

        // The cap scales the plan price by the point value and then by the allowed percentage.
        String maxRcDiscount = String.valueOf((Double.parseDouble(planPrice)*Double.parseDouble(rValue)*Double.parseDouble(rPercentage))/100);
        if (Double.valueOf(pointsValue) < Double.parseDouble(maxRcDiscount)){
            referralValueText.setText("Rs "+pointsValue);
        }else{
            referralValueText.setText("Rs "+maxRcDiscount);
        }

        // The checkbox listener receives both computed amounts as strings. It is attached on every
        // call, so a later call replaces the earlier listener.
        referralCheckBox.setOnCheckedChangeListener(new ReferralCheckedChangeListener(this,pointsValue,maxRcDiscount));

    }

    /**
     * Sends the entered coupon code to the coupon endpoint. Both the response listener and the
     * error listener receive the code so they can refer back to it.
     */
    void requestCouponDetails(String code){

        // method 1 = POST
        Request<String> stringRequest = new CouponRequest(this, 1, ApiUrls.couponUrl, new CouponResponseListener(this, code), new CouponErrorListener(this, code));

        stringRequest.setRetryPolicy((new CouponRetryPolicy(this)));
        // Volley.newRequestQueue creates a fresh queue on every call rather than reusing a shared
        // one.
        Volley.newRequestQueue(this).add(stringRequest);

    }

    /**
     * Updates one discount source, then recomputes the totals from both. from "coupon" touches
     * only the coupon fields; any other value touches only the referral fields. An empty desData
     * clears that source. For example, planPrice "1000", coupon data "SAVE,100" and
     * referralDiscount "50.0" give rc 50, cp 100, totalDiscount "150" and finalAmount "850". The
     * title then reads "… | ₹1000-₹150 = ₹850".
     */
    void applyDiscount(String desData, String from){

        finalAmount = "";

        // onCreate calls this with from "", which lands in the referral branch with empty data and
        // resets referralDiscount to "0".
        if (from.equalsIgnoreCase("coupon")){


            if (desData.equals("")){
                couponCodeLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                couponDiscount = "0";
                couponCode = "";
            }else{
                // "code,value"
                String[] details = desData.split(",");
                // Expects "code,value". Data without a comma has no details[1] and throws
                // ArrayIndexOutOfBoundsException.
                couponCode = details[0];
                String value = details[1];

                couponCodeLayout.setVisibility(View.GONE);
                appliedCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponText.setText(couponCode);
                couponDiscountText.setText("-Rs" + value);

                // Going through a double normalises the stored text, so "100" is kept as "100.0".
                double couponValue = Double.valueOf(value);

                couponDiscount = String.valueOf(couponValue);
            }

        }else {

            if (desData.equals("")){
                referralAmountLayout.setVisibility(View.GONE);
                referralDiscount = "0";
            }else{
                referralAmountLayout.setVisibility(View.VISIBLE);
                // The referral amount is stored exactly as given. It must parse as a double in the
                // sum below.
                referralDiscount = desData;
            }

        }

        // Each discount is truncated to int separately before adding, so "49.9" and "20.5" sum to
        // 69, not 70.
        int rcValue = (int) Double.parseDouble(referralDiscount);
        int cpValue = (int) Double.parseDouble(couponDiscount);
        totalDiscount = String.valueOf(rcValue+cpValue);

        // The plan price is truncated the same way, so "999.99" becomes 999 in both finalAmount
        // and the title.
        int pVal = (int) Double.parseDouble(planPrice);
        int distVal = (int) Double.parseDouble(totalDiscount);
        finalAmount = String.valueOf(pVal-distVal);

        // With no discount the title shows only the price, the same format onCreate sets at
        // start-up.
        if (distVal == 0){
            titleText.setText(planType + " | "+planShowDays+" | ₹"+pVal);
        }else {
            titleText.setText(planType + " | "+planShowDays+" | ₹"+pVal+"-₹"+distVal+" = ₹"+finalAmount);
        }
    }

    /**
     * Posts the user's id to the points endpoint. userId must already be loaded, which is why
     * onCreate reads it from the session before calling this. The result is handled asynchronously
     * by the listeners.
     */
    private void fetchUserPoints() {
        Map<String, String> params1 = new HashMap<>();
        params1.put("user_id", userId);
        Request<JSONArray> stringRequest = new JsonArrayPostRequest("https://www.backend.example/api_v1/user_points.php", new UserPointsResponseListener(this), new UserPointsErrorListener(this), params1);
        stringRequest.setRetryPolicy((new UserPointsRetryPolicy(this)));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Status callback from PaymentStatusListener. The plan path reports "failed" together with the
     * stored current expiry ("user_Sub_Expire"), so the subscription end date is not extended. The
     * SMS path reports only identifiers and the status.
     */
    @Override
    public void reportFailed() {

        SharedPreferences sharedPreferences = getSharedPreferences("selectedLib", MODE_PRIVATE);
        String uSubVal = sharedPreferences.getString("user_Sub_Expire","");

        if (smsSubscriptionId.equals("")){
            paymentHandler.updatePaymentStatus(paymentId,orderId,"failed",subscriptionPlanCode,userId,libraryId,uSubVal,defaultPaymentMethod);
        }else {
            smsPaymentHandler.updatePaymentStatus(paymentId,orderId,libraryId,smsSubscriptionId,"failed");
        }
    }

    /**
     * Same routing as reportFailed, with status "cancel" and the stored expiry on the plan path.
     */
    @Override
    public void reportCancelled() {

        SharedPreferences sharedPreferences = getSharedPreferences("selectedLib", MODE_PRIVATE);
        String uSubVal = sharedPreferences.getString("user_Sub_Expire","");

        if (smsSubscriptionId.equals("")){
            paymentHandler.updatePaymentStatus(paymentId,orderId,"cancel",subscriptionPlanCode,userId,libraryId,uSubVal,defaultPaymentMethod);
        }else {
            smsPaymentHandler.updatePaymentStatus(paymentId,orderId,libraryId,smsSubscriptionId,"cancel");
        }

    }

    /**
     * Same routing as reportFailed, with status "pending" and the stored expiry on the plan path.
     */
    @Override
    public void reportPending() {

        SharedPreferences sharedPreferences = getSharedPreferences("selectedLib", MODE_PRIVATE);
        String uSubVal = sharedPreferences.getString("user_Sub_Expire","");

        if (smsSubscriptionId.equals("")){
            paymentHandler.updatePaymentStatus(paymentId,orderId,"pending",subscriptionPlanCode,userId,libraryId,uSubVal,defaultPaymentMethod);
        }else {
            smsPaymentHandler.updatePaymentStatus(paymentId,orderId,libraryId,smsSubscriptionId,"pending");
        }
    }

    /**
     * Unlike the other report methods, success sends the new plan endDate rather than the stored
     * expiry, so no preference is read here.
     */
    @Override
    public void reportSuccess() {

        if (smsSubscriptionId.equals("")){
            paymentHandler.updatePaymentStatus(paymentId,orderId,"success",subscriptionPlanCode,userId,libraryId,endDate,defaultPaymentMethod);
        }else {
            smsPaymentHandler.updatePaymentStatus(paymentId,orderId,libraryId,smsSubscriptionId,"success");
        }
    }

    @Override
    public void onPaymentEvent(PaymentEvent paymentEvent) {
    }

    /**
     * Request code 707 comes back from the coupon screen. Any other code is forwarded to a payment
     * handler chosen by planId rather than by smsSubscriptionId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 707: result of the coupon screen
        if (requestCode == 707) {
            if (resultCode == Activity.RESULT_OK) {

                // On RESULT_OK the intent must be non-null and carry "result" in the "code,value"
                // form that applyDiscount splits.
                String resultMessage = data.getStringExtra("result");

                applyDiscount(resultMessage, "coupon");

            }

        } else {
            // The case-insensitive match means "SMS", "sms" and "Mms" all go to smsPaymentHandler.
            // Every other planId goes to paymentHandler.
            if (planId.equalsIgnoreCase("sms") || planId.equalsIgnoreCase("mms")){
                smsPaymentHandler.handleActivityResult(requestCode,resultCode,data);
            }else {
                paymentHandler.handleActivityResult(requestCode,resultCode,data);
            }
        }
    }

    /**
     * Starts the Subscription screen with a slide animation instead of calling super. Because
     * finish() is not called, this activity remains in the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getBaseContext(), Subscription.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeMaterialComponents);
        setContentView(R.layout.a_payment_option);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Payment");

        // Sets a start date from the current time as a default. It is overwritten by the "cDate"
        // extra whenever an intent is present.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        startDate = s.format(new Date());


        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = sp.getString("uid", "");

        SharedPreferences sp1 = getSharedPreferences("selectedLib",MODE_PRIVATE);
        libraryId = sp1.getString("libId", "");
        // Both handlers receive the same target activity class name as a string.
        paymentHandler = new PaymentHandler(PaymentOption.this, "com.fenbevex.gohostel.dashborad.activity.MainActivity");
        smsPaymentHandler = new ActivityNavigator(PaymentOption.this, "com.fenbevex.gohostel.dashborad.activity.MainActivity");
        Intent paymentIntent = getIntent();
        if (paymentIntent != null) {
            planId = paymentIntent.getStringExtra("planId");
            planType = paymentIntent.getStringExtra("planType");
            planPrice = paymentIntent.getStringExtra("planPrice");
            planDays = paymentIntent.getStringExtra("planDays");
            planShowDays = paymentIntent.getStringExtra("planShowDays");
            planDetails = paymentIntent.getStringExtra("planDetails");
            startDate = paymentIntent.getStringExtra("cDate");
            endDate = paymentIntent.getStringExtra("eDate");
        }

        titleText = (TextView) findViewById(R.id.title);
        descriptionText = (TextView) findViewById(R.id.description);
        onlinePaymentLayout = (LinearLayout) findViewById(R.id.lin_online_payment);
       razorPaymentLayout = (LinearLayout) findViewById(R.id.lin_razor_payment);
        upiPaymentLayout = (LinearLayout) findViewById(R.id.lin_upi_payment);
        onlinePaymentRadio = (RadioButton) findViewById(R.id.rb_online_payment);
        razorPaymentRadio = (RadioButton) findViewById(R.id.rb_razor_payment);
        upiPaymentRadio = (RadioButton) findViewById(R.id.rb_upi_payment);
        callCareLayout1 = (LinearLayout) findViewById(R.id.call_customer_care_1);
        callCareLayout2 = (LinearLayout) findViewById(R.id.call_customer_care_2);
        emailSupportLayout = (LinearLayout) findViewById(R.id.email_support_team);
        subscribeButton = (Button) findViewById(R.id.subscribe);
        titleText.setText(planType + " | "+planShowDays+" | ₹"+planPrice);
        descriptionText.setText(planDetails);
        // Hides the online option and preselects Razorpay. paymentMethod "Razor" is what
        // onPaymentSuccess and onPaymentError send, while the report* callbacks send
        // defaultPaymentMethod.
        onlinePaymentLayout.setVisibility(View.GONE);
        onlinePaymentRadio.setChecked(false);
        razorPaymentRadio.setChecked(true);
        upiPaymentRadio.setChecked(false);
        paymentMethod = "Razor";

        // Each listener receives this activity so it can read the shared fields and call back into
        // its methods.
        onlinePaymentLayout.setOnClickListener(new OnlinePaymentClickListener(this));
        razorPaymentLayout.setOnClickListener(new RazorPaymentClickListener(this));
        upiPaymentLayout.setOnClickListener(new UpiPaymentClickListener(this));
        emailSupportLayout.setOnClickListener(new EmailSupportClickListener(this));
        subscribeButton.setOnClickListener(new SubscribeClickListener(this));

        // The coupon and referral views must be bound before applyDiscount runs below, since it
        // toggles their visibility.
        couponCodeLayout = (LinearLayout) findViewById(R.id.llcode);
        appliedCouponLayout = (LinearLayout) findViewById(R.id.llcodeapplied);
        appliedCouponLayout.setVisibility(View.GONE);
        appliedCouponText = (TextView) findViewById(R.id.tv_appliedcp);
        removeCouponText = (TextView) findViewById(R.id.tv_removecp);
        couponDiscountText = (TextView) findViewById(R.id.tv_DistValue);
        removeCouponText.setOnClickListener(new RemoveCouponClickListener(this));
        couponCodeLayout.setOnClickListener(new ApplyCouponClickListener(this));

        referralCheckBox = (CheckBox) findViewById(R.id.cb_refCode);
        referralPointsText = (TextView) findViewById(R.id.tv_refferalPts);
        referralValueText = (TextView) findViewById(R.id.tv_arefValue);
        referralPercentText = (TextView) findViewById(R.id.tv_arefPntage);
        referralAmountLayout = (LinearLayout) findViewById(R.id.ll_arefAmt);
        referralAmountLayout.setVisibility(View.GONE);

        // The points request completes later. Meanwhile applyDiscount("", "") resets the referral
        // discount to "0", computes finalAmount from the plan price alone and sets the title.
        fetchUserPoints();
        applyDiscount("","");

    }


    /**
     * Shows a progress dialog and posts the plan subscription with all plan and payment details.
     * The response listener receives the order reference, gateway reference and payment mode.
     */
    void submitSubscription(final String userId, final String libraryId, final String plan_type, final String plan_amount, final String start_date, final String end_date, final String payment_mode, final String order_reference, final String gateway_reference,
                            final String planShowDays2,final String planTypeString,final String planDays2){

        // Clearing the field does not affect the order_reference parameter, which already holds
        // the value passed in by the caller.
        orderReference = "";
        // A new dialog replaces the field on each call, so only the latest one stays reachable
        // through progressDialog.
        progressDialog = new ProgressDialog(PaymentOption.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Processing");
        progressDialog.show();
        Request<String> stringRequest = new SubscriptionRequest(this, 1, "https://www.backend.example/api_v1/add_subscription.php", new SubscriptionResponseListener(this, order_reference,gateway_reference,payment_mode), new SubscriptionErrorListener(this),
                userId,libraryId,plan_type,payment_mode,plan_amount,start_date,end_date, planTypeString, planDays2, planShowDays2,order_reference,gateway_reference);
        stringRequest.setRetryPolicy((new SubscriptionRetryPolicy(this)));
        Volley.newRequestQueue(this).add(stringRequest);

    }

    /**
     * SMS variant of submitSubscription that posts to its own endpoint. onPaymentSuccess passes
     * planType as plan_type and planId as rPlanId.
     */
    void submitSmsSubscription(final String userId, final String libraryId, final String plan_type, final String plan_amount, final String start_date, final String end_date, final String payment_mode,final String order_reference, final String gateway_reference,
                            final String planShowDays2,final String planTypeString, final String planDays2, final String rPlanId){

        orderReference = "";
        progressDialog = new ProgressDialog(PaymentOption.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Processing");
        progressDialog.show();
        // The response listener receives the gateway reference, plan type, payment mode and
        // display days.
        Request<String> stringRequest = new SmsSubscriptionRequest(this, 1, "https://www.backend.example/api_v1/sms_subscription.php", new SmsSubscriptionResponseListener(this, gateway_reference,plan_type,payment_mode,planShowDays2), new SmsSubscriptionErrorListener(this),
                userId,libraryId,plan_type,payment_mode,plan_amount,start_date,end_date, planShowDays2, planDays2, rPlanId, planTypeString,order_reference,gateway_reference);
        stringRequest.setRetryPolicy((new SmsSubscriptionRetryPolicy(this)));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Same dialog and validation as showContactDialog, but the title comes from planType.
     * orderType decides the plan name passed to startPayment. orderType itself is also passed on
     * as startPayment's orderType, so any non-empty value later selects the SMS path.
     */
    void showContactDialogForPlan(final String noteNo,final String note,final String price,final String orderType,final String packageId,final int planDays2, final int planShowDays2, final String planType, final String rPlanId) {
        View contentView = View.inflate(PaymentOption.this, R.layout.popup_mobile_email, null);
        Dialog dialog = new Dialog(PaymentOption.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        SharedPreferences sharedPreference = PaymentOption.this.getSharedPreferences("appSession", MODE_PRIVATE);
        String email = sharedPreference.getString("email", "");
        String mobile = sharedPreference.getString("phone_no", "");
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        final EditText emailE = (EditText) dialog.findViewById(R.id.email);
        final EditText mobileE = (EditText) dialog.findViewById(R.id.mobile);
        final Button submit = (Button) dialog.findViewById(R.id.submit);
        final Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
        final ImageView closeButton = (ImageView) dialog.findViewById(R.id.close_Button);
        title.setText(planType.toUpperCase());
        if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+.[a-z]+")) {
            emailE.setText(email);
        }
        final String numberOnly = mobile.replaceAll("[^0-9]", "");
        if(!numberOnly.isEmpty()) {
            mobileE.setText(numberOnly);
        }
        submit.setOnClickListener(v -> {
            if(mobileE.getText().toString().length() != 10) {
                Toast.makeText(PaymentOption.this, "Mobile seems incorrect", Toast.LENGTH_LONG).show();
            }else if(!emailE.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+.[a-z]+")) {
                Toast.makeText(PaymentOption.this, "Email seems incorrect", Toast.LENGTH_LONG).show();
            } else {

                // The comparison is case-sensitive: only "SMS" uses packageId as the plan name,
                // and every other value uses "Mobile".
                if (orderType.equals("SMS")) {
                    startPayment(noteNo,note,Integer.valueOf(price),emailE.getText().toString(),mobileE.getText().toString(),packageId,orderType);

                } else {

                    startPayment(noteNo,note,Integer.valueOf(price),emailE.getText().toString(),mobileE.getText().toString(),"Mobile",orderType);
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        closeButton.setOnClickListener(v -> dialog.dismiss());
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogAnimation_2;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Razorpay reports the payment id in s, and it is kept as gatewayReference. The plan path
     * records the status first and then submits. The SMS path submits first and then records. Both
     * paths send finalAmount, which is the discounted total from applyDiscount.
     */
    @Override
    public void onPaymentSuccess(String s) {
        gatewayReference = s;
        try {
            if (smsSubscriptionId.equals("")){
                paymentHandler.updatePaymentStatus(orderReference,gatewayReference,"success",planId,userId,libraryId,endDate,paymentMethod);
                submitSubscription(userId,libraryId,planId,finalAmount,startDate,endDate,paymentMethod,orderReference,gatewayReference,planShowDays,planType,planDays);
            }else {
                submitSmsSubscription(userId,libraryId,planType,finalAmount,startDate,endDate,paymentMethod,orderReference,gatewayReference,planShowDays,planType,planDays,planId);
                smsPaymentHandler.updatePaymentStatus(orderReference,gatewayReference,libraryId,smsSubscriptionId,"success");
            }
        } catch (Exception e) {
            Log.e("RazorPay", ":Success:Exception in onPaymentSuccess", e);
        }

    }

    /**
     * The error code and message from Razorpay are not used. Only the plan path shows a toast, and
     * it records "failed" together with the stored expiry, as reportFailed does.
     */
    @Override
    public void onPaymentError(int i, String s) {
        SharedPreferences sharedPreferences = getSharedPreferences("selectedLib", MODE_PRIVATE);
        String uSubVal = sharedPreferences.getString("user_Sub_Expire","");
        try {

            if (smsSubscriptionId.equals("")){
                Toast.makeText(PaymentOption.this, "Payment failed", Toast.LENGTH_LONG).show();
                paymentHandler.updatePaymentStatus(orderReference,gatewayReference,"failed",planId,userId,libraryId,uSubVal,paymentMethod);
            }else {
                smsPaymentHandler.updatePaymentStatus(orderReference,gatewayReference,libraryId,smsSubscriptionId,"failed");
            }
        } catch (Exception e) {
            Log.e("RazorPay", ":Error:Exception in onPaymentError", e);
        }
    }

    /**
     * Opens the Razorpay checkout.
     * @param amount amount in paise
     */
    public void openCheckout(String dataid, String note, String amount, String email, String phone,String smsSubId) {
        // Stored before the checkout opens, because onPaymentSuccess and onPaymentError read it to
        // choose between the plan path and the SMS path.
        smsSubscriptionId = smsSubId;

        Checkout checkout = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            // dataid is the order number from startPayment and appears in the checkout
            // description.
            options.put("description", note + " Reference No. #" + dataid);
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            // Razorpay takes the amount in paise. startPayment supplies it as text such as
            // "49900.0".
            options.put("amount", amount);

            JSONObject preFill = new JSONObject();
            preFill.put("email", email);
            preFill.put("contact", phone);

            options.put("prefill", preFill);

            // Opens the checkout UI. The result returns through this activity's
            // PaymentResultListener methods, onPaymentSuccess and onPaymentError.
            checkout.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Converts rupees to paise and rebuilds the note, ignoring the passed libNote. For example,
     * price 499 becomes 100 * 499.0 = 49900.0, sent as "49900.0". orderType is passed on as
     * openCheckout's smsSubId.
     */
    void startPayment(String orderNO,String libNote,Integer price,String email,String phone,String planName, String orderType) {
        // Razorpay expects the amount in paise
        Double amount1 = Double.valueOf(Double.valueOf(price));
        Double amount = 100 * amount1;
        // An empty orderType leaves the order type off the note and leaves smsSubscriptionId
        // empty, which selects the plan path.
        if(orderType.equals("")) {
            libNote = getString(R.string.app_name) + "\n" + libraryId+ "\n" + planId+"\n"+ planName;

        } else{
            libNote = getString(R.string.app_name) + "\n" + libraryId+ "\n" + planId+"\n"+ planName +"\n" +  orderType;
        }
        openCheckout(orderNO,libNote, ""+amount,email,phone,orderType);
    }


}
