package com.fenbevex.gohostel.dashborad.activity;

/** Runs the store version check once the "Checking for updates" dialog has shown. */
class UpdateCheckRunnable implements Runnable {
    private final MainActivity activity;

    UpdateCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkAppVersion();
    }
}
