package com.fenbevex.gohostel.member.activity;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The room shift failed: the dialog closes and the member stays where they were. */
class ShiftErrorListener implements Response.ErrorListener {

    private final MemberManagment activity;
    private final Context context;

    ShiftErrorListener(MemberManagment activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(context, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
