package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** bill.php failed: the progress closes and the form stays filled. */
class AddBillErrorListener implements Response.ErrorListener {
    private final AddNewBill activity;

    AddBillErrorListener(AddNewBill activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Could not save the bill", Toast.LENGTH_SHORT).show();
    }
}
