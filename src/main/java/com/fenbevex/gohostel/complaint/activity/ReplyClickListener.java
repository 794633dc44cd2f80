package com.fenbevex.gohostel.complaint.activity;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** The reply button: the form posts a reply (type "reply") to this complaint, then the thread reloads. */
class ReplyClickListener implements View.OnClickListener {

    private final VComplain activity;

    ReplyClickListener(VComplain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "reply");
        params.put("c_id", activity.complainId);
        new ComplaintForm(activity, activity.imagePicker, activity.requestCode, "Reply", params, false,
                new DetailsLoadRunnable(activity)).show();
    }
}
