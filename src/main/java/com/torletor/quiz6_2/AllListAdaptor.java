/*
 * Binds a list of QuizLevel beans to list_row views, setting each row's name, icon resource and
 * completion text, and hiding its time/points block.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.quiz6_2.bean.QuizLevel;

import java.util.ArrayList;

public class AllListAdaptor extends BaseAdapter{
	
	private Activity activity;
	/**
	 * Static, so constructing a new adaptor replaces the list that every existing instance reads.
	 */
	private static ArrayList<QuizLevel> data;
	private LayoutInflater inflater=null;
	private TextView txtName, level_Com;
	private ImageView history_img;
	
	private LinearLayout leveltimespoints;

	public AllListAdaptor(Activity host, ArrayList<QuizLevel> items) {
		activity = host;
		data = items;
		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so a caller that needs the QuizLevel must
		// index the list directly.
		return position;
	}
	/**
	 * getlevelItem and getlevelId just return their argument.
	 */
	public Object getlevelItem(int level_Com) {
		return level_Com;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public long getlevelId(int level_Com) {
		return level_Com;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row view is reused, and only a fresh one is inflated; the view fields are
		// then re-pointed at whichever row is being bound.
		if(convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);
		history_img = (ImageView) vi.findViewById(R.id.history_Icon);
		txtName = (TextView)vi.findViewById(R.id.textView1);
		level_Com = (TextView)vi.findViewById(R.id.textView2);
		
		leveltimespoints = (LinearLayout)vi.findViewById(R.id.leveltimespoints);
		
		QuizLevel hist = data.get(position);
		txtName.setText(hist.getLevelName()+"");
		history_img.setImageResource(hist.getHistoryIcon());
		level_Com.setText(hist.getlevelCom()+"");
		
		// The block is hidden on every bind, so a recycled row never shows it.
		leveltimespoints.setVisibility(View.GONE);
		
		return vi;
	}

}
