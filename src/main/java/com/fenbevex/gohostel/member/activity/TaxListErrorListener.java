package com.fenbevex.gohostel.member.activity;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** view_tax.php failed: the tax list stays empty and the user is told so. */
class TaxListErrorListener implements Response.ErrorListener {
    private final Activity activity;

    TaxListErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Could not load taxes", Toast.LENGTH_SHORT).show();
    }
}
