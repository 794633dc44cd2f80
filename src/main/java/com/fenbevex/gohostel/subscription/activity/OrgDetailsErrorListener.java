package com.fenbevex.gohostel.subscription.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** view_org.php failed: the no-connection panel with its retry button shows. */
class OrgDetailsErrorListener implements Response.ErrorListener {

    private final Subscription activity;

    OrgDetailsErrorListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.planProgressBar.setVisibility(View.GONE);
        activity.internetNotLayout.setVisibility(View.VISIBLE);
    }
}
