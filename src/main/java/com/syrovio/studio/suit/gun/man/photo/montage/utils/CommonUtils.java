/*
 * Static helpers tied to a calling activity: sharing an image file through a chooser, blocking use
 * with an undismissable dialog when external storage is not mounted, and showing a rate-the-app
 * prompt. The prompt is driven partly by chance and partly by a launch count and timestamp stored
 * in the private "rating" preferences. It picks one of four text sets at random. Dialogs are shown
 * via runOnUiThread, so callers may be on any thread.
 */
package com.syrovio.studio.suit.gun.man.photo.montage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.syrovio.studio.suit.gun.man.photo.montage.R;

import java.io.File;
import java.util.Random;

public class CommonUtils {

	/**
	 * A null path does nothing, and no activity starts if the share intent could not be built.
	 */
	public static void onSharePicture(final Activity act, final String picturePath) {
		if (picturePath != null) {
			
			Log.e("path", picturePath);
			Intent in = getSharePictureIntent(picturePath);

			if (in != null) {
				
				act.startActivityForResult(in, 200);
				
			}
		}
	}

	private static Intent getSharePictureIntent(final String filepath) {

		Intent intent = null;
		// Any exception while building leaves intent null, which onSharePicture treats as nothing
		// to share.
		try {
			Intent in = new Intent(Intent.ACTION_SEND);
			Uri uri = Uri.fromFile(new File(filepath));
			in.setType("image/*");
			in.putExtra(Intent.EXTRA_STREAM, uri);
			intent = Intent.createChooser(in, "Share using..");
		} catch (Exception ex) {

		}

		return intent;
	}

	public static void checkStorageState(final Activity activity) {

		if (!isStorageAvailable()) {

			final AlertDialog.Builder alBuilder = new AlertDialog.Builder(
					activity);
			alBuilder.setMessage("No storage availabe!!");
			// Not cancelable, so the only way out is OK, which finishes the activity.
			alBuilder.setCancelable(false);
			alBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}
					});
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					alBuilder.create().show();
				}
			});
		}
	}

	/**
	 * Each set holds a message format, then the positive, negative and neutral labels; an empty
	 * negative label means that button is left out.
	 */
	private static String[] rate0 = new String[] {
			"If you like %s, Please take a moment to rate it.Thanks for your support",
			"Rate", "Send Feedback", "Close" };
	private static String[] rate1 = new String[] {
			"If you like %s, Please take a moment to rate it. We would greatly appreciate it",
			"Yes", "", "Ask me later" };
	private static String[] rate2 = new String[] {
			"How is your experiece on using %s app", "I Like", "Not much",
			"Ask me later" };
	private static String[] rate3 = new String[] {
			"If you like %s, Please take a moment to rate it.Thanks for your support",
			"Rate", "", "Close" };

	public static void launchedApp(final Activity activity) {
		if (activity != null) {
			SharedPreferences mPreferences = activity.getSharedPreferences(
					"rating", Context.MODE_PRIVATE);
			int totalCount = mPreferences.getInt("lauchCount", 0);
			// On the first launch the default is the current time, so the elapsed-time test starts
			// at zero.
			long time = mPreferences.getLong("time",
					System.currentTimeMillis() / 1000);

			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong("time", System.currentTimeMillis() / 1000);
			totalCount++;
			editor.putInt("lauchCount", totalCount);
			editor.commit();

			// The count is incremented before the modulo, so the prompt appears when the count mod
			// 5 is 2 or 4 (launches 2, 4, 7, 9, 12, and so on). It also appears when at least 12
			// hours (43200 s) have passed since the previous launch.
			totalCount %= 5;

			if (totalCount == 2
					|| totalCount == 4
					|| (System.currentTimeMillis() / 1000 - time) >= (12 * 60 * 60)) {

				showRateDialog(activity);

			}

		}
	}

	public static void shouldShowRateDialog(final Activity activity) {
		if (activity != null) {
			// Shows the prompt on roughly one call in six.
			int r = new Random().nextInt(6);
			if (r == 3) {
				showRateDialog(activity);
			}
		}
	}

	private static void showRateDialog(final Activity activity) {

		final String appName = activity.getString(R.string.app_name);
		// A value of 0 keeps rate0; values 1 to 3 pick rate1 to rate3.
		int random = new Random().nextInt(4);
		String[] rating = rate0;
		if (random == 1) {
			rating = rate1;
		} else if (random == 2) {
			rating = rate2;
		} else if (random == 3) {
			rating = rate3;
		}
		String message = String.format(rating[0], appName);

		final AlertDialog.Builder alBuilder = new AlertDialog.Builder(activity);
		alBuilder.setTitle("Rate " + appName);
		alBuilder.setMessage(message);
		alBuilder.setCancelable(true);
		alBuilder.setPositiveButton(rating[1],
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ activity.getPackageName()));
							activity.startActivity(intent);
						} catch (Exception ex) {
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ activity.getPackageName()));
							activity.startActivity(intent);
						}
					}
				});
		// rate1 and rate3 have an empty second label, so they get no negative button.
		if (rating[2].length() > 0) {
			alBuilder.setNegativeButton(rating[2],
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// Opens an email composer whose subject names the app; failures
								// such as having no mail app are ignored.
								Intent in = new Intent(Intent.ACTION_SEND);
								in.putExtra(Intent.EXTRA_EMAIL, "");
								in.setType("message/rfc822");
								in.putExtra(Intent.EXTRA_SUBJECT,
										"Suggestion for " + appName);
								activity.startActivity(in);
							} catch (Exception ex) {

							}
						}
					});
		}
		// A null listener means the neutral button only dismisses the dialog.
		alBuilder.setNeutralButton(rating[3], null);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alBuilder.create().show();

			}
		});

	}

	private static boolean isStorageAvailable() {
		boolean available = false;

		try {
			// Only the mounted state counts; read-only or removed media, or an exception, give
			// false.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				available = true;
			}
		} catch (Exception ex) {

		}

		return available;
	}
}
