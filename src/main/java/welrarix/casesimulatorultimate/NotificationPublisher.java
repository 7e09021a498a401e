/*
 * Receives a scheduled broadcast and posts one of two prepared notifications, chosen by the
 * "notification-id" extra, only when enough time has passed since LAST_ACTION and notification
 * permission is granted.
 */
package welrarix.casesimulatorultimate;

import android.Manifest;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class NotificationPublisher extends BroadcastReceiver
{

	public static final int DEFAULT_ID = 0;

	@Override
	public final void onReceive(Context context,Intent intent)
	{
		int notificationId = intent.getIntExtra("notification-id", NotificationPublisher.DEFAULT_ID);

		Notification notification;

		// Ids 1 and 2 select the factory's first and second notification; 0, a missing extra and
		// any other id do nothing.
		switch(notificationId)
		{
			case 0:
				return;
			case 1:
				notification = builders.NotificationFactory.buildFirstNotification(context);
				break;
			case 2:
				notification = builders.NotificationFactory.buildSecondNotification(context);
				break;
			default:
				return;
		}
		if(notification == null)
			return;
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		final long nowTimeMillis = System.currentTimeMillis();
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
		// A missing LAST_ACTION reads as 0, so the gap is the whole current time and the
		// notification is shown. The gap is taken against System.currentTimeMillis, so 180000
		// means three minutes when LAST_ACTION comes from the same clock.
		final long secondsFromLastInteraction = nowTimeMillis - prefs.getLong("LAST_ACTION",0);
		if(secondsFromLastInteraction > 180000L) {
			// Without POST_NOTIFICATIONS granted it returns silently. The extra doubles as the
			// notification id, so a later broadcast with the same id replaces the earlier
			// notification.
			if(ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
				return;
			notificationManager.notify(null, notificationId, notification);
		}
	}
}
