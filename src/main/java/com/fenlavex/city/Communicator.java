package com.fenlavex.city;

/**
 * What the game asks of the platform it runs on: MainActivity on Android, DesktopLauncher on the
 * desktop.
 */
public interface Communicator {
	String getLanguage();
	String getPackage();
	void openURL(String url);
	void showInterstitial();
	/**
	 * Schedules a notification mins minutes from now.
	 */
	void setNotification(String title, String text, int mins, int type);
	/**
	 * Asks a yes/no question and answers through the given callbacks.
	 */
	void confirm(ConfirmInterface confirmInterface, String question);
}
