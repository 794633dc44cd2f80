package com.fenbevex.gohostel.collection.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The collection could not be loaded. */
class RangeErrorListener implements Response.ErrorListener {

    private final CollectionReport activity;

    RangeErrorListener(CollectionReport activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
