/*
 * Registers an IM channel and a VOIP channel under one group, and posts notifications that open
 * MainActivity carrying an OfflineCustomBean extra. sendNotification recreates the channels on
 * every call and builds a notification only on Android O or later, so nothing is posted below O.
 * Notifications on the VOIP channel also get a full-screen intent. Ids are either given by the
 * caller or taken from a static counter.
 */
package com.dorsanix.client.component.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.bean.OfflineCustomBean;

public class NotificationManager {

    public interface Channel{
        String MESSAGE      = "IM";
        String MESSAGE_DESC = "IM消息";
        String VOIP         = "VOIP";
        String VOIP_DESC    = "VOIP音视频消息";

    }

    private static final String GROUP_TED_PARK = "tedPark";

    public static final int VOIP_NOTIFICATION_ID = 10086;
    /**
     * Counter starting at 1, used and then incremented by the overload that takes no id.
     */
    public static volatile int NOTIFICATION_ID = 1;

    private NotificationManager() {}

    public static void createChannel(Context context) {
        NotificationChannelGroup group = null;
        AudioAttributes audioAttributes = null;
        // These ringtone-usage attributes go with the custom sound on the VOIP channel.
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
        }
        if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.O) {
            group = new NotificationChannelGroup(GROUP_TED_PARK, GROUP_TED_PARK);
        }
        // The group is registered before the channels that name it through setGroup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getManager(context).createNotificationChannelGroup(group);
        }

        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O) {

            NotificationChannel msg = new NotificationChannel(Channel.MESSAGE,
                    Channel.MESSAGE_DESC, android.app.NotificationManager.IMPORTANCE_HIGH);
            msg.setDescription(Channel.MESSAGE_DESC);
            msg.setGroup(GROUP_TED_PARK);
            msg.setLightColor(Color.GREEN);
            msg.enableLights(true);

            //震动
            msg.enableVibration(true);
            msg.setVibrationPattern(new long[]{100, 200, 300, 400});
            msg.setImportance(android.app.NotificationManager.IMPORTANCE_HIGH);
            msg.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Creating a channel whose id already exists does not fail, which lets
            // sendNotification call createChannel on every post.
            getManager(context).createNotificationChannel(msg);

            NotificationChannel voip = new NotificationChannel(Channel.VOIP,
                    Channel.VOIP_DESC, android.app.NotificationManager.IMPORTANCE_HIGH);
            voip.setDescription(Channel.VOIP_DESC);
            voip.setGroup(GROUP_TED_PARK);
            voip.enableLights(true);
            voip.enableVibration(true);
            voip.setVibrationPattern(new long[] {100, 200, 300, 400});
            voip.setLightColor(Color.BLUE);
            voip.setImportance(android.app.NotificationManager.IMPORTANCE_HIGH);
            // The ring sound is taken from the app's raw resources through an android.resource URI
            // built from the package name.
            voip.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/"+ R.raw.ring),audioAttributes);
            voip.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager(context).createNotificationChannel(voip);
        }
    }

    private static android.app.NotificationManager getManager(Context context) {
        return (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void deleteChannel(Context context, String channel) {
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            getManager(context).deleteNotificationChannel(channel);
        }
    }

    public static void sendNotification(Context context, int id, String channel, String title, String msg, OfflineCustomBean bean) {
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            createChannel(context);
        }
        Notification.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("imNotifyMsg",bean);
            // The notification id doubles as the request code, so each id gets its own
            // PendingIntent, and FLAG_UPDATE_CURRENT replaces the bean extra when an id is reused.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
             builder = new Notification.Builder(context, channel)
                            .setContentTitle(title)
                            .setContentText(msg)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(getSmallIcon())
                            .setAutoCancel(true);
        }
        // The builder stays null below Android O, so the call returns without posting.
        if (builder == null) {
            return;
        }

        // Only the VOIP channel gets the full-screen intent. Other channels post an ordinary
        // notification.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Channel.VOIP.equals(channel)) {
            builder.setFullScreenIntent(getFullScreenIntent(context), true);
        }
        // Posting with an id that is already showing replaces that notification.
        getManager(context).notify(id, builder.build());
    }

    public static void sendNotification(Context context, String channel, String title, String msg, OfflineCustomBean bean){
        // Post-increment means the first call uses id 1, the next uses 2, and so on.
        sendNotification(context, NOTIFICATION_ID++, channel, title, msg, bean);
    }

    public static void cancelNotification(Context context, int id) {
        getManager(context).cancel(id);
    }

    // 全屏通知对应的跳转，打开主界面
    private static PendingIntent getFullScreenIntent(Context context) {
        Intent fullScreenIntent = new Intent(context, MainActivity.class);
        fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // All full-screen intents share request code 0, so FLAG_UPDATE_CURRENT makes them one
        // PendingIntent. The flags start MainActivity in a fresh task.
        return PendingIntent.getActivity(context, 0, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // 使用系统自带的通知小图标
    private static int getSmallIcon() {
        return android.R.drawable.stat_notify_chat;
    }
}
