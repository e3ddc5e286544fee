/*
 * Runs a started service that puts itself in the foreground with a notification whose title, text
 * and tap target come from the start intent's extras. It also records in a static flag whether it
 * is running. onStartCommand reads the three extras, posts the notification through
 * startNotification and then sets the flag; onDestroy clears it. createTargetIntent resolves the
 * tap target from a class name. It falls back to the package's launch intent, or else to a
 * MAIN/LAUNCHER intent limited to this package. Below API 26 no notification is posted, yet the
 * flag is still set.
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
import com.dorsanix.client.component.utils.LogUtil;

public class AppKeepAliveService extends Service {

    /**
     * Written only through setIsRunning: true after a non-null start command has been handled,
     * false again once onDestroy runs.
     */
    public static boolean IS_RUNNING = false;
    /**
     * Reused by every startForeground call, so repeated start commands update the same
     * notification instead of adding new ones; startForeground requires a nonzero ID.
     */
    private static final int ID = 0x1111;
    private final String NOTIFICATION_CHANNEL_ID = "com.dorsanix.client.component.service.AppKeepAliveService";
    private final String NOTIFICATION_CHANNEL_NAME = "com.dorsanix.client.component.service.channel_name_alive";
    private final String NOTIFICATION_CHANNEL_DESC = "com.dorsanix.client.component.service.channel_desc_alive";

    public static synchronized void setIsRunning(boolean isRunning){
        IS_RUNNING = isRunning;
    }

    /**
     * Extra keys read in onStartCommand; a missing title or description extra yields null text,
     * and a missing target class falls back to the launch activity.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_DESC = "extra_desc";
    public static final String EXTRA_TARGET_CLASS = "extra_target_class";


    public AppKeepAliveService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service after killing it; in that
        // case the notification and the running flag are left untouched.
        if(intent == null){
            return super.onStartCommand(intent, flags, startId);
        }
        String startTitle = intent.getStringExtra(EXTRA_TITLE);
        String startDesc = intent.getStringExtra(EXTRA_DESC);
        String targetClass = intent.getStringExtra(EXTRA_TARGET_CLASS);
        startNotification(startTitle, startDesc, targetClass);
        // Set even when startNotification failed, because that method catches its own exceptions
        // and does not report failure.
        setIsRunning(true);
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        setIsRunning(false);
    }

    public void startNotification(String startTitle, String startDesc, String targetClass) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent notificationIntent = createTargetIntent(targetClass);
                // These flags replace any flags already on the intent, including those on the
                // launch intent returned by createTargetIntent.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT means a later start reuses the same
                // pending intent and overwrites its extras with the new target.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_alt))
                        .setSmallIcon(R.drawable.icon_alt)
                        .setContentTitle(startTitle)
                        .setContentText(startDesc)
                        .setContentIntent(pendingIntent)
                        .build();
                // The channel must exist before startForeground, or the notification cannot be
                // shown on API 26 and above; creating it again with the same ID on later starts
                // does not add a second channel.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
                startForeground(ID, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("AppKeepAliveService.startNotification() error: " + e.getMessage());
        }
    }

    private Intent createTargetIntent(String targetClass) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        // Three outcomes: a loadable class gives an explicit intent to it; an unknown class or a
        // null or empty name gives the package's launch intent; if the package has none, a
        // MAIN/LAUNCHER intent scoped to this package is built instead.
        if (targetClass != null && !targetClass.isEmpty()) {
            try {
                // Needs a fully qualified class name that this process's class loader can find; a
                // short name throws ClassNotFoundException and takes the fallback path.
                Class<?> clazz = Class.forName(targetClass);
                intent.setClass(this, clazz);
            } catch (ClassNotFoundException e) {
                // 如果指定的类找不到，使用默认的启动Activity
                Intent defaultIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (defaultIntent != null) {
                    return defaultIntent;
                } else {
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setPackage(getPackageName());
                    return intent;
                }
            }
        } else {
            // 如果没有指定目标类，使用默认的启动Activity
            Intent defaultIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (defaultIntent != null) {
                return defaultIntent;
            } else {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage(getPackageName());
                return intent;
            }
        }
        
        // Reached only when the named class was found, so the explicit intent with its flags is
        // returned.
        return intent;
    }
}
