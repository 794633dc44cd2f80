package com.fenbevex.gohostel.room.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the member holding the bed (get_member.php's first object: id, mname, address, contact,
 * pic, start_date, end_date, plan_name, final_amt, paid_amt, due_amt) in the bed sheet.
 */
class AllotRoomMemberResponseListener implements Response.Listener<JSONArray> {

    private final AllotRoom activity;

    AllotRoomMemberResponseListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.memberProgress.setVisibility(View.GONE);
        try {
            if (response.length() == 0) {
                activity.memberDetailsLayout.setVisibility(View.GONE);
                Toast.makeText(activity, "No member found", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject object = response.getJSONObject(0);
            activity.memberIdText.setText(object.getString("id"));
            activity.memberNameText.setText(object.getString("mname"));
            activity.addressText.setText(object.getString("address"));
            activity.contactText.setText(object.getString("contact"));
            activity.startDateText.setText(object.getString("start_date"));
            activity.endDateText.setText(object.getString("end_date"));
            activity.planNameText.setText(object.getString("plan_name"));
            activity.finalAmountText.setText(object.getString("final_amt"));
            activity.paidAmountText.setText(object.getString("paid_amt"));
            activity.dueAmountText.setText(object.getString("due_amt"));
            if (!object.getString("pic").equals("")) {
                Picasso.with(activity).load("https://www.backend.example/upload/" + object.getString("pic") + ".jpg").into(activity.userImage);
            }
            activity.memberDetailsLayout.setAlpha(1);
        } catch (JSONException e) {
            activity.memberDetailsLayout.setVisibility(View.GONE);
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
