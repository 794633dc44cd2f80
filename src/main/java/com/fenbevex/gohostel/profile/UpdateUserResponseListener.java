package com.fenbevex.gohostel.profile;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;

/** update_user.php answers "1" on success: the new values go into "appSession", which the screens read. */
class UpdateUserResponseListener implements Response.Listener<String> {
    private final UpdateProfile activity;
    private final String name, email, phone;

    UpdateUserResponseListener(UpdateProfile activity, String name, String email, String phone) {
        this.activity = activity;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            activity.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                    .putString("name", name)
                    .putString("email", email)
                    .putString("phone_no", phone)
                    .apply();
            activity.userName = name;
            activity.userEmail = email;
            activity.userPhone = phone;
            activity.profileState = "updated";
            Toast.makeText(activity, "Profile Updated", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Error Updating", Toast.LENGTH_SHORT).show();
        }
    }
}
