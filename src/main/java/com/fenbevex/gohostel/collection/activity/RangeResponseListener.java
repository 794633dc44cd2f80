package com.fenbevex.gohostel.collection.activity;

import android.view.View;

import com.android.volley.Response;

import core.shared.modules.collection.adapter.CollectionAdapter;
import core.shared.modules.collection.adapter.CollectionItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * coll_range.php's answer (one record per payment, as CGraph_Demo reads it): lists the payments
 * and shows their total.
 */
class RangeResponseListener implements Response.Listener<JSONArray> {

    private final CollectionReport activity;

    RangeResponseListener(CollectionReport activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        CollectionReport a = activity;
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject rec = response.getJSONObject(i);
                a.collectionItems.add(new CollectionItem(rec.getString("id"), rec.getString("first_name"),
                        rec.getString("contact1"), rec.getString("join_date"), rec.getString("collection")));
                a.totalAmount += rec.getDouble("collection");
            }
            a.collectionAdapter = new CollectionAdapter(a, a.collectionItems, a);
            a.collectionRecycler.setAdapter(a.collectionAdapter);
            a.collectionRecycler.setVisibility(View.VISIBLE);
            a.totalCollectionText.setText("Rs. " + a.totalAmount);
            a.resultLayout.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a.progressDialog.dismiss();
    }
}
