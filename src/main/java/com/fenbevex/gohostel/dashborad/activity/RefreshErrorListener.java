package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The refresh runs in the background: on failure the stored member count stays as it was. */
class RefreshErrorListener implements Response.ErrorListener {

    RefreshErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
