package com.fenbevex.gohostel.roomtype.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** room_type.php type "add": the typed name and the chosen kind for the selected hostel. */
class AddRoomTypeRequest extends StringRequest {

    private final AddRoomType activity;

    AddRoomTypeRequest(AddRoomType activity, int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "add");
        params.put("muid", activity.masterUid);
        params.put("hostel_id", activity.libraryId);
        params.put("gh_rtype_name", activity.label);
        params.put("gh_rtype_type", activity.selectedType);
        return params;
    }
}
