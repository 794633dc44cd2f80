/*
 * Full-screen splash screen. It fades in a logo and two text lines set in a font loaded from
 * assets, and it reads uid and member from two preference files. If a network is connected, a task
 * is posted to run after 3500 ms. If not, a dialog that cannot be cancelled offers Retry and
 * Later, each handled by a listener built with this activity. The activity finishes whenever it is
 * paused.
 */
package com.fenbevex.gohostel.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevex.gohostel.R;

public class SplashActivity extends Activity {
    ImageView logoImage;
    TextView tagline,subtitle;
    String uid,member;

    private void showNetworkDialog(){
        new AlertDialog.Builder(this)
                .setTitle("Network Connection!!!")
                .setMessage(getString(R.string.internet_unavailable))
                .setPositiveButton("Retry",new RetryDialogListener(this))
                .setNegativeButton("Later", new LaterDialogListener(this))
                .setCancelable(false)
                .show();
    }
    private boolean isNetworkAvailable(){
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no default network exists, so the null check
        // comes first.
        if(nInfo != null && nInfo.isConnected())
            return true;
        else
            return false;
    }
    private void openNextScreen(){
        // The handler runs on the main thread; the delayed task gets this activity and runs 3500
        // ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartTask(this),3500);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        // uid and member default to empty strings when no session or member details are stored.
        SharedPreferences sf=getSharedPreferences("appSession", Context.MODE_PRIVATE);
        uid=sf.getString("uid", "");
        sf = getSharedPreferences("memDetails", Context.MODE_PRIVATE);
        member = sf.getString("member", "");
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // A single Animation instance is shared by the logo and both text views, so all three fade
        // in together.
        animation.reset();
        logoImage = (ImageView) findViewById(R.id.img);
        tagline=(TextView)findViewById(R.id.tv_tag) ;
        subtitle=(TextView)findViewById(R.id.tv_tag1) ;
        logoImage.startAnimation(animation);
        tagline.startAnimation(animation);
        subtitle.startAnimation(animation);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/arimoregular.ttf");
        tagline.setTypeface(typeface);
        subtitle.setTypeface(typeface);
        if(!isNetworkAvailable()){
            showNetworkDialog();
        }
        else{
            openNextScreen();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means the splash is dropped as soon as it leaves the foreground, for
        // example when the next screen opens, so Back does not return to it.
        finish();
    }
}
