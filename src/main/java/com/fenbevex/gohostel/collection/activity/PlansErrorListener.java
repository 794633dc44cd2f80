package com.fenbevex.gohostel.collection.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** No plans could be loaded: the sheet says so. */
class PlansErrorListener implements Response.ErrorListener {

    private final CollectionReport activity;
    private final ProgressBar progress;
    private final TextView noPlansText;

    PlansErrorListener(CollectionReport activity, ProgressBar progress, TextView noPlansText) {
        this.activity = activity;
        this.progress = progress;
        this.noPlansText = noPlansText;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progress.setVisibility(View.GONE);
        noPlansText.setVisibility(View.VISIBLE);
    }
}
