package com.fenbevex.gohostel.profile;

import android.view.View;

/** Checks the two password fields and sends the new password. */
class ChangePasswordClickListener implements View.OnClickListener {
    private final UpdateProfile activity;

    ChangePasswordClickListener(UpdateProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String newPassword = activity.newPasswordEdit.getText().toString().trim();
        String confirmPassword = activity.confirmPasswordEdit.getText().toString().trim();
        if (newPassword.isEmpty()) {
            activity.newPasswordEdit.setError("Enter New Password");
            activity.newPasswordEdit.requestFocus();
        } else if (!newPassword.equals(confirmPassword)) {
            activity.confirmPasswordEdit.setError("Password do not match");
            activity.confirmPasswordEdit.requestFocus();
        } else {
            activity.changePassword(newPassword, confirmPassword);
        }
    }
}
