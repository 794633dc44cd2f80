package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The version check is silent: when it fails the banner stays hidden. */
class VersionCodeErrorListener implements Response.ErrorListener {

    VersionCodeErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
