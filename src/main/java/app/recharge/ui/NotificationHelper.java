/*
 * Wraps a Context to post notifications on one app-wide channel. The constructor registers that
 * channel on Android 8.0 (API 26) and later, and showNotification builds each notification against
 * the same channel id, so the channel exists before anything is posted. Tapping a notification
 * opens AllNoticeActivity with the given user key as an extra.
 */
package app.recharge.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import fendaRia.v3.maxtopup.AllNoticeActivity;
import fendaRia.v3.maxtopup.R;

public class NotificationHelper extends ContextWrapper {

    private String channelDescription;
    private String channelName;
    private String channelId;

    public NotificationHelper(Context base) {
        super(base);

        channelName = getResources().getString(R.string.app_name);
        // The channel id and its visible name both come from the app_name string, so every
        // notification posted here shares one channel.
        channelId = getResources().getString(R.string.app_name);
        channelDescription = channelName + "  Channel.";

        // Channels only exist from API 26; on older versions the priority and sound set in
        // showNotification decide how the notification is presented.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }
    }

    public void showNotification(int notificationId, int number,String title, String body, String userKey) {
        Intent intent = new Intent(this, AllNoticeActivity.class);
        intent.putExtra("KEY_userKey", userKey);
        // The notification id doubles as the PendingIntent request code, so each id gets its own
        // intent; FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same id,
        // e.g. two notices both posted with id 7 open the activity with the second user key.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(Color.WHITE)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

            .setStyle(new NotificationCompat.BigTextStyle()
                .setSummaryText("summary")
                .setBigContentTitle(title)
                .bigText(body))

            .setContentTitle(title)
            .setContentText(body)
            .setNumber(number)

            .setContentIntent(contentIntent);

        // Posting with an id that is already shown replaces that notification instead of adding a
        // new one.
        NotificationManagerCompat.from(this).notify(notificationId, builder.build());
    }
}
