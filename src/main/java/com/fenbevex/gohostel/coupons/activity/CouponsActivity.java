/*
 * Lists the coupons the server offers for one coupon type and hands the chosen coupon's code and
 * discount back to the caller as an activity result. onCreate reads session and gym ids from
 * shared preferences and the payable amount, coupon type and plan name from the launching intent,
 * then loadCoupons posts the type and fills the list. Tapping a row runs onItemClick, which checks
 * the discount against finalAmount and finishes with a "code,amount" result string. A typed code
 * goes through applyCoupon instead, whose request, listener and retry-policy objects each receive
 * this activity.
 */
package com.fenbevex.gohostel.coupons.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.app.ui.coupons.adapter.Coupon;
import com.app.ui.coupons.adapter.CouponsAdapter;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter calls back into onItemClick with the tapped row's data.
 */
public class CouponsActivity extends AppCompatActivity implements CouponsAdapter.OnItemClickListener {


    RecyclerView couponsList;
    List<Coupon> coupons;
    CouponsAdapter adapter;
    ProgressDialog progressDialog;

    TextView applyButton;
    EditText couponCodeInput;
    String uid ,permission,muid,gymId,today;
    LinearLayout mainLayout;
    /**
     * finalAmount is the payable amount as text; onItemClick parses it as a double, so it must
     * hold a number before any coupon is tapped.
     */
    String finalAmount = "" , couponType = "";

