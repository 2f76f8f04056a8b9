// Stand-in for the ad network's listener type (see UnityAds): the callbacks MainActivity
// overrides.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
	void onFetchFailed();
	void onFetchCompleted();
	void onVideoCompleted(String rewardItemKey, boolean skipped);
	void onVideoStarted();
	void onHide();
	void onShow();
}
