/*
 * Turns each incoming Firebase data message into a stored record and a high-priority system
 * notification. onMessageReceived takes title and message from the data payload, saves them
 * through PolicyDatabase, then passes them to showNotification. showNotification makes sure the
 * notification channel exists on Android O and later, builds a notification that opens
 * MainActivity when tapped, and posts it. The NotificationManager is looked up once and kept in a
 * field for later calls.
 */
package com.nortanor.www.services;

import android.support.v4.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nortanor.www.MainActivity;
import com.nortanor.www.PolicyDatabase;
import com.nortanor.www.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    String channelId = "my_channel_01";
    String channelTitle = "LIC Notification";
    String defaultBody = "Your notification from the service";
    String defaultDetail = "Please check for further detail.";
    /**
     * Fetched by showNotification on its first call and reused on later calls.
     */
    private NotificationManager notificationManager;

    /**
     * Reads the "message" and "title" keys from the map returned by remoteMessage.getData(); a missing
     * key gives null. The message is saved to PolicyDatabase before it is shown, so it is kept
     * even if building the notification fails.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        String message = remoteMessage.getData().get("message");
        String title = remoteMessage.getData().get("title");
        PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
        policyDatabase.addFcmNotification(title, message);
        showNotification(title, message, this);
    }


    /**
     * Channel id and title come from string resources, not from the fields above. Both SDK
     * branches build the same notification: the newer one sets importance through the channel, the
     * older one through setPriority.
     */
    public void showNotification(String title, String message, Context context)
    {

        String notificationChannelId = context.getString(R.string.default_notification_channel_id);
        String notificationChannelTitle = context.getString(R.string.default_notification_channel_title);

        if (notificationManager == null)
        {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            NotificationChannel mChannel;
            // getNotificationChannel returns null until the channel is created, so importance and
            // vibration are set only for the first notification; on Android these channel settings
            // stay fixed after creation, so changing them here has no effect on an existing
            // channel.
            mChannel = notificationManager.getNotificationChannel(notificationChannelId);
            if (mChannel == null)
            {
                mChannel = new NotificationChannel(notificationChannelId, notificationChannelTitle, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(true);
                // Alternating wait and vibrate durations in milliseconds, starting with a 100 ms
                // wait.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }
            builder = new NotificationCompat.Builder(context, notificationChannelId);

            Intent intent = new Intent(context, MainActivity.class);

            // CLEAR_TOP closes any activities above an existing MainActivity in the task, and
            // SINGLE_TOP makes that instance receive the intent in onNewIntent instead of being
            // recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with an intent carrying no extras, so every notification shares one
            // PendingIntent that simply opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setContentText(message)
                    .setColor(Color.WHITE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        }
        else
        {
            // Below Android O the builder ignores the channel id, so importance comes from
            // setPriority at the end of this chain.
            builder = new NotificationCompat.Builder(context, notificationChannelId);

            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setContentText(message)
                    .setColor(Color.WHITE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_HIGH);
        }


        Notification notification = builder.build();
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0, notification);


    }
}
