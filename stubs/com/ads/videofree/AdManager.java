// A plain stand-in for the videofree video-ad library: shows nothing, only records the requests.
package com.ads.videofree;

import android.app.Activity;

public final class AdManager {
	public static Activity activity;
	public static AdListener listener;
	/** How many ads were asked for, so a test can see a request arrived. */
	public static int adsRequested;

	public static void init(Activity activity) {
		AdManager.activity = activity;
	}

	public static void register(AdListener listener) {
		AdManager.listener = listener;
	}

	public static void showAd() {
		adsRequested++;
	}
}
