package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The offer is optional: when the validity check fails no popup is shown. */
class ValidityErrorListener implements Response.ErrorListener {

    ValidityErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
