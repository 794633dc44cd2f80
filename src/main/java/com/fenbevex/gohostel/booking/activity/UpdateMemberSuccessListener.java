package com.fenbevex.gohostel.booking.activity;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads {error, errorMsg, successMsg}; an updated booking closes the screen. */
class UpdateMemberSuccessListener implements Response.Listener<String> {

    private final AddBooking activity;

    UpdateMemberSuccessListener(AddBooking activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("error").equals("false")) {
                Toast.makeText(activity, object.getString("successMsg"), Toast.LENGTH_LONG).show();
                activity.finish();
            } else {
                Toast.makeText(activity, object.getString("errorMsg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
