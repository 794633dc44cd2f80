package com.fenbevex.gohostel.expense.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** add_expanse.php: the expense the form holds, its items as "name,amount~name,amount". */
class AddExpenseRequest extends StringRequest {

    final AddExpense activity;

    AddExpenseRequest(AddExpense activity, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("muid", activity.memberUid);
        params.put("uid", activity.userId);
        params.put("hostel_id", activity.libraryId);
        params.put("date", activity.date);
        params.put("title", activity.title);
        params.put("category", activity.category);
        params.put("items", activity.itemsData);
        params.put("amount", String.valueOf(activity.totalAmount));
        return params;
    }
}
