/*
 * Stand-in for the StartApp ad network's SDK: only the members AppFactory calls. Each call writes
 * one line to the log under the tag "StartApp" and shows nothing.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	private static final String TAG = "StartApp";

	public StartAppAd(Context context) {
		Log.i(TAG, "new StartAppAd");
	}

	/**
	 * Fetches nothing, unlike the real SDK's loadAd, so showAd here never waits on a loaded ad.
	 */
	public void loadAd() {
		Log.i(TAG, "loadAd");
	}

	public void showAd() {
		Log.i(TAG, "showAd");
	}
}
