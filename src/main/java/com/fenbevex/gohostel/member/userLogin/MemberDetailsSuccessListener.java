package com.fenbevex.gohostel.member.userLogin;

import android.widget.Toast;

import com.android.volley.Response;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.model.MemberData;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * member_details.php answer: a one-row array, the member's row as the member list reads it plus
 * its plan's name. Fills the fields MemViewProfile is given, shows the photo, then loads the
 * member's invoices.
 */
class MemberDetailsSuccessListener implements Response.Listener<String> {

    private final MemDash activity;

    MemberDetailsSuccessListener(MemDash activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject row;
        try {
            row = new JSONArray(response).getJSONObject(0);
        } catch (JSONException e) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "Member details not found", Toast.LENGTH_SHORT).show();
            return;
        }
        MemberData member = new MemberData(row);
        activity.address = member.getAddress();
        activity.phone = member.getPhone();
        activity.dob = member.getDob();
        activity.email = member.getEmail();
        activity.gender = member.getGender();
        activity.institute = member.getInstitute();
        activity.course = member.getCourse();
        activity.anniversary = member.getAnniversary();
        activity.home = member.getHomePhone();
        activity.image = member.getImageFlag();
        activity.admissionDate = member.getAdmissionDate();
        activity.seatId = member.getSeatId();
        activity.seatType = member.getSeatType();
        activity.prefix = member.getPrefix();
        activity.roomno = member.getRoomNo();
        activity.bedno = member.getBedNo();
        activity.seatNo = member.getSeatType().equalsIgnoreCase("bed") ? member.getBedNo() : member.getRoomNo();
        activity.planId = member.getPlanId();
        activity.planName = row.optString("plan_name");
        activity.invoiceMuid = activity.muid;
        if (activity.image.equals("1")) {
            Picasso.with(activity).load("https://www.lodging-portal.example/upload/" + activity.mid + ".jpg")
                    .placeholder(R.drawable.user).into(activity.userImage);
        }
        activity.loadInvoices(activity.mid, activity.planId, activity.memId, activity.progressBar, activity.invoiceList,
                activity.noInvoiceView, activity.prefix, activity.bedno, activity.roomno);
    }
}
