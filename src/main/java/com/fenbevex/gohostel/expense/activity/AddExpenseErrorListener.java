package com.fenbevex.gohostel.expense.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The expense could not be sent; the form stays filled. */
class AddExpenseErrorListener implements Response.ErrorListener {

    private final AddExpense activity;

    AddExpenseErrorListener(AddExpense activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
