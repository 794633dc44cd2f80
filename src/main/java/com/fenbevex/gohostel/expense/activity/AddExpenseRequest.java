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
        AddExpense a = activity;
        Map<String, String> params = new HashMap<>();
        params.put("muid", a.memberUid);
        params.put("uid", a.userId);
        params.put("hostel_id", a.libraryId);
        params.put("date", a.date);
        params.put("title", a.title);
        params.put("category", a.category);
        params.put("items", a.itemsData);
        params.put("amount", String.valueOf(a.totalAmount));
        return params;
    }
}
