package com.fenbevex.gohostel.member.userLogin;

import android.view.View;
import android.widget.Toast;

/** Change-password button: both fields filled and equal, then the update is sent. */
class ChangePasswordClickListener implements View.OnClickListener {

    private final MemViewProfile activity;

    ChangePasswordClickListener(MemViewProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String newPassword = activity.newPasswordView.getText().toString().trim();
        String confirmPassword = activity.confirmPasswordView.getText().toString().trim();
        if (newPassword.isEmpty()) {
            Toast.makeText(activity, "Enter new password", Toast.LENGTH_SHORT).show();
        } else if (confirmPassword.isEmpty()) {
            Toast.makeText(activity, "Confirm your password", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(activity, "Passwords do not match", Toast.LENGTH_SHORT).show();
        } else {
            activity.newPassword = newPassword;
            activity.requestPasswordUpdate();
        }
    }
}
