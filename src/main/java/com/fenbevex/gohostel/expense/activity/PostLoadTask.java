package com.fenbevex.gohostel.expense.activity;

/** Runs once the screen is laid out: the first load shows its own progress bar, not the pull spinner. */
class PostLoadTask implements Runnable {

    private final ExpenseManager activity;

    PostLoadTask(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(false);
    }
}
