package com.fenbevex.gohostel.complaint.activity;

/** Loads MComplain's list afresh, with the refresh circle showing. */
class LoadRunnable implements Runnable {

    private final MComplain activity;

    LoadRunnable(MComplain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.complaints.clear();
        activity.refreshLayout.setRefreshing(true);
        activity.loadComplaints(activity.userId);
    }
}
