/*
 * Stand-in for the AppBrain ad network's SDK: only the members AppFactory calls. Each call writes
 * one line to the log under the tag "AppBrain" and shows nothing.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {

	private static final String TAG = "AppBrain";

	private static final AppBrain ads = new AppBrain();

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static AppBrain getAds() {
		return ads;
	}

	/**
	 * The real SDK opens a full-screen ad here; this stub starts no activity, so tests see a press
	 * only through this log line.
	 */
	public void showInterstitial(Context context) {
		Log.i(TAG, "showInterstitial");
	}

	public void shouldShowInterstitial(Context context) {
		Log.i(TAG, "shouldShowInterstitial");
	}
}
