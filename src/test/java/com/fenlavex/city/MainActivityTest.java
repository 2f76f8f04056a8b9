/*
 * Starts MainActivity under Robolectric with a chosen default locale and checks the platform side
 * of Communicator. It covers the yes/no dialog and its labels, the alarm-backed notification and
 * the store link. Dialog clicks and alarm deliveries are posted to the main looper, so each step
 * idles that looper before checking results.
 */
package com.fenlavex.city;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Android start and its jobs: dialogs, the notification and store links.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The locale is captured when the test instance is made, before start changes it.
	 */
	final Locale deviceLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		// Locale.setDefault is JVM-wide, so restoring it keeps one test's language from leaking
		// into the next.
		Locale.setDefault(deviceLocale);
	}

	MainActivity start(String language) {
		// The default locale is set before the activity is built, so the activity's language
		// choice during setup sees it.
		Locale.setDefault(new Locale(language));
		// setup drives the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	AlertDialog ask(MainActivity activity, ConfirmInterface answer) {
		activity.confirm(answer, "?");
		// The dialog is shown through the main looper, so it exists only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog)ShadowAlertDialog.getLatestDialog();
	}

	void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The button's listener and the ConfirmInterface callback run on the looper, so the verify
		// that follows needs this idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void confirmAsksWithTheLanguagesYesAndNo() {
		MainActivity activity = start("en");
		assertEquals("com.fenlavex.city", activity.getPackage());
		ConfirmInterface answer = mock(ConfirmInterface.class);
		AlertDialog dialog = ask(activity, answer);
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// The positive button maps to yes and the negative button to no.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		verify(answer).yes();

		// The same mock is reused, so verify(answer).no() counts this second dialog's answer
		// alone.
		dialog = ask(activity, answer);
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		verify(answer).no();
	}

	@Test
	public void anotherLanguageGivesItsOwnLabels() {
		AlertDialog dialog = ask(start("ru"), mock(ConfirmInterface.class));
		// With a Russian locale, both button labels come from that language.
		assertEquals("Да", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("Нет", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void theNotificationIsScheduledAndShownWhenTheAlarmFires() throws Exception {
		MainActivity activity = start("en");
		long now = System.currentTimeMillis();
		// This schedules for 15 minutes with type 0, which AlarmReceiver then uses as the
		// notification id.
		activity.setNotification("City", "Done!", 15, 0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager)activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Expected is now + 900000 ms, within 5000 ms for the time taken between reading the clock
		// and scheduling.
		assertEquals(now + 15 * 60 * 1000, alarm.getTriggerAtMs(), 5000);
		// The PendingIntent keeps the intent it was built from, so the extras handed to the
		// receiver can be read before the alarm fires.
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("Done!", intent.getStringExtra("text"));
		assertEquals(0, intent.getIntExtra("type", -1));

		// Sending the operation delivers the broadcast as the alarm would, and idling lets
		// AlarmReceiver.onReceive run.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only one notification was posted, so it is the first one.
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("City", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Done!", shown.extras.getString(Notification.EXTRA_TEXT));
		// The notification's tap intent names MainActivity, so opening it returns to the game.
		assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void storeLinksOpenTheStorePage() {
		MainActivity activity = start("en");
		// A market link is handed to the system as a VIEW intent, not opened in a browser by the
		// activity.
		activity.openURL("market://details?id=com.fenlavex.city");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.fenlavex.city", view.getDataString());
	}
}
