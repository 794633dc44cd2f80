package com.fenbevex.gohostel.expense.activity;

import com.android.volley.Response;

import java.util.Map;

/** update_expanse.php, type "update": the expense being edited (its id) with what the form holds. */
class UpdateExpenseRequest extends AddExpenseRequest {

    UpdateExpenseRequest(AddExpense activity, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(activity, method, url, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("type", "update");
        params.put("id", activity.editingExpense.getId());
        return params;
    }
}
