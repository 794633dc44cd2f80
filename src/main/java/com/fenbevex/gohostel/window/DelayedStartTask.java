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
        activity.startActivity(new Intent(activity, next));
        activity.finish();
    }
}
