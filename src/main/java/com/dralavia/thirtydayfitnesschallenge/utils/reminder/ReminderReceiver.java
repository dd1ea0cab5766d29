/*
 * On each alarm, makes sure the channel exists and posts one auto-cancelling notification. Tapping
 * it opens IndexActivity, and its settings action opens SettingReminder with from_notification
 * set. It then asks ReminderManager for the next alarm. ReminderManager sets one-shot alarms, so
 * this final rescheduling is what keeps reminders repeating.
 */
package com.dralavia.thirtydayfitnesschallenge.utils.reminder;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.dralavia.thirtydayfitnesschallengepro.IndexActivity;
import com.dralavia.thirtydayfitnesschallengepro.R;
import com.dralavia.thirtydayfitnesschallengepro.activity.SettingReminder;

/**
 * Fired by the reminder alarm: shows the workout notification and sets the next alarm.
 */
public class ReminderReceiver extends BroadcastReceiver {

    /**
     * A fixed id, so a new alarm replaces an earlier notification that is still showing instead of
     * adding another.
     */
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // On API 26+ a notification posted to a channel that doesn't exist is not shown, so the
        // channel is ensured before notifying.
        new ReminderInitializer(context).init();

        Intent openIntent = new Intent(context, IndexActivity.class);
        // NEW_TASK is required because the activity is started from a receiver, outside any
        // activity.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent settingIntent = new Intent(context, SettingReminder.class);
        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingIntent.putExtra("from_notification", true);
        PendingIntent settingPendingIntent = PendingIntent.getActivity(context, 1, settingIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ReminderInitializer.CHANNEL_ID)
                .setSmallIcon(R.drawable.rem_ic_notification)
                .setContentTitle(context.getString(R.string.rem_notification_title))
                .setContentText(context.getString(R.string.rem_notification_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .addAction(R.drawable.rem_ic_notification, context.getString(R.string.rem_settings), settingPendingIntent);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());

        ReminderManager.getInstance().scheduleReminders(context);
    }
}
