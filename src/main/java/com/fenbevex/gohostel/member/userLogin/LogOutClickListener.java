package com.fenbevex.gohostel.member.userLogin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenbevex.gohostel.window.LoginActivity;

/** Yes of the logout question: forgets the member session (and the hostel it chose) and opens the login screen. */
class LogOutClickListener implements DialogInterface.OnClickListener {

    private final MemDash activity;

    LogOutClickListener(MemDash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getSharedPreferences("memDetails", Context.MODE_PRIVATE).edit().clear().apply();
        activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit().clear().apply();
        activity.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().remove("muid").apply();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
