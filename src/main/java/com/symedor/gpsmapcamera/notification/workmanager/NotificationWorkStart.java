/*
 * Posts one reminder notification each time the work runs, then reports success. On Android 8.0
 * and later it first registers the reminder channel, which the system requires before posting to
 * it; creating an existing channel again is harmless. Tapping the notification opens
 * SplashActivity and dismisses the notification.
 */
package com.symedor.gpsmapcamera.notification.workmanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.activities.SplashActivity;

public class NotificationWorkStart extends Worker {

    private static final String CHANNEL_ID = "reminder";

    public NotificationWorkStart(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // CLEAR_TASK together with NEW_TASK discards the activities already in the app's task, so
        // the splash screen starts on an empty back stack.
        Intent intent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id 1 makes a later run replace the earlier reminder instead of adding a second
        // one.
        NotificationManagerCompat.from(context).notify(1, builder.build());
        return Result.success();
    }
}
