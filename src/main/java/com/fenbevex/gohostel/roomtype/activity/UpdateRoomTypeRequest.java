package com.fenbevex.gohostel.roomtype.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** room_type.php type "update": the edited name and kind of the type passed in "rtData". */
class UpdateRoomTypeRequest extends StringRequest {

    private final AddRoomType activity;

    UpdateRoomTypeRequest(AddRoomType activity, int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "update");
        params.put("muid", activity.masterUid);
        params.put("hostel_id", activity.libraryId);
        params.put("gh_rtype_id", activity.roomType.getId());
        params.put("gh_rtype_name", activity.label);
        params.put("gh_rtype_type", activity.selectedType);
        return params;
    }
}
