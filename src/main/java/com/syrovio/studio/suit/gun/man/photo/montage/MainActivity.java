/*
 * Builds the app's home screen: it checks storage, records the launch, then fills a grid with
 * every file in the app's external pictures folder, and a tap on a cell shares the file at that
 * position. Four buttons call rate, showOurApps, shareApps and showAds, which MainActivity
 * inherits from BaseActivity. Results that return with request code 200 may bring up the rate
 * dialog. onDestroy clears the shared AppFactory, so the helpers it backs do nothing until the
 * next launch.
 */
package com.syrovio.studio.suit.gun.man.photo.montage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syrovio.studio.suit.gun.man.photo.montage.utils.AppFactory;
import com.syrovio.studio.suit.gun.man.photo.montage.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// When storage is not mounted, this shows a dialog that cannot be cancelled and whose OK
		// finishes the activity; onCreate still goes on and builds the grid.
		CommonUtils.checkStorageState(this);
		// Counts this launch; on some launches, such as the second and fourth, the rate dialog
		// comes from here.
		CommonUtils.launchedApp(this);

		// The pictures saved in the app's pictures folder; none when storage is missing.
		final List<String> pictures = new ArrayList<String>();
		File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File[] files = folder == null ? null : folder.listFiles();
		if (files != null) {
			for (File file : files) {
				// Subfolders are skipped, so every entry is a file and grid position n maps to
				// pictures.get(n) in onItemClick.
				if (file.isFile()) {
					pictures.add(file.getPath());
				}
			}
		}
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new LazyAdapter(this, pictures));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonUtils.onSharePicture(MainActivity.this, pictures.get(position));
			}
		});

		findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rate();
			}
		});
		findViewById(R.id.our_apps).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOurApps();
			}
		});
		findViewById(R.id.share_app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareApps();
			}
		});
		findViewById(R.id.more_apps).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAds();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the request code of both share choosers.
		if (requestCode == 200) {
			CommonUtils.shouldShowRateDialog(this);
		}
	}

	@Override
	protected void onDestroy()
	{
		// The next start makes a fresh AppFactory that holds a live activity.
		AppFactory.destroy();
		super.onDestroy();
	}
}
