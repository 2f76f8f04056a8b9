package com.fenlavex.city;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * The desktop start: the game in an 800x480 window. It is the desktop's Communicator, as
 * MainActivity is Android's; the desktop has no ad network or notification tray, so those only
 * log what was asked.
 */
public class DesktopLauncher implements Communicator {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("City");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new Game(new DesktopLauncher()), config);
	}

	@Override
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	@Override
	public String getPackage() {
		return "com.fenlavex.city";
	}

	@Override
	public void openURL(String url) {
		Gdx.app.log("DesktopLauncher", "open " + url);
		Gdx.net.openURI(url);
	}

	@Override
	public void showInterstitial() {
		Gdx.app.log("DesktopLauncher", "interstitial asked for");
	}

	@Override
	public void setNotification(String title, String text, int mins, int type) {
		Gdx.app.log("DesktopLauncher", "notification in " + mins + " min: " + title + ": " + text);
	}

	@Override
	public void confirm(final ConfirmInterface confirmInterface, final String question) {
		// The dialog waits for its answer on its own thread, so the game keeps running; the
		// answer is handed back to the game's thread.
		new Thread(new Runnable() {
			public void run() {
				final boolean yes = JOptionPane.showConfirmDialog(null, question, "City", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						if(yes) confirmInterface.yes();
						else confirmInterface.no();
					}
				});
			}
		}).start();
	}
}
