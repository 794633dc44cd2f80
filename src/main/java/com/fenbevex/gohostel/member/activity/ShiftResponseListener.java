package com.fenbevex.gohostel.member.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

/** Room shifted: the member screen opens afresh, as when no seat was picked. */
class ShiftResponseListener implements Response.Listener<String> {

    private final MemberManagment activity;
    private final Context context;

    ShiftResponseListener(MemberManagment activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        Toast.makeText(context, "Room shifted", Toast.LENGTH_SHORT).show();
        context.startActivity(new Intent(context, MemberManagment.class));
        activity.finish();
    }
}
