package com.fenlavex.city;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Fired by the alarm that MainActivity.setNotification schedules: shows the notification, which
 * opens the game when tapped.
 */
public class AlarmReceiver extends BroadcastReceiver {
	protected static final String CHANNEL = "city";

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8 on, a notification needs a channel.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(title)
				.setContentText(intent.getStringExtra("text"))
				.setContentIntent(open)
				.setAutoCancel(true);
		// The type is the notification's id, so a newer one of the same type replaces it.
		manager.notify(intent.getIntExtra("type", 0), builder.build());
	}
}
