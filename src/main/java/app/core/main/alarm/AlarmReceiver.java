/*
 * Handles an alarm broadcast by reading two counts cached in the "appDash" preferences and posting
 * one notification that reports them. Whether the "dmem_exp_1_3" key exists gates everything, so a
 * cleared cache means no reminder. On Android O and later the channel is created on every call,
 * before the notification that uses it; creating a channel that already exists is allowed. A fixed
 * notification id means each alarm replaces the previous reminder instead of adding another.
 */
package app.core.main.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fenbevex.gohostel.dashborad.activity.MainActivity;

/**
 * The dashboard's repeating alarm (every four hours from 02:00): posts a reminder of the members
 * whose plan ends in the next three days and of the dues, from the counts cached in "appDash";
 * nothing while that cache holds no counts (after logout). Tapping it opens the dashboard.
 */
public class AlarmReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "reminders";
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefsDash = context.getSharedPreferences("appDash", Context.MODE_PRIVATE);
        // Only the expiring key is checked; if it exists but the due key does not, the due count
        // shows as "0".
        if (!prefsDash.contains("dmem_exp_1_3")) {
            return;
        }
        String expiring = prefsDash.getString("dmem_exp_1_3", "0");
        String dueMembers = prefsDash.getString("ddue_amount_reminder", "0");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, MainActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later. The
        // same request code and intent each time give one shared PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle("Member reminders")
                .setContentText(expiring + " plans end within 3 days, " + dueMembers + " members have dues")
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Reusing NOTIFICATION_ID replaces an older unread reminder.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
