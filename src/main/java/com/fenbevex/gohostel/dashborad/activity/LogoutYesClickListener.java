package com.fenbevex.gohostel.dashborad.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenbevex.gohostel.window.LoginActivity;

/** Yes in the logout dialog: forgets the session, the hostel and the cached counts and goes back to LoginActivity. */
class LogoutYesClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    LogoutYesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().clear().commit();
        activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit().clear().commit();
        activity.getSharedPreferences("appDash", Context.MODE_PRIVATE).edit().clear().commit();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
