/*
 * Shows one complaint passed in as the serialized CData extra: its text, a Base64 image and,
 * unless the status is closed, the bottom reply bar. The reply thread is fetched from the details
 * endpoint into a list. The first load is posted to the swipe-refresh layout and runs again on
 * each pull. Button, refresh and network handling live in listener objects that receive this
 * activity.
 */
package com.fenbevex.gohostel.complaint.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.Volley;

import core.shared.modules.complaint.detail.ComplainAdapter;
import core.shared.modules.complaint.detail.ComplainItem;
import core.shared.modules.complaint.list.Complaint;
import core.shared.modules.complaint.media.ImagePicker;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VComplain extends AppCompatActivity {
    /**
     * These default to empty strings. With no CData extra, the text and image are hidden and the
     * bottom bar stays visible, since an empty status is not closed.
     */
    String complainId = "";
    String imageData = "";
    String complainText = "";
    String status = "";
    TextView complainDataView;
    ImageView imageView;
    LinearLayout bottomLayout;
    ImageButton replyButton;
    Button closeButton;
    ImagePicker imagePicker;
    /**
     * Image picker results must carry this code to be forwarded.
     */
    int requestCode = 18;

    List<ComplainItem> complainItems = new ArrayList<>();
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ComplainAdapter adapter;

    Complaint complaintData;

    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_v_complain);

        //Toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Initialize
        imagePicker = new ImagePicker(this);
        bottomLayout = (LinearLayout) findViewById(R.id.r_l_bottom);
        complainDataView = (TextView) findViewById(R.id.complain_data);
        imageView = (ImageView) findViewById(R.id.complain_image);
        replyButton = (ImageButton) findViewById(R.id.new_cmplm);
        closeButton = (Button) findViewById(R.id.close_complain);

        recyclerView = (RecyclerView) findViewById(R.id.com_recycler_view);

        //Get Intent Data
        Intent intent = getIntent();
        // This is null when the extra is missing, and the checks below then see only the defaults.
        complaintData = (Complaint) intent.getSerializableExtra("CData");

        if (complaintData != null) {
            complainId = complaintData.getId();
            imageData = complaintData.getImage();
            complainText = complaintData.getComplain();
            status = complaintData.getStatus();

            // The title shows the c_id value, while complainId holds the id value.
            getSupportActionBar().setTitle("Complain #" + complaintData.getCId());
        }

        if (!complainText.equals("")) {
            complainDataView.setText(complainText);
            complainDataView.setVisibility(View.VISIBLE);
        } else {
            complainDataView.setVisibility(View.GONE);
        }

        // The image arrives as Base64 text, and an empty string hides the view.
        if (!imageData.equals("")) {
            imageView.setImageBitmap(decodeImage(imageData));
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Only the exact value closed hides the bottom bar. Any other status, including an empty
        // one, shows it.
        if (status.equals("closed")) {
            //Hide Add New Complain Button
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        replyButton.setOnClickListener(new ReplyClickListener(this));
        closeButton.setOnClickListener(new CloseComplainClickListener(this));

        complainItems = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.com_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.s_refresh_layout);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.White);
        int[] colorslist = {R.color.Red, R.color.Black, R.color.colorPrimaryDark};
        // The refresh spinner cycles through these three colors.
        refreshLayout.setColorSchemeResources(colorslist);
        refreshLayout.setOnRefreshListener(new DetailsRefreshListener(this));
        // Posted so the first details load runs once the layout is attached.
        refreshLayout.post(new DetailsLoadRunnable(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // The parameter shadows the field, hence this.requestCode, and results with other codes
        // are ignored.
        if (requestCode == this.requestCode) {
            //Pass Result to send to callback function
            imagePicker.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Posts type view and the given id as c_id. The reply goes straight to parseComplaints, while
     * errors and retries use the details listener and policy.
     */
    public void loadComplaintDetails(String complainId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "view");
        params.put("c_id", complainId);

        JsonArrayPostRequest detailsRequest = new JsonArrayPostRequest(
                ApiUrls.COMPLAINT_DETAILS,
                response -> parseComplaints(response),
                new DetailsErrorListener(this),
                params);
        detailsRequest.setRetryPolicy(new DetailsRetryPolicy(this));
        Volley.newRequestQueue(this).add(detailsRequest);
    }

    /**
     * Appends one ComplainItem per entry with its sender, text, image and date. Entries missing a
     * key are logged and skipped. A fresh adapter is installed each time, and the refresh spinner
     * is stopped.
     */
    private void parseComplaints(JSONArray array) {
        ComplainItem item;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                item = new ComplainItem();
                item.setId(json.getString("id"));
                item.setCId(json.getString("c_id"));
                item.setFrom(json.getString("from"));
                item.setComplain(json.getString("complain"));
                item.setImage(json.getString("image"));
                item.setDate(json.getString("date"));
                complainItems.add(item);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        adapter = new ComplainAdapter(this, complainItems);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Decodes the Base64 text with default flags, then decodes the bytes as a bitmap. Invalid
     * Base64 throws and this returns null, and bytes that are not an image make BitmapFactory
     * return null. In both cases the caller sets a null bitmap, leaving the image view visible but
     * empty.
     */
    public Bitmap decodeImage(String data) {
        try {
            byte[] img = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(img, 0, img.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
