package com.fenbevex.gohostel.window;

import android.content.Intent;

import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.member.userLogin.MemDash;

/** After the splash delay: a signed-in owner or user goes to MainActivity, a signed-in member to MemDash, anyone else to LoginActivity. */
class DelayedStartTask implements Runnable {
    private final SplashActivity activity;

    DelayedStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Class<?> next;
        if (!activity.uid.equals("")) {
            next = MainActivity.class;
        } else if (!activity.member.equals("")) {
            next = MemDash.class;
        } else {
            next = LoginActivity.class;
        }
        Intent intent = new Intent(activity, next);
        if (next == MainActivity.class) {
            // "act" "sp" tells MainActivity it comes from the splash, so it runs the version check.
            intent.putExtra("act", "sp");
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
