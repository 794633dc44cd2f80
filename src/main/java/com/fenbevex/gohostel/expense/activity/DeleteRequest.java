package com.fenbevex.gohostel.expense.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** update_expanse.php, type "delete": removes the expense whose id it is given. */
class DeleteRequest extends StringRequest {

    private final ExpenseManager activity;
    private final String expenseId;

    DeleteRequest(ExpenseManager activity, int method, String url, Response.Listener<String> listener,
                  Response.ErrorListener errorListener, String expenseId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.expenseId = expenseId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "delete");
        params.put("id", expenseId);
        params.put("muid", activity.muid);
        params.put("hostel_id", activity.libId);
        return params;
    }
}
