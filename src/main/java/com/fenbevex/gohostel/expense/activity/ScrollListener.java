package com.fenbevex.gohostel.expense.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The add button hides while the list scrolls down and comes back when it scrolls up. */
class ScrollListener extends RecyclerView.OnScrollListener {

    private final ExpenseManager activity;

    ScrollListener(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            activity.fabadd.hide();
        } else if (dy < 0) {
            activity.fabadd.show();
        }
    }
}
