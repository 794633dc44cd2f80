package com.fenbevex.gohostel.homeslider.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the slide was updated: back to a freshly loaded AManageSlider. */
class UpdateSliderResponseListener implements Response.Listener<String> {

    private final AAddSlider activity;

    UpdateSliderResponseListener(AAddSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Slider updated successfully", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, AManageSlider.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
