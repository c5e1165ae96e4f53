/*
 * Holds one process-wide instance bound to an activity, which initialises the two ad SDKs and
 * preloads a full-screen ad. Static actions then use that stored activity to show a random
 * interstitial, open the store listing or publisher page, or share a text about the app. Every
 * static action does nothing until getInstance has run, and again once destroy clears the
 * instance. getInstance keeps the first activity it is given and ignores the argument on later
 * calls.
 */
package com.syrovio.studio.suit.gun.man.photo.montage.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.appbrain.AppBrain;
import com.syrovio.studio.suit.gun.man.photo.montage.R;
import com.startapp.android.publish.StartAppAd;

import java.util.Random;

public class AppFactory {

	private static AppFactory _instance;
	private Activity _activity;
	private static final String _devename="Example Publisher";

	private StartAppAd startAppAd;

	private static Random rand = new Random();

	/**
	 * Initialization of the ads
	 */
	private void initAds() {
		AppBrain.init(_activity);
		
		startAppAd = new StartAppAd(_activity);
		startAppAd.loadAd();
	}

	/**
	 * Default Constructor - private
	 */
	private AppFactory(Activity activity) {
		_activity = activity;
		initAds();
	}

	public static AppFactory getInstance(Activity activity) {
		if (_instance == null) {
			_instance = new AppFactory(activity);
		}
		return _instance;
	}

	/**
	 * Builds a separate instance that is not stored, so the static actions never use it.
	 */
	public static AppFactory getNewInstance(Activity activity) {
		return new AppFactory(activity);
	}

	/**
	 * Destroy the Instance
	 */
	public static void destroy() {
		try {
			_instance._activity = null;
			_instance.startAppAd = null;
			_instance = null;
		} catch (Exception ex) {

		}
	}

	/**
	 * Destroy this instance
	 */
	public void destroyInstance() {
		try {
			_activity = null;
			startAppAd = null;
		} catch (Exception ex) {

		}
	}

	/**
	 * More Apps to discover.
	 */
	public static void showMoreApps() {
		// nextInt(4) yields 0 to 3: values 0 and 3 show the preloaded ad, and 1 and 2 show an
		// AppBrain interstitial, so each path gets about half of the calls.
		if (_instance != null && _instance._activity != null) {
			int ad = rand.nextInt(4);

			if (ad == 0) {
				_instance.showStartApp();
			} else if (ad == 1) {
				AppBrain.getAds().showInterstitial(_instance._activity);
			} else if (ad == 2) {
				AppBrain.getAds().showInterstitial(_instance._activity);
			} else {
				_instance.showStartApp();
			}

		}
	}

	private void showStartApp() {
		// After destroyInstance clears the ad, this call only recreates and preloads it without
		// calling showAd; the next call shows it.
		if (startAppAd == null) {
			startAppAd = new StartAppAd(_activity);
			startAppAd.loadAd();
			AppBrain.getAds().shouldShowInterstitial(_activity);
		} else {
			// Loading again after showing keeps an ad ready for the next call.
			startAppAd.showAd();
			startAppAd.loadAd();
		}
	}

	/**
	 * ratingAndReview
	 */
	public static void rateUs() {
		if (_instance != null && _instance._activity != null) {
			// The market: scheme opens the store app; if starting it throws, the web listing for
			// the same package is opened instead.
			try {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ _instance._activity.getPackageName()));
				_instance._activity.startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ _instance._activity.getPackageName()));
				_instance._activity.startActivity(intent);
			}
		}
	}

	/**
	 * Other Apps from Us
	 */
	public static void moreOur() {

		if (_instance != null && _instance._activity != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:" + _devename));
				_instance._activity.startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id="
								+ _devename));
				_instance._activity.startActivity(intent);
			}

		}

	}

	/**
	 * Share the App with others
	 */
	public static void shareApps() {

		if (_instance != null && _instance._activity != null) {
			try {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Try This Awesome "
								+ _instance._activity
										.getString(R.string.app_name));
				sharingIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Hey Check out this awesome  "
										+ _instance._activity
												.getString(R.string.app_name)
										+ "app \nNow available on Google play store,You can also download it from \"https://play.google.com/store/apps/details?id="
										+ _instance._activity.getPackageName()
										+ "\" \n ");

				// Wrapped in a chooser so the user picks the target app; any failure is swallowed.
				_instance._activity.startActivityForResult(
						Intent.createChooser(sharingIntent, "Share via"), 200);
			} catch (Exception ex) {
			}
		}

	}
}
