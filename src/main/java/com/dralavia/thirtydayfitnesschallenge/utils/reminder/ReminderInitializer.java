/*
 * Registers the notification channel that ReminderReceiver posts to, under CHANNEL_ID with default
 * importance. Below API 26 there are no channels, so init does nothing.
 */
package com.dralavia.thirtydayfitnesschallenge.utils.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dralavia.thirtydayfitnesschallengepro.R;

/**
 * Prepares what reminder notifications need: their channel (API 26+).
 */
public class ReminderInitializer {

    public static final String CHANNEL_ID = "rem_workout";

    private Context context;

    public ReminderInitializer(Context context) {
        // Keeping the application context means this object never holds on to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.rem_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Creating a channel that already exists is harmless, which lets the receiver call
                // init on every alarm.
                manager.createNotificationChannel(channel);
            }
        }
    }
}
