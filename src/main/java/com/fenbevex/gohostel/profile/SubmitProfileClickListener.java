package com.fenbevex.gohostel.profile;

import android.view.View;

/** Checks the profile form and sends the change. */
class SubmitProfileClickListener implements View.OnClickListener {
    private final UpdateProfile activity;

    SubmitProfileClickListener(UpdateProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.nameEdit.getText().toString().trim();
        String phone = activity.phoneEdit.getText().toString().trim();
        String email = activity.emailEdit.getText().toString().trim();
        if (name.isEmpty()) {
            activity.nameEdit.setError("Enter Name");
            activity.nameEdit.requestFocus();
        } else if (email.isEmpty() || !email.contains("@")) {
            activity.emailEdit.setError("Enter Valid Email");
            activity.emailEdit.requestFocus();
        } else if (phone.isEmpty()) {
            activity.phoneEdit.setError("Enter Phone");
            activity.phoneEdit.requestFocus();
        } else {
            activity.updateProfile(name, phone, email);
        }
    }
}
