package com.fenbevex.gohostel.enquiry.activity;

import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the enquiry was deleted: the list is loaded again. */
class DeleteResponseListener implements Response.Listener<String> {

    private final ManageEnquiry activity;

    DeleteResponseListener(ManageEnquiry activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Enquiry deleted successfully", Toast.LENGTH_SHORT).show();
            activity.loadEnquiries("");
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
