package com.fenbevex.gohostel.expense.activity;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** The delete's answer: on {"error": "false"} the list is loaded again, otherwise errorMsg shows. */
class DeleteSuccessListener implements Response.Listener<String> {

    private final ExpenseManager activity;

    DeleteSuccessListener(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.deleteDialog.dismiss();
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("error").equals("false")) {
                Toast.makeText(activity, object.getString("successMsg"), Toast.LENGTH_SHORT).show();
                activity.loadExpenses(activity.filterType, activity.filterLabel);
            } else {
                Toast.makeText(activity, object.getString("errorMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
