package com.fenbevex.gohostel.complaint.activity;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The new-complaint button: the form posts a complaint (type "add") for the signed-in user, or for
 * the name and phone it asks for when no one is signed in; the list then loads for that phone.
 */
class NewComplaintClickListener implements View.OnClickListener, Runnable {

    private final MComplain activity;

    NewComplaintClickListener(MComplain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "add");
        params.put("app_id", "YOUR_APP_ID");
        if (!activity.userId.equals("")) params.put("user_id", activity.userId);
        new ComplaintForm(activity, activity.imagePicker, activity.requestCode, "New Complaint", params,
                activity.userId.equals(""), this).show();
    }

    @Override
    public void run() {
        activity.phone = activity.getSharedPreferences("appComp", Context.MODE_PRIVATE).getString("cPhone", activity.phone);
        new LoadRunnable(activity).run();
    }
}
