package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

import com.android.volley.Response;
import com.fenbevex.gohostel.hostel.activity.ManageHostel;

import org.json.JSONArray;

import app.data.remote.model.entity.Hostel;

/**
 * view_org.php lists the owner's hostels. With none, the no-hostel panel (Add) shows. Otherwise
 * the session's hostel (or the first one) becomes the selected hostel, as ManageHostel selects
 * one, and the screen is built again for it.
 */
class OrganizationResponseListener implements Response.Listener<JSONArray> {
    private final MainActivity activity;
    private final String libIdPref;

    OrganizationResponseListener(MainActivity activity, String libIdPref) {
        this.activity = activity;
        this.libIdPref = libIdPref;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressBar.setVisibility(View.GONE);
        if (response.length() == 0) {
            activity.noLibraryLayout.setVisibility(View.VISIBLE);
            return;
        }
        Hostel hostel = new Hostel(response.optJSONObject(0));
        for (int i = 0; i < response.length(); i++) {
            if (response.optJSONObject(i).optString("id").equals(libIdPref)) {
                hostel = new Hostel(response.optJSONObject(i));
            }
        }
        ManageHostel.selectHostel(activity, hostel);
        activity.recreate();
    }
}
