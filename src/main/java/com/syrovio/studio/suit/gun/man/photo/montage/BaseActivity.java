/*
 * Base activity that hides the title bar and creates the shared AppFactory instance, so its
 * protected helpers, which forward to AppFactory static actions, have an activity to act on.
 */
package com.syrovio.studio.suit.gun.man.photo.montage;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.syrovio.studio.suit.gun.man.photo.montage.utils.AppFactory;

public class BaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		AppFactory.getInstance(this);
	}
	protected void showOurApps()
    {
	   AppFactory.moreOur();
	}
	protected void shareApps()
    {
		AppFactory.shareApps();
	}
	protected void showAds()
	{
		AppFactory.showMoreApps();
	}
	protected void rate()
	{
		AppFactory.rateUs();
	}
}
