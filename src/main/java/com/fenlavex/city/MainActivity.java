/*
 * Android entry point that hosts the Game view and answers its Communicator calls with platform
 * services. onCreate reads the device language, picks the dialog button labels, starts UnityAds,
 * sets up a full-screen window and wraps the libGDX view in a RelativeLayout. The game then calls
 * back for yes/no dialogs, store links, interstitials, its package name and scheduled
 * notifications, which are delivered later to AlarmReceiver.
 */
package com.fenlavex.city;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AndroidApplication implements Communicator {
	View gameView;
	Context context;
	RelativeLayout layout;
	
	String language = "", str_yes, str_no;
	
	/**
	 * Passed to UnityAds.init; all of its callbacks are empty, so ad events leave game state
	 * unchanged.
	 */
	private final IUnityAdsListener unityListener = new IUnityAdsListener() {

		@Override
		public void onFetchFailed() {

		}

		@Override
		public void onFetchCompleted() {
	
		}

		@Override
		public void onVideoCompleted(String rewardItemKey, boolean skipped) {
	
		}

		@Override
		public void onVideoStarted() {
	
		}

		@Override
		public void onHide() {
	
		}

		@Override
		public void onShow() {
	
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        language = Locale.getDefault().getLanguage();
        
        // Must run before any confirm call, because str_yes and str_no stay null until it does.
        setLanguage();
        
        UnityAds.init(this, "YOUR_UNITY_GAME_ID", unityListener);
        
		// requestWindowFeature has to come before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
		//fullscreen
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
	    						WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	        
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
		layout = new RelativeLayout(this);
		
		// initializeForView starts libGDX with a Game that keeps this activity as its
		// Communicator.
		gameView = initializeForView(new Game(this));
		
		layout.addView(gameView);
		
		setContentView(layout);
		
		context = getApplicationContext();
        
    }
    
    @Override
    public void onResume() {
    	super.onResume();

    	// Passes this activity to UnityAds again on every resume.
    	UnityAds.changeActivity(this);
    }
    
    @Override
    public void openURL(String url) {
    	Intent viewIntent = new Intent("android.intent.action.VIEW", 
    			Uri.parse(url));
    			startActivity(viewIntent);
    }
    
    @Override
    public void showInterstitial() {
    	// Does nothing when no ad is ready to show.
    	if(UnityAds.canShow()) {
    		UnityAds.show();
    	}
    }
    
    @Override
    public String getPackage() {
    	return getApplicationContext().getPackageName();
    }
    
    public void setLanguage() {
    	// Matches on the locale's language code with contains; any unlisted language falls back to
    	// English.
    	if(language.contains("pt")) { //portuguese
    		str_yes = "Sim";
    		str_no = "Não";
    	}
    	else if(language.contains("es")) { //spanish
    		str_yes = "Sí";
    		str_no = "No";
    	}
    	else if(language.contains("ru")) { //russian
    		str_yes = "Да";
    		str_no = "Нет";
    	}
    	else if(language.contains("pl")) { //polish
    		str_yes = "Tak";
    		str_no = "Nie";
    	}
    	else if(language.contains("th")) { //thai
    		str_yes = "ใช่";
    		str_no = "ไม่";
    	}
    	else if(language.contains("de")) { //german
    		str_yes = "Ja";
    		str_no = "Nein";
    	}
    	else { //english
    		str_yes = "Yes";
    		str_no = "No";
    	}
    }
    
    @Override
    public String getLanguage() {
    	return language;
    }
    
    @Override
    public void setNotification(String title, String text, int mins, int type) {
    	Calendar cal = Calendar.getInstance();
    	// The fire time is now plus mins minutes; for example, mins 30 schedules the alarm half an
    	// hour ahead.
    	cal.add(Calendar.MINUTE, mins);
    	
    	Intent intent = new Intent(this, AlarmReceiver.class);
    	intent.putExtra("title", title);
    	intent.putExtra("text", text);
    	intent.putExtra("type", type);
    	// The fixed request code together with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a
    	// new call replaces the pending alarm and its extras instead of adding a second one.
    	PendingIntent sender = PendingIntent.getBroadcast(this, 192213, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
    	
    	// RTC_WAKEUP fires at the wall-clock time even while the device is asleep.
    	am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
    }
    
    @Override
    public void confirm(final ConfirmInterface confirmInterface, final String question) {
    	// The game calls this from its render thread; posting to the view builds the dialog on the
    	// UI thread, where the yes and no callbacks also run.
    	gameView.post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(question);
				builder.setPositiveButton(str_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						confirmInterface.yes();
						dialog.cancel();
					}
				});
				builder.setNegativeButton(str_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						confirmInterface.no();
						dialog.cancel();
					}
				});
				builder.create();
				builder.show();
			}
		});
    }
}
