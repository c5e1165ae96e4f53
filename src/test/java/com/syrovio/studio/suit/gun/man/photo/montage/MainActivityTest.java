/*
 * Robolectric tests that launch MainActivity through an ActivityController and check its effects
 * from outside: dialogs through ShadowDialog and ShadowAlertDialog, started intents through the
 * activity's shadow, and ad calls by counting the log lines the AppBrain and StartApp stubs write.
 * Storage is mounted before every test and the running activity is destroyed after it, so each
 * launch begins with a fresh shared AppFactory. Saved pictures and the "rating" preferences carry
 * over between launches inside one test, which the launch-count tests rely on.
 */
package com.syrovio.studio.suit.gun.man.photo.montage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.syrovio.studio.suit.gun.man.photo.montage.utils.AppFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The market link to this app's own package, which both the rate button and the rate dialog's
	 * positive button are expected to open.
	 */
	private static final String STORE = "market://details?id=com.syrovio.studio.suit.gun.man.photo.montage";

	/**
	 * The running launch, or null when none is running; end() and launch() keep this so.
	 */
	private ActivityController<MainActivity> controller;

	/** Robolectric starts with storage removed; a phone has it mounted. */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts MainActivity the way Android does, ending the one before. */
	private MainActivity launch() {
		// Ending first makes the old activity's onDestroy, which calls AppFactory.destroy(), run
		// before the new activity's onCreate rather than after it.
		end();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** Every test ends its activity, whose onDestroy clears the shared AppFactory. */
	@After
	public void end() {
		if (controller != null) {
			controller.destroy();
			controller = null;
		}
	}

	/**
	 * Counts the entries under tag whose message equals msg exactly; two launches in one test, for
	 * example, give 2 for ("AppBrain", "init").
	 */
	private static int logged(String tag, String msg) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				count++;
			}
		}
		return count;
	}

	private static void idle() {
		// Runs the tasks already posted to the main looper, such as the work behind a dialog
		// button press.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File savePicture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication()
				.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
		// Writes a real 40 by 40 PNG into the same folder MainActivity lists, so the adapter has a
		// decodable image.
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * True only when the grid has exactly count child views and each one's R.id.image holds a
	 * drawable, meaning every thumbnail was decoded and bound.
	 */
	private static boolean thumbnailsShown(GridView grid, int count) {
		if (grid.getChildCount() != count) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.image)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void launchHidesTitleSetsUpAdsAndShowsSavedPictures() throws Exception {
		savePicture("one.png");
		savePicture("two.png");
		MainActivity activity = launch();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// One init and one loadAd per launch show that the launch built the shared AppFactory
		// exactly once.
		assertEquals(1, logged("AppBrain", "init"));
		assertEquals(1, logged("StartApp", "loadAd"));

		GridView grid = (GridView) activity.findViewById(R.id.grid);
		assertEquals(2, grid.getAdapter().getCount());
		// Picasso decodes on its own threads and hands the images over after a delay.
		for (int i = 0; i < 100 && !thumbnailsShown(grid, 2); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(thumbnailsShown(grid, 2));
	}

	@Test
	public void missingStorageShowsADialogWhoseOkClosesTheActivity() {
		launch();
		// The first launch with storage mounted shows no storage dialog and, being launch 1, no
		// rate dialog either.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity activity = launch();
		// The storage dialog comes first; this second launch also asks for a rating.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click is handled through the main looper, so finishing only happens after
		// idling.
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappedPictureOpensAShareChooser() throws Exception {
		File picture = savePicture("one.png");
		MainActivity activity = launch();
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		// Position 0 with a null view and id 0 reaches the grid's listener, which shares
		// pictures.get(0), here one.png.
		grid.performItemClick(null, 0, 0);

		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(200, started.requestCode);
		// The chooser carries the actual send intent under EXTRA_INTENT.
		Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("image/*", send.getType());
	}

	@Test
	public void rateOpensTheStorePageOrTheWebPageWithoutAStore() {
		MainActivity activity = launch();
		activity.findViewById(R.id.rate).performClick();
		assertEquals(STORE, nextStarted(activity).getDataString());

		String web = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// From here on, starting an intent that nothing resolves throws ActivityNotFoundException;
		// only the web URL has a resolver (the browser), so the second press must end up at the
		// web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.rate).performClick();
		assertEquals(web, nextStarted(activity).getDataString());
	}

	@Test
	public void ourAppsOpensThePublisherPage() {
		MainActivity activity = launch();
		activity.findViewById(R.id.our_apps).performClick();
		assertEquals("market://search?q=pub:Example Publisher", nextStarted(activity).getDataString());
	}

	@Test
	public void shareAppStartsAChooserNamingTheApp() {
		MainActivity activity = launch();
		activity.findViewById(R.id.share_app).performClick();

		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(200, started.requestCode);
		Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("Photo Montage"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Photo Montage"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
	}

	@Test
	public void moreAppsAsksExactlyOneNetworkOnEachPress() {
		MainActivity activity = launch();
		// Each press must add exactly one show line in total, whichever network AppFactory picks
		// that time.
		for (int press = 1; press <= 20; press++) {
			activity.findViewById(R.id.more_apps).performClick();
			assertEquals(press, logged("AppBrain", "showInterstitial") + logged("StartApp", "showAd"));
		}
	}

	@Test
	public void rateDialogShowsOnSecondAndFourthLaunchAndTwelveHoursLater() {
		// Entry i says whether launch i+1 adds a dialog; only launches 2 and 4 do.
		boolean[] expected = { false, true, false, true };
		for (boolean shows : expected) {
			int before = ShadowDialog.getShownDialogs().size();
			launch();
			assertEquals(shows ? before + 1 : before, ShadowDialog.getShownDialogs().size());
		}

		// Launch 8 alone would not show it, but the last launch was 13 hours ago.
		long now = System.currentTimeMillis() / 1000;
		RuntimeEnvironment.getApplication().getSharedPreferences("rating", Context.MODE_PRIVATE)
				.edit().putLong("time", now - 13 * 60 * 60).putInt("lauchCount", 7).commit();
		MainActivity activity = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Rate Photo Montage", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(STORE, nextStarted(activity).getDataString());
	}

	@Test
	public void shareResultsSometimesShowTheRateDialog() {
		MainActivity activity = launch();
		for (int i = 0; i < 200; i++) {
			// Request code 100 is not 200, so none of these 200 results may show the dialog.
			activity.onActivityResult(100, Activity.RESULT_OK, null);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The dialog does not come on every 200 result, so this retries up to 200 times and stops
		// at the first dialog.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			activity.onActivityResult(200, Activity.RESULT_OK, null);
		}
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void afterDestroyTheHelpersDoNothingUntilANewLaunch() {
		MainActivity activity = launch();
		// The destroyed activity's views still take clicks, which shows what the buttons do
		// without a shared AppFactory.
		end();
		ShadowLog.clear();
		int[] buttons = { R.id.rate, R.id.our_apps, R.id.share_app, R.id.more_apps };
		for (int button : buttons) {
			activity.findViewById(button).performClick();
		}
		assertNull(nextStarted(activity));
		assertTrue(ShadowLog.getLogsForTag("AppBrain").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("StartApp").isEmpty());

		// A factory made by getNewInstance logs its own init and loadAd, yet the buttons below
		// still start nothing, so they do not use it.
		AppFactory separate = AppFactory.getNewInstance(activity);
		assertEquals(1, logged("AppBrain", "init"));
		assertEquals(1, logged("StartApp", "loadAd"));
		for (int button : buttons) {
			activity.findViewById(button).performClick();
		}
		assertNull(nextStarted(activity));
		separate.destroyInstance();

		// Only a new launch brings the buttons back, and the rate press opens the store page
		// again.
		activity = launch();
		activity.findViewById(R.id.rate).performClick();
		assertEquals(STORE, nextStarted(activity).getDataString());
	}
}