    /**
     * While this is true, apply-button taps only show a wait message.
     */
    boolean loading = false;
    String planName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeMaterialComponents);
        setContentView(R.layout.a_coupans);


        getSupportActionBar().setTitle("Available Coupons");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Missing preference keys fall back to an empty string.
        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);
        uid = sp.getString("uid", "");
        muid = sp.getString("muid", "");
        permission = sp.getString("permission", "");


        SharedPreferences sp2 = getSharedPreferences("selectedGym", MODE_PRIVATE);
        gymId = sp2.getString("gymId", "");

        Date d = Calendar.getInstance().getTime();

        // today uses the same yyyy-MM-dd pattern that isOnOrBefore parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        today = sdf.format(d);


        // Without extras, finalAmount and couponType keep their empty defaults and the load posts
        // an empty "apply" value.
        if (getIntent().getExtras()!=null){
            Intent i = getIntent();
             finalAmount = i.getStringExtra("finalAmt");
             couponType =i.getStringExtra("ctype");
             planName = i.getStringExtra("splanName");
        }

        mainLayout = findViewById(R.id.mainll);
        applyButton = findViewById(R.id.tv_apply);
        couponCodeInput = findViewById(R.id.et_ccode);
        couponsList = findViewById(R.id.rv_coupans);
        couponsList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        couponsList.setLayoutManager(layoutManager);

        loadCoupons();
        applyButton.setOnClickListener(v -> {

            // The input is trimmed first, so a code of only spaces counts as empty.
            if (!loading && !couponCodeInput.getText().toString().trim().equals("")){
                String coupon = couponCodeInput.getText().toString().trim();
                applyCoupon(coupon);
            }else if (loading){
                Toast.makeText(CouponsActivity.this, "Please Wait..", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(CouponsActivity.this, "Please Enter a Coupon Code", Toast.LENGTH_SHORT).show();
            }

        });
        
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Shows a wait dialog and posts the code with method 1, which is POST in Volley's
     * Request.Method.
     */
    final void applyCoupon(final String couponCode) {
        loading = false;
        progressDialog = new ProgressDialog(CouponsActivity.this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();

        Request<String> r = new ApplyCouponRequest(this, 1, ApiUrls.COUPONS_URL, new ApplyCouponListener(this), new ApplyCouponErrorListener(this), couponCode);
        r.setRetryPolicy(new ApplyCouponRetryPolicy(this));

        // Each call creates its own request queue.
        Volley.newRequestQueue(CouponsActivity.this).add(r);
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Returns true when startDate is the same day as endDate or earlier; if either string fails to
     * parse as yyyy-MM-dd, the trace is printed and false is returned.
     */
    final boolean isOnOrBefore(String startDate, String endDate) {

        boolean flag=false;

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {

            Date start = myFormat.parse(startDate);

            Date end = myFormat.parse(endDate);

            if (start.before(end) || start.equals(end))flag=true;

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return flag;
    }

    private void loadCoupons() {

        couponsList.setVisibility(View.VISIBLE);
        // The list is rebuilt from scratch on every load.
        coupons = new ArrayList<>();
        progressDialog = new ProgressDialog(CouponsActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();


        Map<String, String> params = new HashMap<>();
        params.put("app", "GoHos");
        params.put("apply", couponType);

        JsonArrayPostRequest postRequest = new JsonArrayPostRequest(ApiUrls.COUPONS_URL, response -> {
            progressDialog.dismiss();

            // An entry missing any required key throws, is skipped, and the loop goes on; max_val
            // is optional and defaults to "0".
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject object = response.getJSONObject(i);

                    String name = object.getString("cname");
                    String cCode = object.getString("ccode");
                    String expDate = object.getString("exp_date");
                    String type = object.getString("type");
                    String cValue = object.getString("cvalue");
                    String maxVal = "0";
                    if (object.has("max_val")){
                        maxVal = object.getString("max_val");
                    }
                    String status = object.getString("status");
                    // Status "1" becomes "Active"; any other value becomes "Inactive".
                    if (status.equals("1")){
                        status = "Active";
                    }else {
                        status = "Inactive";
                    }

                    String shortDesc = object.getString("short_desc");
                    String longDescription = object.getString("long_desc");

                        Coupon coupon = new Coupon(
                                cCode,
                                name,
                                type ,
                                cValue,
                                status,
                                expDate,
                                shortDesc,
                                longDescription,
                                maxVal
                        );
                        coupons.add(coupon);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a failed request only the dialog is dismissed, so the adapter stays unset and
            // mainLayout keeps its layout visibility.
            adapter = new CouponsAdapter(this, coupons , this);
            couponsList.setAdapter(adapter);
            mainLayout.setVisibility(View.VISIBLE);

        }, error -> progressDialog.dismiss(), params );
        Volley.newRequestQueue(CouponsActivity.this).add(postRequest);

    }

    @Override
    public void onItemClick(String coupon, String ccValue, String type, String cAmt,  String maxVal) {

        // An empty maximum is treated as 0 so the parses below don't throw.
        if (maxVal.equals("" )){
            maxVal = "0";
        }
        if (type.equalsIgnoreCase("percentage")){

            // Percentage discount: with finalAmount 1000 and cAmt 10, c = 1000 × 10 / 100 = 100.
            double c = Double.parseDouble(finalAmount) * Double.valueOf(cAmt);
            c = c/100;

            // Rejected when the discount or the maximum is larger than the payable amount.
            if (c > Double.parseDouble(finalAmount) || Double.parseDouble(maxVal) > Double.parseDouble(finalAmount)){
                    Toast.makeText(this, "Sorry! Coupon Not Applicable", Toast.LENGTH_SHORT).show();
            } else {
                // a non-zero maximum value caps the percentage discount
                if (!(Double.valueOf(maxVal) > c) && Double.valueOf(maxVal) != 0){

                    Intent i = new Intent();
                    // With maxVal 50 and c 100 the result is "code,50".
                    i.putExtra("result" , ccValue + "," + Integer.parseInt(maxVal));
                    // -1 equals Activity.RESULT_OK.
                    setResult(-1, i);
                    finish();
                } else {

                    Intent i = new Intent();
                    // The cast drops the fraction: a discount of 99.9 returns "code,99".
                    i.putExtra("result" , ccValue + "," +  (int) c );

                    setResult(-1, i);
                    finish();
                }
            }
        } else {

            // Flat coupons are rejected on the same two checks, using the coupon amount itself.
            if (Double.parseDouble(cAmt) > Double.parseDouble(finalAmount) || Double.parseDouble(maxVal) > Double.parseDouble(finalAmount)){
                Toast.makeText(this, "Sorry! Coupon Not Applicable, Try Another", Toast.LENGTH_LONG).show();
            } else {

                // The larger of maxVal and cAmt is returned: cAmt 100 with maxVal 150 gives
                // "code,150".
                if (Double.valueOf(maxVal) > Double.valueOf(cAmt)){

                    Intent i = new Intent();
                    i.putExtra("result" , ccValue + "," +  maxVal );

                    setResult(-1, i);
                    finish();
                } else {

                    Intent i = new Intent();
                    i.putExtra("result" , ccValue + "," +  cAmt );

                    setResult(-1, i);
                    finish();
                }
            }
        }
    }
}
