// A plain stand-in for the sizgames SuperAds library: shows nothing, only records the requests.
package com.sizgames.superads;

import android.app.Activity;

public final class SuperAdsManager {
	public static Activity activity;
	public static String appId;
	/** The last ad asked for ("interstitial", "exit", "share" or "rate"), so a test can see it. */
	public static String lastRequest;

	public static void init(Activity activity) {
		SuperAdsManager.activity = activity;
	}

	public static void setAppId(String appId) {
		SuperAdsManager.appId = appId;
	}

	public static void showInterstitial() {
		lastRequest = "interstitial";
	}

	public static void showExitAd() {
		lastRequest = "exit";
	}

	public static void showShareAd() {
		lastRequest = "share";
	}

	public static void showRateAd() {
		lastRequest = "rate";
	}
}
