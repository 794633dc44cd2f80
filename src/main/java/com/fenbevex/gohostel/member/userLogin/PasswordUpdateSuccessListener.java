package com.fenbevex.gohostel.member.userLogin;

import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the password was stored; the fields are cleared. */
class PasswordUpdateSuccessListener implements Response.Listener<String> {

    private final MemViewProfile activity;

    PasswordUpdateSuccessListener(MemViewProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            activity.newPasswordView.setText("");
            activity.confirmPasswordView.setText("");
            Toast.makeText(activity, "Password updated successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
