/*
 * Screen that creates a new home slider or edits one passed in the intent as a SliderItem under
 * "sliderdata". onCreate reads session ids from shared preferences, binds the views, picks add or
 * update mode, and attaches click listeners that receive the activity itself. addSlider and
 * updateSlider each show a progress dialog held in a field and post through the single request
 * queue, using listener and retry classes built from this activity. A non-empty sliderId marks
 * update mode and sends back and up navigation to the manage screen instead of the main one.
 */
package com.fenbevex.gohostel.homeslider.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.core.slider.data.SliderItem;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.ActivityResultHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AAddSlider extends AppCompatActivity {

    /**
     * Receives every onActivityResult call after the superclass has handled it.
     */
    ActivityResultHelper activityResultHelper;
    ProgressDialog progressDialog;
    EditText nameInput;
    EditText headingInput;
    EditText heading1Input;
    ImageView uploadImage;
    ImageView addImage;
    ImageView cancelImage;
    LinearLayout mainLayout;
    Button submitButton;
    Button updateButton;
    /**
     * Set to "empty" by encodeBitmapJpeg when it is given no bitmap; the non-null path returns its
     * result without storing it here.
     */
    String encodedBitmap;
    String permissions;
    String userId;
    String managerId;
    /**
     * Stays "" in add mode; a non-empty id means an existing slider is being edited.
     */
    String sliderId = "";
    String sliderName;
    String sliderHeading;
    String sliderHeading1;
    String sliderImageData;
    String sliderUrl;
    String libraryId;
    SliderItem sliderItem;
    Bitmap selectedBitmap;
    int mode = 0;
    /** One queue for the screen's requests, made in onCreate and stopped in onDestroy. */
    RequestQueue requestQueue;

    private void bindViews() {
        mainLayout = findViewById(R.id.mainll);
        nameInput = findViewById(R.id.et_name);
        headingInput = findViewById(R.id.et_heading);
        heading1Input = findViewById(R.id.et_heading1);
        uploadImage = findViewById(R.id.upload_img);
        addImage = findViewById(R.id.add_image);
        cancelImage = findViewById(R.id.cancle_image);
        // Hidden by default; onCreate shows it again only when editing an existing slider.
        cancelImage.setVisibility(View.GONE);
        submitButton = findViewById(R.id.btn_submit);
        updateButton = findViewById(R.id.btn_update);
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Needs onCreate to have run first, since requestQueue is created there. Each call replaces
     * the dialog field with a new dialog, so only the latest one stays reachable from the
     * activity.
     */
    final void updateSlider() {
        String url = "https://www.backend.example/api_v1/update_slider.php";
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Updating...");
        progressDialog.show();
        Request<String> request = new UpdateSliderRequest(this, Request.Method.POST, url, new UpdateSliderResponseListener(this),
                new UpdateSliderErrorListener(this));
        request.setRetryPolicy(new UpdateSliderRetryPolicy(this));
        requestQueue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs after the superclass call, so results reach the helper once the base activity has
        // processed them.
        this.activityResultHelper.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Edit mode returns to the slider list and add mode returns to the main screen. Both paths
        // finish this activity so it does not stay on the back stack.
        if (!this.sliderId.isEmpty()) {
            startActivity(new Intent(this, AManageSlider.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_add_slider);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Missing session values become "".
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        this.userId = sharedPreferences.getString("uid", "");
        this.managerId = sharedPreferences.getString("muid", "");
        this.permissions = sharedPreferences.getString("permission", "");
        this.libraryId = getSharedPreferences("selectedLib", MODE_PRIVATE).getString("libId", "");
        this.activityResultHelper = new ActivityResultHelper(this);
        this.requestQueue = Volley.newRequestQueue(this);
        bindViews();
        // Null when the screen is opened without an item, which selects add mode below.
        this.sliderItem = (SliderItem) getIntent().getSerializableExtra("sliderdata");
        if (this.sliderItem != null) {
            getSupportActionBar().setTitle("Update Slider");
            this.submitButton.setVisibility(View.GONE);
            this.updateButton.setVisibility(View.VISIBLE);
            this.sliderId = this.sliderItem.getId();
            String name = this.sliderItem.getName();
            String heading = this.sliderItem.getHeading();
            String heading1 = this.sliderItem.getHeading1();
            String imageUrl = this.sliderItem.getImageUrl();
            this.nameInput.setText(name);
            this.headingInput.setText(heading);
            this.heading1Input.setText(heading1);
            // Both caches are bypassed so that an image replaced on the server at the same URL is
            // fetched again instead of being shown from memory or disk.
            RequestCreator requestCreator = Picasso.with(this).load(imageUrl);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.into(this.uploadImage);
            this.cancelImage.setVisibility(View.VISIBLE);
        } else {
            getSupportActionBar().setTitle("Add Slider");
            this.submitButton.setVisibility(View.VISIBLE);
            this.updateButton.setVisibility(View.GONE);
        }
        this.addImage.setOnClickListener(new AddImageClickListener(this));
        this.cancelImage.setOnClickListener(new CancelImageClickListener(this));
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        this.updateButton.setOnClickListener(new UpdateClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (!this.sliderId.isEmpty()) {
            startActivity(new Intent(this, AManageSlider.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        // The activity has already been finished above; the superclass result is returned
        // unchanged.
        return super.onSupportNavigateUp();
    }


    /**
     * Same flow as updateSlider with the add endpoint and its own listener classes, and it
     * likewise needs requestQueue from onCreate.
     */
    public void addSlider() {
        String url = "https://www.backend.example/api_v1/add_slider.php";
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        Request<String> request = new AddSliderRequest(this, Request.Method.POST, url, new AddSliderResponseListener(this),
                new AddSliderErrorListener(this));
        request.setRetryPolicy(new AddSliderRetryPolicy(this));
        requestQueue.add(request);
    }

    /**
     * A null bitmap returns the marker "empty" instead of Base64. PNG is lossless, so quality 100
     * has no effect. Base64.DEFAULT inserts line breaks into the output.
     */
    public String encodeBitmapPng(Bitmap bitmap) {
        if (bitmap == null) {
            return "empty";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Null input stores "empty" in the field and returns it. Otherwise the bitmap is compressed to
     * JPEG at quality 25, which gives a much shorter string than the lossless PNG path, and those
     * bytes are Base64-encoded with line breaks.
     */
    public String encodeBitmapJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            this.encodedBitmap = "empty";
            return this.encodedBitmap;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, outputStream);
        InputStream in = new ByteArrayInputStream(outputStream.toByteArray());
        Bitmap decodedBitmap = BitmapFactory.decodeStream(in);
        ByteArrayOutputStream pngOutputStream = new ByteArrayOutputStream();
        decodedBitmap.compress(Bitmap.CompressFormat.PNG, 100, pngOutputStream);
        // the compressed JPEG bytes are returned, not the PNG re-encoding
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }


}
