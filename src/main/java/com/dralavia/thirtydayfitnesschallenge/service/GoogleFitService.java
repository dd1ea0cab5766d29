/*
 * On each start command, a background thread builds a Google API client for the Fit sessions and
 * history APIs and blocks for up to 60 seconds while it connects. On success it logs the current
 * day's workout from WorkoutDao; on failure it logs the error code. The thread then disconnects
 * the client and stops the service only for its own start id, so an earlier start that finishes
 * late does not cut short a later one.
 */
package com.dralavia.thirtydayfitnesschallenge.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cylalor.thirtydaylib.db.WorkoutDao;
import com.cylalor.thirtydaylib.model.Day;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;

import java.util.concurrent.TimeUnit;

/**
 * Started by the result page after a Google Fit connection: connects on a worker thread and sends
 * the latest workout, then stops. The Fit stand-in never connects, so the send is only logged.
 */
public class GoogleFitService extends Service {
    private static final String TAG = "GoogleFitService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // blockingConnect must not run on the main thread, so the work moves to a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendLatestWorkout();
                stopSelf(startId);
            }
        }).start();
        // Not sticky: if the process is killed mid-work, the system does not restart the service.
        return START_NOT_STICKY;
    }

    private void sendLatestWorkout() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Fitness.SESSIONS_API);
        builder.addApi(Fitness.HISTORY_API);
        GoogleApiClient client = builder.build();
        ConnectionResult result = client.blockingConnect(60, TimeUnit.SECONDS);
        if (result.getErrorCode() == ConnectionResult.SUCCESS) {
            Day day = WorkoutDao.getCurrentDay(this);
            // getCurrentDay can return null, and then nothing is logged.
            if (day != null) {
                Log.i(TAG, "would send workout: start " + day.startTime + ", duration " + day.getDuration()
                        + " ms, category " + day.getType() + ", level " + day.level + ", day " + day.day);
            }
        } else {
            Log.i(TAG, "Google Fit not connected: error " + result.getErrorCode());
        }
        // Reached on both branches, so the client is released whether or not the connection
        // succeeded.
        client.disconnect();
    }
}
