package com.fenbevex.gohostel.whatsapp;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The history did not load: the dialog closes and the user is told. */
class HistoryErrorListener implements Response.ErrorListener {

    private final WhatsappHistory activity;

    HistoryErrorListener(WhatsappHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progress.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
