package com.fenbevex.gohostel.complaint.activity;

/** Loads the complaint's thread afresh, with the refresh circle showing. */
class DetailsLoadRunnable implements Runnable {

    private final VComplain activity;

    DetailsLoadRunnable(VComplain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.complainItems.clear();
        activity.refreshLayout.setRefreshing(true);
        activity.loadComplaintDetails(activity.complainId);
    }
}
