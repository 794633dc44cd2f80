package com.fenbevex.gohostel.collection.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** coll_all.php for CGraph: the year's collection as one amount per month. */
class CollectionRequest extends StringRequest {

    private final CGraph activity;
    private final String year;

    CollectionRequest(CGraph activity, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener, String year) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.year = year;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("muid", activity.muid);
        params.put("hostel_id", activity.libraryId);
        params.put("year", year);
        params.put("type", "graph");
        return params;
    }
}
