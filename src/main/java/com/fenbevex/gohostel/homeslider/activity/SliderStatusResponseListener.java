package com.fenbevex.gohostel.homeslider.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the status was saved; otherwise the slides load again to show the stored state. */
class SliderStatusResponseListener implements Response.Listener<String> {

    private final AManageSlider activity;
    private final ProgressDialog progressDialog;
    private final String status;

    SliderStatusResponseListener(AManageSlider activity, ProgressDialog progressDialog, String status) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.status = status;
    }

    @Override
    public void onResponse(String response) {
        progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, status.equals("1") ? "Slider activated" : "Slider deactivated",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
            activity.loadSliders();
        }
    }
}
