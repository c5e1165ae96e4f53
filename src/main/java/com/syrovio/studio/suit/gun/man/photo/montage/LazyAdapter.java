/*
 * Supplies adapter cells that each show an image file taken from the given path list. Picasso
 * loads and scales each file into a fixed thumbnail size computed from the screen width.
 */
package com.syrovio.studio.suit.gun.man.photo.montage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private List<String> data;
	private LayoutInflater inflater = null;
	private int targetWidth;
	private int targetHeight;

	public LazyAdapter(Activity a, List<String> d) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = d;

		// The thumbnail is a fraction of the screen width, with a height ratio of 1.3; e.g. a 1080
		// px wide screen gives 1080/3.2 = 337 px wide and 337*1.3 = 438 px tall, both truncated.
		targetWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels / 3.2f);
		targetHeight = (int) (targetWidth*1.3f);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		// Recycled views are reused, and a fresh cell is inflated only when none is passed in.
		if (vi == null)
			vi = inflater.inflate(R.layout.item, parent, false);
		ImageView image = (ImageView) vi.findViewById(R.id.image);
		Picasso.with(activity).load(new File(data.get(position)))
				.resize(targetWidth, targetHeight).centerCrop().into(image);
		return vi;
	}
}
