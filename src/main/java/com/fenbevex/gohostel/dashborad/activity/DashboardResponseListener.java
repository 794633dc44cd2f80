package com.fenbevex.gohostel.dashborad.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.core.main.home.dash.DashAdapter;
import app.core.main.home.dash.DashItem;

/**
 * Caches dashboard.php's counts in "appDash" (each key with a "d" in front, as onCreate and the
 * message sheets read them), shows them on the dash tiles the home permission allows and the
 * toolbar's message badges.
 */
class DashboardResponseListener implements Response.Listener<String> {
    private static final String[] KEYS = {"live_member", "total_member", "expired_member", "mem_exp_1_3", "mem_exp_4_7",
            "mem_exp_8_15", "total_collection", "due_amount", "due_amount_reminder", "birthdays", "anniversarys",
            "todayfollowup", "crd_msg", "lft_msg", "usd_msg", "crd_w_msg", "lft_w_msg", "usd_w_msg"};
    private final MainActivity activity;

    DashboardResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressBar.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        JSONObject counts;
        try {
            counts = new JSONObject(response);
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong, try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences.Editor editor = activity.getSharedPreferences("appDash", Context.MODE_PRIVATE).edit();
        for (String key : KEYS) {
            editor.putString("d" + key, counts.optString(key, "0"));
        }
        editor.apply();

        activity.liveMemberCount = counts.optString("live_member", "0");
        activity.totalMemberCount = counts.optString("total_member", "0");
        activity.expiredMemberCount = counts.optString("expired_member", "0");
        activity.expiry1to3Count = counts.optString("mem_exp_1_3", "0");
        activity.expiry4to7Count = counts.optString("mem_exp_4_7", "0");
        activity.expiry8to15Count = counts.optString("mem_exp_8_15", "0");
        activity.totalCollection = counts.optString("total_collection", "0");
        activity.dueAmount = counts.optString("due_amount", "0");
        activity.dueAmountReminder = counts.optString("due_amount_reminder", "0");
        activity.birthdayCount = counts.optString("birthdays", "0");
        activity.anniversaryCount = counts.optString("anniversarys", "0");
        activity.todayFollowupCount = counts.optString("todayfollowup", "0");
        activity.creditMsgCount = counts.optString("crd_msg", "0");
        activity.leftMsgCount = counts.optString("lft_msg", "0");
        activity.usedMsgCount = counts.optString("usd_msg", "0");

        activity.dashItems = new ArrayList<>();
        activity.dashItems.add(new DashItem("live", "Live Members", activity.liveMemberCount));
        activity.dashItems.add(new DashItem("total", "Total Members", activity.totalMemberCount));
        activity.dashItems.add(new DashItem("expired", "Expired", activity.expiredMemberCount));
        activity.dashItems.add(new DashItem("expired13", "Expiring in 1-3 Days", activity.expiry1to3Count));
        activity.dashItems.add(new DashItem("expired47", "Expiring in 4-7 Days", activity.expiry4to7Count));
        activity.dashItems.add(new DashItem("expired815", "Expiring in 8-15 Days", activity.expiry8to15Count));
        activity.dashItems.add(new DashItem("collection", "Total Collection", activity.totalCollection));
        activity.dashItems.add(new DashItem("due", "Due Amount", activity.dueAmount));
        activity.dashItems.add(new DashItem("dAmtReminder", "Due Reminders", activity.dueAmountReminder));
        activity.dashItems.add(new DashItem("birthday", "Birthdays", activity.birthdayCount));
        activity.dashItems.add(new DashItem("anni", "Anniversaries", activity.anniversaryCount));
        activity.dashItems.add(new DashItem("followup", "Today's Follow-ups", activity.todayFollowupCount));
        // Tile i shows only when flag i + 1 of the home permission entry is "1".
        String[] home = activity.homePermission.split(",");
        for (int i = activity.dashItems.size() - 1; i >= 0; i--) {
            if (!home[i + 1].equals("1")) {
                activity.dashItems.remove(i);
            }
        }
        activity.dashAdapter = new DashAdapter(activity, activity.dashItems);
        activity.dashRecyclerView.setAdapter(activity.dashAdapter);

        activity.noLibraryLayout.setVisibility(View.GONE);
        activity.noInternetLayout.setVisibility(View.GONE);
        activity.dashLayout.setVisibility(View.VISIBLE);

        activity.smsIcon.setVisibility(View.VISIBLE);
        activity.cartBadge.setVisibility(View.VISIBLE);
        activity.cartBadge.setText(activity.leftMsgCount);
        activity.whatsappIcon.setVisibility(View.VISIBLE);
        activity.whatsappBadge.setVisibility(View.VISIBLE);
        activity.whatsappBadge.setText(counts.optString("lft_w_msg", "0"));
    }
}
