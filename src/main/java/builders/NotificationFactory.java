/*
 * Builds reminder notifications on one channel. Both public builders pass a string id to build,
 * which ensures the channel exists, wraps the app's launch intent in a PendingIntent and returns a
 * finished Notification. It does not post the notification.
 */
package builders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import welrarix.casesimulatorultimate.R;

/**
 * Builds the two reminder notifications that NotificationPublisher posts: the first says the
 * daily reward is ready, the second that new missions are out. Either one opens the app.
 */
public final class NotificationFactory {

    public static final String CHANNEL_ID = "reminders";

    public static Notification buildFirstNotification(Context context) {
        return build(context, R.string.notification_daily_reward);
    }

    public static Notification buildSecondNotification(Context context) {
        return build(context, R.string.notification_missions);
    }

    private static Notification build(Context context, int textId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Runs on every build. Creating a channel with an id that already exists does not add a
        // second channel; it only updates the existing one's name.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_IMMUTABLE is required from Android 12 on. With request code 0 and
        // FLAG_UPDATE_CURRENT, both notifications share one PendingIntent and refresh it.
        PendingIntent pending = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification once it is tapped.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_indicator)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(textId))
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
    }
}
