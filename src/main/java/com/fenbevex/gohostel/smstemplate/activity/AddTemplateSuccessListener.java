package com.fenbevex.gohostel.smstemplate.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the template was added: back to a freshly loaded ManageSMSTemplate. */
class AddTemplateSuccessListener implements Response.Listener<String> {

    private final AddSMSTemp activity;

    AddTemplateSuccessListener(AddSMSTemp activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Template added successfully", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, ManageSMSTemplate.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
