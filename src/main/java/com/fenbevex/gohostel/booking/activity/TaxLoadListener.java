package com.fenbevex.gohostel.booking.activity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shared.modules.tax.list.TaxAdapter;
import app.shared.modules.tax.list.TaxItem;

/**
 * Lists view_tax.php's taxes (keys as AddMember reads them) to be ticked for the plan; the ids in
 * tickedTaxIds come ticked. Ticks reach onItemAdded / onItemRemoved with the key type "plan".
 */
class TaxLoadListener implements Response.Listener<JSONArray> {

    private final AddBooking activity;

    TaxLoadListener(AddBooking activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                activity.taxItems.add(new TaxItem(object.getString("taxname"), object.getString("taxpercentage"),
                        object.getString("id")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.taxAdapter = new TaxAdapter(activity, activity.taxItems, activity.tickedTaxIds, activity, "plan");
        activity.taxRecycler.setAdapter(activity.taxAdapter);
    }
}
