package com.fenbevex.gohostel.expense.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull to refresh: loads the current period again. */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ExpenseManager activity;

    RefreshListener(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadExpenses(activity.filterType, activity.filterLabel);
    }
}
