package com.fenbevex.gohostel.expense.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The delete could not be sent. */
class DeleteErrorListener implements Response.ErrorListener {

    private final ExpenseManager activity;

    DeleteErrorListener(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.deleteDialog.dismiss();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
