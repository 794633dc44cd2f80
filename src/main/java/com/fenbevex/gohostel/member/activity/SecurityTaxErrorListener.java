package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** UpgradePlan's view_tax.php (security deposit) failed: the list stays empty and the user is told so. */
class SecurityTaxErrorListener implements Response.ErrorListener {
    private final UpgradePlan activity;

    SecurityTaxErrorListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Could not load taxes", Toast.LENGTH_SHORT).show();
    }
}
