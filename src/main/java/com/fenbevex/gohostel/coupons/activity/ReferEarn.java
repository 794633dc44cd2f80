/*
 * Shows the user's reward points, referral code and the state of each way to earn points, and runs
 * the claim flow for reviews and videos. loadUserPoints posts the user id, fills pointsList,
 * pointValues and claimStatuses and adds to the points total, then calls loadClaimStatus. The
 * points icon opens a sheet listing pointsList; the menu opens showHowToEarn, which copies server
 * statuses into the "claimSp" preferences as "yes" and draws each row from those preferences, so
 * "pending" values written by openWhatsApp persist between openings. Review and video rows open
 * showClaimReview, whose button listeners receive this activity, the dialog, the sheet and the
 * claim type.
 */
package com.fenbevex.gohostel.coupons.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferEarn extends AppCompatActivity {

    ProgressDialog progressDialog;

    LinearLayout contentLayout,notFoundLayout,appliedLayout;
    TextView nameText,pointsText,pointsUseText,appliedText,selfCodeText,shareText,
            howToEarnText;
    Button retryButton;
    BottomSheetDialog sheet;

    ProgressBar progressBar;

    String userId ;
    /**
     * Sum of every entry's points added in loadUserPoints; showHowToEarn marks the member review
     * done only when it is at least 250.
     */
    int points = 0;
    String referralCode = "";
    ImageView pointsIcon;

    /**
     * pointsList starts empty so the points sheet can open before a load; claimStatuses and
     * pointValues stay null until a response arrives.
     */
    List<String> pointsList = new ArrayList<>();
    List<String> claimStatuses;
    List<Integer> pointValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(ReferEarn.this, "");
        setContentView(R.layout.a_refer_earn);

        getSupportActionBar().setTitle("Refer & Earn");

        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = sp.getString("uid", "");
        sp.getString("muid", "");
        String name = sp.getString("name", "");

        progressBar = findViewById(R.id.pbar);
        contentLayout = findViewById(R.id.llmain);
        notFoundLayout = findViewById(R.id.llnotfound);
        appliedLayout = findViewById(R.id.ll_appliedcp);
        nameText = findViewById(R.id.tv_name);
        pointsText = findViewById(R.id.tv_pts_rs);
        pointsUseText = findViewById(R.id.tv_ptsuse);
        appliedText = findViewById(R.id.tv_cpapplied);
        selfCodeText = findViewById(R.id.tv_selfcode);
        howToEarnText = findViewById(R.id.tv_howtoearn);
        shareText = findViewById(R.id.tv_share);
        retryButton = findViewById(R.id.btn_tryagn);
        pointsIcon = findViewById(R.id.action_points);

        // Hours 0–11 give morning, 12–15 afternoon, 16–20 evening and 21–23 night, so every hour
        // of the day gets a greeting; at 14 the text is "Good Afternoon, " plus the name.
        int timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if(timeOfDay >= 0 && timeOfDay < 12){


            nameText.setText("Good Morning, " + name);

        }else if(timeOfDay >= 12 && timeOfDay < 16){

            nameText.setText("Good Afternoon, " + name);
        }else if(timeOfDay >= 16 && timeOfDay < 21){
            nameText.setText("Good Evening, " + name);

        }else if(timeOfDay >= 21 && timeOfDay < 24){
            nameText.setText("Good Night, " + name);

        }

        loadUserPoints();

        shareText.setOnClickListener(new ShareCodeClickListener(this));

        // Retry reruns the whole load, including the loading state.
        retryButton.setOnClickListener(view -> loadUserPoints());
        howToEarnText.setOnClickListener(new HowToEarnClickListener(this));
        pointsIcon.setOnClickListener(view -> {

            showPointsDetails();
        });
    }

    /**
     * The rupee figure is totalPoints × pointRate: "200" and "0.5" give "200 Points (100.0 Rs)";
     * both strings must parse as numbers.
     */
    final void showRedeemInfo(String totalPoints, String pointRate, String redeemPercent){
        pointsUseText.setText("You can redeem " + redeemPercent + "% of the actual amount while subscribing to our plans and get discounts.");
        pointsText.setText(totalPoints + " Points (" + Double.parseDouble(totalPoints) * Double.parseDouble(pointRate) + " Rs)");
    }

    @SuppressLint("InflateParams")
    final void showPointsDetails(){


        @SuppressLint("InflateParams")
        View view = getLayoutInflater().inflate(R.layout.popup_pt_details, null);

        ListView    list =  view.findViewById(R.id.pts_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(ReferEarn.this,
                R.layout.item_ptlist,
                R.id.tv_pts,
                pointsList);

        list.setAdapter(adapter);


        // The lambda reads the sheet field when clicked, by which time it holds the sheet created
        // below.
        view.findViewById(R.id.button_close).setOnClickListener(v -> sheet.dismiss());

        view.findViewById(R.id.button_ok).setOnClickListener(v -> sheet.dismiss());

        sheet = new BottomSheetDialog(ReferEarn.this);
        sheet.setContentView(view);
        sheet.show();

    }

    /**
     * Needs claimStatuses to be loaded; the menu handler checks it is non-null before calling.
     */
    final void showHowToEarn(){

        @SuppressLint("InflateParams")
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_howtoearn, null);

        TextView
                tv_ads = view.findViewById(R.id.tv_rv_admin),
                tv_mems = view.findViewById(R.id.tv_rv_member),
                tv_video = view.findViewById(R.id.tv_rv_video),
                tv_5ref = view.findViewById(R.id.tv_rv_five),
                tv_sub = view.findViewById(R.id.tv_rv_subs),
                tv_reg = view.findViewById(R.id.tv_rv_register);

        ImageView
                iv_reg = view.findViewById(R.id.iv_register),
                iv_ads = view.findViewById(R.id.iv_admin),
                iv_mems = view.findViewById(R.id.iv_member),
                iv_video = view.findViewById(R.id.iv_video),
                iv_5ref = view.findViewById(R.id.iv_five),
                iv_sub = view.findViewById(R.id.iv_subs);


      // Server statuses map to keys: self→ptRegister, adm_rvw→ptAdminRv, mem_rvw→ptMemberRv (only
      // with 250+ points), video→ptVideo, ref→ptRefer, buy→ptPlan; only "yes" is written here, so
      // existing values are never cleared.
      SharedPreferences.Editor  editor = getSharedPreferences("claimSp", MODE_PRIVATE).edit();
        for (int i = 0; i < claimStatuses.size(); i++) {

            if (claimStatuses.get(i).equalsIgnoreCase("self")){
                editor.putString("ptRegister", "yes");
            }

            if (claimStatuses.get(i).equalsIgnoreCase("adm_rvw")){
                editor.putString("ptAdminRv", "yes");
            }

            if (claimStatuses.get(i).equalsIgnoreCase("mem_rvw") && points >= 250){
                    editor.putString("ptMemberRv", "yes");
            }

            if (claimStatuses.get(i).equalsIgnoreCase("video")){
                editor.putString("ptVideo", "yes");
            }

            if (claimStatuses.get(i).equalsIgnoreCase("ref")){
                editor.putString("ptRefer", "yes");
            }

            if (claimStatuses.get(i).equalsIgnoreCase("buy")){
                editor.putString("ptPlan", "yes");
            }
        }
        // Both save the same edits; commit also writes them to storage before returning.
        editor.apply();
        editor.commit();

        SharedPreferences sh = getSharedPreferences("claimSp", MODE_PRIVATE);
        String reg = sh.getString("ptRegister", "");
        String adm_rv = sh.getString("ptAdminRv", "");
        String mem_rv = sh.getString("ptMemberRv", "");
        String video = sh.getString("ptVideo", "");
        String refr_5 = sh.getString("ptRefer", "");
        String subsc = sh.getString("ptPlan", "");



        // Register, refer and plan rows have only two states and show blank text when not done.
        if (reg.equalsIgnoreCase("yes")){
            tv_reg.setText("Success");
            tv_reg.setTextColor(getResources().getColor(R.color.Green));
            iv_reg.setBackground(getResources().getDrawable(R.drawable.circlebg_green));
            blinkView(tv_reg);
        } else{
            tv_reg.setText("");
            tv_reg.setTextColor(getResources().getColor(R.color.Sky));
            iv_reg.setBackground(getResources().getDrawable(R.drawable.circlebg_red));
        }

        // Review and video rows have three states: "yes" shows a blinking Success, "pending" shows
        // yellow, and any other value shows Claim.
        if (adm_rv.equalsIgnoreCase("yes")){
            tv_ads.setText("Success");
            tv_ads.setTextColor(getResources().getColor(R.color.Green));
            iv_ads.setBackground(getResources().getDrawable(R.drawable.circlebg_green));
            blinkView(tv_ads);
        } else if (adm_rv.equalsIgnoreCase("pending")){
            tv_ads.setText("pending");
            tv_ads.setTextColor(getResources().getColor(R.color.active_yellow));
            iv_ads.setBackground(getResources().getDrawable(R.drawable.circlebg_pending));
        }
        else {
            tv_ads.setText("Claim");
            tv_ads.setTextColor(getResources().getColor(R.color.Sky));
            iv_ads.setBackground(getResources().getDrawable(R.drawable.circlebg_red));

        }

        if (mem_rv.equalsIgnoreCase("yes")){
            tv_mems.setText("Success");
            tv_mems.setTextColor(getResources().getColor(R.color.Green));
            iv_mems.setBackground(getResources().getDrawable(R.drawable.circlebg_green));
            blinkView(tv_mems);
        } else if (mem_rv.equalsIgnoreCase("pending")){
            tv_mems.setText("pending");
            tv_mems.setTextColor(getResources().getColor(R.color.active_yellow));
            iv_mems.setBackground(getResources().getDrawable(R.drawable.circlebg_pending));
        } else {
            tv_mems.setText("Claim");
            tv_mems.setTextColor(getResources().getColor(R.color.Sky));
            iv_mems.setBackground(getResources().getDrawable(R.drawable.circlebg_red));
        }

        if (video.equalsIgnoreCase("yes")){
            tv_video.setText("Success");
            tv_video.setTextColor(getResources().getColor(R.color.Green));
            iv_video.setBackground(getResources().getDrawable(R.drawable.circlebg_green));
            blinkView(tv_video);
        } else if (video.equalsIgnoreCase("pending")){
            tv_video.setText("pending");
            tv_video.setTextColor(getResources().getColor(R.color.active_yellow));
            iv_video.setBackground(getResources().getDrawable(R.drawable.circlebg_pending));
        }  else {
            tv_video.setText("Claim");
            tv_video.setTextColor(getResources().getColor(R.color.Sky));
            iv_video.setBackground(getResources().getDrawable(R.drawable.circlebg_red));
        }

        if (refr_5.equalsIgnoreCase("yes")){
            tv_5ref.setText("Success");
            tv_5ref.setTextColor(getResources().getColor(R.color.Green));
            iv_5ref.setBackground(getResources().getDrawable(R.drawable.circlebg_green));
            blinkView(tv_5ref);
        } else{
            tv_5ref.setText("");
            tv_5ref.setTextColor(getResources().getColor(R.color.Sky));
            iv_5ref.setBackground(getResources().getDrawable(R.drawable.circlebg_red));
        }

        if (subsc.equalsIgnoreCase("yes")){
            tv_sub.setText("Success");
            tv_sub.setTextColor(getResources().getColor(R.color.Green));
            iv_sub.setBackground(getResources().getDrawable(R.drawable.circlebg_green));
            blinkView(tv_sub);
        } else{
            tv_sub.setText("");
            tv_sub.setTextColor(getResources().getColor(R.color.Sky));
            iv_sub.setBackground(getResources().getDrawable(R.drawable.circlebg_red));
        }



        // A tap opens the claim dialog only when the stored value is neither "pending" nor "yes";
        // a row never claimed has an empty value and so takes showClaimReview's confirm wording,
        // since that method only treats "no" as not yet sent.
        tv_ads.setOnClickListener(v -> {
            String review = getSharedPreferences("claimSp",MODE_PRIVATE).getString("ptAdminRv", "");
            if (!review.equalsIgnoreCase("pending") && !review.equalsIgnoreCase("yes")){
                showClaimReview("review", review, sheet);
            }

        });

        tv_mems.setOnClickListener(v -> {
            String review = getSharedPreferences("claimSp",MODE_PRIVATE).getString("ptMemberRv", "");
            if (!review.equalsIgnoreCase("pending") && !review.equalsIgnoreCase("yes")){
                showClaimReview("review", review, sheet);
            }
        });

        tv_video.setOnClickListener(v -> {
            String review = getSharedPreferences("claimSp",MODE_PRIVATE).getString("ptVideo", "");
            if (!review.equalsIgnoreCase("pending") && !review.equalsIgnoreCase("yes")){
                showClaimReview("video", review, sheet);
            }
        });

        // Same late lookup of the sheet field as in showPointsDetails.
        view.findViewById(R.id.button_close).setOnClickListener(v -> sheet.dismiss());

        view.findViewById(R.id.button_ok).setOnClickListener(v -> sheet.dismiss());

        sheet = new BottomSheetDialog(ReferEarn.this);
        sheet.setContentView(view);
        sheet.show();
    }

    /**
     * Hides the content and shows the progress bar until the response handlers switch the view.
     */
    final void loadUserPoints(){

        contentLayout.setVisibility(View.GONE);
        notFoundLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);


        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        // Each entry needs parameter, points as integer text and point_status; the first entry
        // also carries ref_code and name.
        JsonArrayPostRequest postRequest = new JsonArrayPostRequest("https://www.app-backend.example/api_v1/user_points.php", response -> {

            pointsList = new ArrayList<>();
            claimStatuses = new ArrayList<>();
            pointValues = new ArrayList<>();

            // A JSONException stops the loop but keeps the entries already added; an empty
            // response throws at getJSONObject(0) and leaves pointsList empty.
            try {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object = response.getJSONObject(i);

                    // Newlines and tabs are removed from the label before it is listed.
                    String pts = object.getString("parameter").replace("\n" , "").replace("\t" , "");
                    int p = Integer.parseInt(object.getString("points"));

                    String type = object.getString("point_status");

                        pointsList.add(pts + "   " + p  );
                        pointValues.add(p);
                        points+=p;
                        claimStatuses.add(type);

                }

                referralCode = response.getJSONObject(0).getString("ref_code");
                selfCodeText.setText(referralCode);
                pointsText.setText("Total Amount: " + points + " Rs");
                 appliedText.setText(response.getJSONObject(0).getString("name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With entries, the loading state stays on while loadClaimStatus runs; without any,
            // the retry button is shown.
            if (!pointsList.isEmpty()) {
                loadClaimStatus("");
            } else {
                contentLayout.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            }

        }, error -> {
            contentLayout.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        }, params);
        postRequest.setRetryPolicy(new UserPointsRetryPolicy(this));
        Volley.newRequestQueue(ReferEarn.this).add(postRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refer, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Goes to the parent activity declared for this one, using NavUtils.
                androidx.core.app.NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.menu_howrefer:
                // The how-to-earn sheet is not opened while the retry button is visible, which is
                // the case after an empty or failed load, nor before the first points have loaded.
                if (!retryButton.isShown() && claimStatuses != null)
                showHowToEarn();

                break;
        }
        return true;
    }

    /**
     * Bolds the text and alternates its alpha between 0.1 and 1.0, starting with a fade out; each
     * phase waits 400 ms and then fades for 200 ms.
     */
    private void blinkView(final TextView textView){

        textView.setTypeface(null, Typeface.BOLD);

        Animation animIn = new AlphaAnimation(0.1f, 1.0f);
        animIn.setDuration(200);
        animIn.setStartOffset(400);

        Animation animOut = new AlphaAnimation(1.0f, 0.1f);
        animOut.setDuration(200);
        animOut.setStartOffset(400);

        // fade in and fade out restart each other so the view keeps blinking
        animIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each animation starts the other when it ends, so the loop runs until the view's
                // animation is replaced or cleared.
                textView.startAnimation(animOut);
            }
        });

        animOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Bold is set again on every cycle.
                textView.setTypeface(null, Typeface.BOLD);
                textView.startAnimation(animIn);
            }
        });

        textView.startAnimation(animOut);

    }

   /**
    * A review value of "no" shows ask-to-send wording with Later/Send; any other value shows
    * confirm wording with Send Again/Yes; type "video" picks the video icon and text, any other
    * type the star and screenshot text.
    */
   private  void  showClaimReview( String type, String review, BottomSheetDialog sheet){
       Dialog dialog = new Dialog(ReferEarn.this);
       dialog.setContentView(R.layout.dialog_claimreview);
       // Not cancelable, so only the two buttons can close it.
       dialog.setCancelable(false);
       ImageView img = dialog.findViewById(R.id.img);
       TextView tv_hd = dialog.findViewById(R.id.header);
       TextView tv_hd1 = dialog.findViewById(R.id.header1);
       Button btn_can = dialog.findViewById(R.id.btn_cancle);
       Button btn_ok = dialog.findViewById(R.id.btn_ok);

       if (review.equalsIgnoreCase("no")){
           if (type.equalsIgnoreCase("video")){
               img.setImageDrawable(getResources().getDrawable(R.drawable.ic_video));
               tv_hd.setText("Have You Made Video??");
               tv_hd1.setText("If you have made a testimonial video then you can claim your " +
                       "points by sending us the video on our whats app number.");
               btn_can.setText("Later");
               btn_ok.setText("Send");
           } else {
               img.setImageDrawable(getResources().getDrawable(R.drawable.ic_star));
               tv_hd.setText("Have You Reviewed??");
               tv_hd1.setText("If you have reviewed on Google play store then you can claim your points " +
                       "by sending us a screenshot on our whats app number.");
               btn_can.setText("Later");
               btn_ok.setText("Send");
           }
       } else {
           if (type.equalsIgnoreCase("video")){
               img.setImageDrawable(getResources().getDrawable(R.drawable.ic_video));
               tv_hd.setText("Video Sent on WhatsApp??");
               tv_hd1.setText("If you have sent us your video on whatsapp, you will get your points " +
                       "instantly by clicking YES, If video found wrong, your points will be deducted again.");
               btn_can.setText("Send Again");
               btn_ok.setText("Yes");
           } else {
               img.setImageDrawable(getResources().getDrawable(R.drawable.ic_star));
               tv_hd.setText("Screenshot Sent??");
               tv_hd1.setText("If you have sent us screenshot on whatsapp, you will get your points " +
                       "instantly by clicking YES, If screenshot/image found wrong, your points will be deducted again.");
               btn_can.setText("Send Again");
               btn_ok.setText("Yes");
           }
       }

       // The font is loaded from assets on every call; a missing file makes createFromAsset throw.
       Typeface type2 = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");

       tv_hd.setTypeface(type2);
       tv_hd1.setTypeface(type2);
       btn_can.setTypeface(type2);
       btn_ok.setTypeface(type2);

       // The listeners get the dialog and sheet so they can close them, and the type to decide
       // which claim to act on.
       btn_can.setOnClickListener(new ClaimCancelClickListener(this, dialog, btn_can, sheet, type));
       btn_ok.setOnClickListener(new ClaimConfirmClickListener(this, dialog, sheet, btn_ok, type));

       dialog.show();
       // Sets the window to full width after it is shown.
       dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
   }

   /**
    * The params string is handed to the request as is; the wait dialog stays up until a listener
    * handles the outcome.
    */
   final void redeemPoints(String params){
       progressDialog = new ProgressDialog(ReferEarn.this);
       progressDialog.setMessage("Please wait...");
       progressDialog.show();

       Request<String> request = new RewardPointRequest(this, Request.Method.POST, "https://www.app-backend.example/api_v1/reward_point.php", new RewardPointListener(this), new RewardPointErrorListener(this), params);
       request.setRetryPolicy(new RewardPointRetryPolicy(this));

       Volley.newRequestQueue(this).add(request);

   }

   /**
    * The type is passed to both the success and error listeners.
    */
   final void loadClaimStatus(final String type){

       contentLayout.setVisibility(View.GONE);
       notFoundLayout.setVisibility(View.VISIBLE);
       progressBar.setVisibility(View.VISIBLE);
       retryButton.setVisibility(View.GONE);

       Request<String> request = new ClaimStatusRequest(this, Request.Method.POST, ApiUrls.CLAIM_STATUS_URL ,
               new ClaimStatusListener(this, type),
               new ClaimStatusErrorListener(this, type));

       request.setRetryPolicy(new ClaimStatusRetryPolicy(this));

       Volley.newRequestQueue(this).add(request);

   }

   /**
    * Opens a support chat in WhatsApp when installed, otherwise its store listing, then marks the
    * claim pending: "admin" sets ptAdminRv, "member" ptMemberRv, "video" ptVideo; any other type
    * writes nothing.
    */
   final void openWhatsApp(final String  type){

       if (isAppInstalled("com.whatsapp")){
           // The MAIN action is replaced by VIEW on the next line.
           Intent sendIntent = new Intent("android.intent.action.MAIN");
           sendIntent.setAction(Intent.ACTION_VIEW);
           String url = "https://api.whatsapp.com/send?phone="+getString(R.string.contact_support1);

           sendIntent.setPackage("com.whatsapp");
           sendIntent.setData(Uri.parse(url));
           startActivity(sendIntent);

       }else{
           Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
           Uri uri = Uri.parse("market://details?id=com.whatsapp");
           Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
           startActivity(goToMarket);
       }

       SharedPreferences sp = getSharedPreferences("claimSp", MODE_PRIVATE);
       SharedPreferences.Editor edit = sp.edit();
       // A pending value makes the how-to-earn row yellow and ignore taps.
       if (type.equalsIgnoreCase("admin")){
           edit.putString("ptAdminRv" , "pending");
       }
       if (type.equalsIgnoreCase("member")){
           edit.putString("ptMemberRv", "pending");
       }
       if (type.equalsIgnoreCase("video")){
           edit.putString("ptVideo", "pending");
       }
       edit.apply();
       edit.commit();

   }

   /**
    * Returns true when the package manager finds the package, and false on NameNotFoundException.
    */
   private  boolean isAppInstalled(String packageName) {
       PackageManager pm = getPackageManager();
       boolean installed;
       try {
           pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
           installed = true;
       } catch (PackageManager.NameNotFoundException e) {
           installed = false;
       }
       return installed;
   }

}
