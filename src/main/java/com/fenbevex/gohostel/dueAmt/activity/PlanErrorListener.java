package com.fenbevex.gohostel.dueAmt.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** No plans could be loaded: the sheet says so. */
class PlanErrorListener implements Response.ErrorListener {

    private final ManageDueAmt activity;
    private final ProgressBar progress;
    private final TextView noPlansText;

    PlanErrorListener(ManageDueAmt activity, ProgressBar progress, TextView noPlansText) {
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
