package com.fenbevex.gohostel.expense.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The expenses could not be loaded. */
class LoadErrorListener implements Response.ErrorListener {

    private final ExpenseManager activity;

    LoadErrorListener(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.pbar.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
