/*
 * Renders each level map from Before_LevelsActivity into a list_row view. Each row shows the
 * trimmed country name and title, the points and success count with unit suffixes in black, and a
 * flag image. The flag is read from assets under images/ using the le_flag value, decoded and then
 * scaled. The file is opened and decoded again on every getView call, so nothing is cached between
 * binds.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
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

public class Before_LevelsAdapter extends BaseAdapter{
	
	private Activity activity;
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater=null;
	private ArrayList<HashMap<String, String>> data;
	Typeface tf;
	Context context;
	
	String siteUrl;
	String leFlagDir;
	private TextView txtName, level_Com, level_points, level_times;
	private ImageView history_img;

	public Before_LevelsAdapter(Activity host, ArrayList<HashMap<String, String>>items) {
		activity = host;
		data = items;
		context = host;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row view is reused, and only a fresh one is inflated with no parent.
		if(convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);
		
		HashMap<String, String> level = data.get(position);
		
		// set Country name
		 
		txtName = (TextView)vi.findViewById(R.id.textView1);
		 // The map must hold every key read here, because each value is trimmed before display.
		 txtName.setText(level.get(Before_LevelsActivity.KEY_COUNTRY).trim());

		//set level title
		 
		 level_Com = (TextView)vi.findViewById(R.id.textView2);
		 level_Com.setText(level.get(Before_LevelsActivity.KEY_TITLE).trim());
		
		 //set level points
		 
		 level_points = (TextView) vi.findViewById(R.id.levelPoints);
		 // The points get a unit suffix, so "120" shows as "120점".
		 level_points.setText(level.get(Before_LevelsActivity.KEY_POINTS).trim()+"점"); 
		level_points.setTextColor(Color.parseColor("#000000"));
		
		//set level times
		 
		level_times = (TextView)vi.findViewById(R.id.levelTimes);
		// The success count gets its suffix, so "3" shows as "3회 성공,".
		level_times.setText(level.get(Before_LevelsActivity.KEY_TIMES).trim()+"회 성공,"); 
		level_times.setTextColor(Color.parseColor("#000000"));
		
		// set history flag
		history_img = (ImageView) vi.findViewById(R.id.history_Icon);
		
	 		// The asset is looked up by the map's le_flag value under images/.
	 		AssetManager assetManager = context.getAssets();
	 		InputStream istr = null;
	 		
	 		try {

	 			istr = assetManager.open("images/" + level.get(Before_LevelsActivity.KEY_FLAG));
	 			
	 		} catch (IOException e) {

	 			// If the open fails, the error is logged and binding continues with a null stream.
	 			Log.e("assets", assetManager.toString());
	 			e.printStackTrace();
	 		}
	 		
	 		    
	 		    // Decoding happens before the close; the stream is closed only if the open
	 		    // succeeded.
	 		    Bitmap bitmap = BitmapFactory.decodeStream(istr);
	 		    if (istr != null) {
	 		    	try {
	 		    		istr.close();
	 		    	} catch (IOException e) {
	 		    		e.printStackTrace();
	 		    	}
	 		    }
	 		    
	 		    // The image is always scaled to 300x300 pixels, so flags that are not square get
	 		    // stretched. A missing flag file leaves the row without an image.
	 		    final Bitmap scaled = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 300, 300, true);
	 		    
	 		    // Any previous image on a recycled row is replaced, including by null.
	 		    history_img.setImageBitmap(scaled);
		
		return vi;
	}

}
