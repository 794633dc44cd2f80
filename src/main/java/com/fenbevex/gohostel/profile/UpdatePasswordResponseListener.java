package com.fenbevex.gohostel.profile;

import android.widget.Toast;

import com.android.volley.Response;

/** update_password.php answers "1" when the password was changed. */
class UpdatePasswordResponseListener implements Response.Listener<String> {
    private final UpdateProfile activity;

    UpdatePasswordResponseListener(UpdateProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            activity.newPasswordEdit.setText("");
            activity.confirmPasswordEdit.setText("");
            activity.passwordState = "updated";
            Toast.makeText(activity, "Password Changed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Error Updating", Toast.LENGTH_SHORT).show();
        }
    }
}
