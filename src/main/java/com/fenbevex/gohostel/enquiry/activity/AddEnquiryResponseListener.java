package com.fenbevex.gohostel.enquiry.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the enquiry was added: back to a freshly loaded ManageEnquiry. */
class AddEnquiryResponseListener implements Response.Listener<String> {

    private final AddEnquiry activity;

    AddEnquiryResponseListener(AddEnquiry activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Enquiry added successfully", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, ManageEnquiry.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
