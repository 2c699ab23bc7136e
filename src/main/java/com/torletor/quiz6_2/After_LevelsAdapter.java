/*
 * Fills grid cells from a list of level maps. getView reuses or inflates a grid_item cell, sets
 * the topic name from the KEY_COUNTRY value, and decodes the image named by KEY_FLAG from the
 * assets images folder. It shows the lock unless the value under openKey is exactly "1". The
 * public constructor reads the open state from KEY_COMPLETED, while subclasses pass another key
 * through the protected constructor.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds the face-to-face level maps to grid cells: the topic's name and image, and the lock on a
 * topic whose challenge is not passed yet (le_completed is not "1").
 */
public class After_LevelsAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Map key whose value decides the lock. Only the string "1" opens a cell.
	 */
	private String openKey;

	public After_LevelsAdapter(Activity host, ArrayList<HashMap<String, String>> items) {
		this(host, items, After_LevelsActivity.KEY_COMPLETED);
	}

	protected After_LevelsAdapter(Activity host, ArrayList<HashMap<String, String>> items, String openKey) {
		activity = host;
		data = items;
		this.openKey = openKey;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map, so callers that need the row data must
		// index the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled cell keeps its old views. The name, image and lock are all set again below
		// for this row.
		if (convertView == null)
			vi = inflater.inflate(R.layout.grid_item, null);

		HashMap<String, String> level = data.get(position);
		((TextView) vi.findViewById(R.id.level_name)).setText(level.get(After_LevelsActivity.KEY_COUNTRY));

		// The flag column holds a file name under the assets images folder.
		ImageView levelImage = (ImageView) vi.findViewById(R.id.level_image);
		// A missing or unreadable image file throws IOException, which is only logged. The name
		// and lock are still bound for the row.
		try {
			InputStream istr = activity.getAssets().open("images/" + level.get(After_LevelsActivity.KEY_FLAG));
			levelImage.setImageBitmap(BitmapFactory.decodeStream(istr));
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Comparing from the literal side also handles a missing key. For example, a row with no
		// value or with "0" shows the lock, and only "1" hides it.
		boolean isOpen = "1".equals(level.get(openKey));
		vi.findViewById(R.id.level_lock).setVisibility(isOpen ? View.GONE : View.VISIBLE);
		return vi;
	}
}
