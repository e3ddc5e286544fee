/*
 * Promotes itself to a foreground service as soon as it is created, showing a fixed screen-share
 * notification whose tap opens the app's launch activity. The notification is posted once per
 * creation in onCreate, not on each start command, and binding is rejected. Below API 26 nothing
 * is posted.
 */
package com.dorsanix.client.component.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.dorsanix.client.component.R;

public class MediaService extends Service {

    private final String NOTIFICATION_CHANNEL_ID = "com.dorsanix.client.component.service.MediaService";
    private final String NOTIFICATION_CHANNEL_NAME = "com.dorsanix.client.component.service.channel_name";
    private final String NOTIFICATION_CHANNEL_DESC = "com.dorsanix.client.component.service.channel_desc";

    public MediaService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startNotification();
    }

    public void startNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Launch intent of this package, used unchanged as the tap target; unlike the
            // keep-alive service, no flags are added.
            Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_alt))
                    .setSmallIcon(R.drawable.icon_alt)
                    .setContentTitle(getText(R.string.txt_screen_share))
                    .setContentText(getText(R.string.txt_screen_share2))
                    .setContentIntent(pendingIntent)
                    .build();
            // Created before startForeground, because on API 26 and above a notification on a
            // channel that does not exist is not shown.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // Uses the fixed nonzero ID 1, so re-creating the service replaces the same
            // notification rather than adding another.
            startForeground(1, notification);
        }
    }
}
