/*
 * Screen that lists default and managed home sliders for the selected hostel and lets a user
 * change a slider's status. onCreate reads session ids and the permission string, decides whether
 * to show the add-slider link, sets up two vertical lists, starts loadSliders, and restores the
 * saved slider-type choice into two checkboxes. Network work goes through Volley with listener and
 * retry classes that receive this activity. Status changes arrive through the SliderActionListener
 * callback.
 */
package com.fenbevex.gohostel.homeslider.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.app.core.slider.data.SliderAdapter;
import com.app.core.slider.data.SliderItem;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AManageSlider extends AppCompatActivity implements SliderAdapter.SliderActionListener {

    String userId;
    String managerId;
    String permissions;
    /**
     * Second "~"-separated block of the permission string; it stays null when that string has
     * fewer than 12 blocks.
     */
    String addSliderPermission;
    String libraryId;
    List<SliderItem> defaultSliders;
    List<SliderItem> managedSliders;
    RecyclerView defaultSliderList;
    RecyclerView managedSliderList;
    TextView addSliderText;
    SliderAdapter defaultAdapter;
    SliderAdapter managedAdapter;
    LinearLayout mainLayout;
    ProgressBar defaultProgress;
    ProgressBar managedProgress;
    /**
     * Saved choice read from "appDash". Only "def" selects the default checkbox; any other value,
     * including "", selects managed.
     */
    String sliderType = "";
    CheckBox defaultCheckBox;
    CheckBox managedCheckBox;

    /**
     * The two checks are independent. If both boxes are checked, "def" is written last and wins;
     * if neither is checked, the stored value is left as it was. commit writes synchronously.
     */
    final void saveSliderType() {
        SharedPreferences.Editor editor;
        if (this.managedCheckBox.isChecked()) {
            editor = getSharedPreferences("appDash", MODE_PRIVATE).edit();
            editor.putString("sliderType", "mng");
            editor.commit();
        }
        if (this.defaultCheckBox.isChecked()) {
            editor = getSharedPreferences("appDash", MODE_PRIVATE).edit();
            editor.putString("sliderType", "def");
            editor.commit();
        }
    }

    final void loadSliders() {
        String url = "https://www.backend.example/api_v1/view_slider.php";
        defaultProgress.setVisibility(View.VISIBLE);
        managedProgress.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // Session values default to "", so a missing login still sends both keys with empty
        // values.
        params.put("muid", managerId);
        params.put("hostel_id", libraryId);

        Request<JSONArray> request = new JsonArrayPostRequest(url, new ViewSliderResponseListener(this),
                new ViewSliderErrorListener(this), params);
        request.setRetryPolicy(new ViewSliderRetryPolicy(this));
        // A new queue is created for each load, and this method neither keeps nor stops it.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void updateSliderStatus(String sliderId, String status) {
        String url = "https://www.backend.example/api_v1/update_slider.php";
        // The dialog and the new status go to the response listener, which receives them with the
        // server reply; the error listener gets the dialog too.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        Request<String> request = new SliderStatusRequest(this, Request.Method.POST, url,
                new SliderStatusResponseListener(this, progressDialog, status), new SliderStatusErrorListener(this, progressDialog),
                sliderId, status);
        request.setRetryPolicy(new SliderStatusRetryPolicy(this));
        // Like loadSliders, each status change builds its own request queue.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onBackPressed() {
        // Always returns to the main screen, unlike the add screen, which may return here.
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_manage_slider);
        getSupportActionBar().setTitle("Manage Slider");
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = sharedPreferences.getString("uid", "");
        managerId = sharedPreferences.getString("muid", "");
        this.permissions = sharedPreferences.getString("permission", "");
        String[] permissionBlocks = this.permissions.split("~");
        // With at least 12 blocks, a string whose second block is "x, 1" yields "x, 1" here; a
        // shorter string leaves addSliderPermission null.
        if (permissionBlocks.length >= 12) {
            addSliderPermission = permissionBlocks[1];
        }
        libraryId = getSharedPreferences("selectedLib", MODE_PRIVATE).getString("libId", "");
        sliderType = getSharedPreferences("appDash", MODE_PRIVATE).getString("sliderType", "");
        defaultProgress = (ProgressBar) findViewById(R.id.pbarDef);
        managedProgress = (ProgressBar) findViewById(R.id.pbarMng);
        defaultProgress.setVisibility(View.GONE);
        managedProgress.setVisibility(View.GONE);
        mainLayout = (LinearLayout) findViewById(R.id.mainll);
        addSliderText = (TextView) findViewById(R.id.tv_addslider);
        // Hidden until the permission check below shows the add right.
        addSliderText.setVisibility(View.GONE);
        // A second comma-separated field of "1" shows the add-slider link, for example "x, 1". A
        // missing entry or field reads as no right.
        String[] addFlags = addSliderPermission == null ? new String[0] : addSliderPermission.split(",");
        if (addFlags.length > 1 && addFlags[1].trim().equalsIgnoreCase("1")) {
            addSliderText.setVisibility(View.VISIBLE);
        }
        defaultSliders = new ArrayList();
        defaultSliderList = (RecyclerView) findViewById(R.id.rv_defaultslider);
        // Only the default list turns off nested scrolling; the managed list keeps the default.
        defaultSliderList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        defaultSliderList.setLayoutManager(linearLayoutManager);
        managedSliders = new ArrayList();
        managedSliderList = (RecyclerView) findViewById(R.id.rv_manageslider);
        linearLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        managedSliderList.setLayoutManager(linearLayoutManager);
        // Loading starts before the checkbox state is restored, and this method does not tie the
        // two together.
        loadSliders();

        defaultCheckBox = (CheckBox) findViewById(R.id.chk_defslider);
        managedCheckBox = (CheckBox) findViewById(R.id.chk_manageslider);

        addSliderText.setOnClickListener(new AddSliderClickListener(this));

        // State is restored before the listeners are attached below, so setting it here fires no
        // change callbacks.
        if (sliderType.equals("def")) {
            defaultCheckBox.setChecked(true);
            managedCheckBox.setChecked(false);
        } else {
            defaultCheckBox.setChecked(false);
            managedCheckBox.setChecked(true);
        }

        defaultCheckBox.setOnCheckedChangeListener(new DefaultSliderCheckListener(this));
        managedCheckBox.setOnCheckedChangeListener(new ManagedSliderCheckListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        return super.onSupportNavigateUp();
    }
}
