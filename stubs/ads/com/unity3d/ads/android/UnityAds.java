// Stand-in for the ad network's SDK, which is not rebuilt here: only the members MainActivity
// calls. It serves no ad, so canShow() answers false and show() shows nothing.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
	private static IUnityAdsListener listener;

	public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
	}

	public static void changeActivity(Activity activity) {
	}

	public static boolean canShow() {
		return false;
	}

	/**
	 * There is never an ad to show, so this only reports that none was fetched.
	 */
	public static boolean show() {
		if(listener != null) listener.onFetchFailed();
		return false;
	}
}
