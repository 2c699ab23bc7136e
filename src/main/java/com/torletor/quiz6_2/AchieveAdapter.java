/*
 * Binds a list of Achieve_Data records to list view rows, one row per record in list order.
 * getView inflates a row layout only when no recycled view is offered. It caches the row's seven
 * text views in a ViewHolder stored as the view's tag, then refills them from the record at that
 * position on every call. The adapter keeps the caller's list itself, so changes to it show after
 * notifyDataSetChanged.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AchieveAdapter extends BaseAdapter {
	
	/**
	 * This is the same list instance the activity fills, not a copy, so getCount reflects every
	 * add or clear the owner makes.
	 */
	private ArrayList<Achieve_Data> mList = null;
	private Activity context = null;
	private LayoutInflater inflater = null;
	
	public AchieveAdapter(Activity context, ArrayList<Achieve_Data> list) {
		super();
		this.context = context;
		this.mList = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override public int getCount() {
		return mList.size();
	}
	@Override public Object getItem(int position) {
		return position;
	}
	@Override public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		
		// A recycled convertView already carries a holder in its tag from an earlier inflate, so
		// the findViewById lookups run once per row view rather than once per bind.
		if(convertView == null){
			vi = inflater.inflate(R.layout.list_achieve_item, null);
			holder = new ViewHolder(); //holder = null 이면 집어 넣는다. 
			
			holder.achieve_no = (TextView) vi.findViewById(R.id.achieve_no);
			holder.app_name = (TextView) vi.findViewById(R.id.app_name);
			holder.name = (TextView) vi.findViewById(R.id.textView_list_name);
			holder.grade = (TextView) vi.findViewById(R.id.textView_list_class);
			holder.school = (TextView) vi.findViewById(R.id.textView_list_school);
			holder.oxachieve = (TextView) vi.findViewById(R.id.textView_list_oxachieve);
			holder.achieve = (TextView) vi.findViewById(R.id.textView_list_achieve);

			vi.setTag(holder); // vi 에 해당하는 모든 것을 저장
		}else{
			holder = (ViewHolder) vi.getTag(); 
		}
		
	    // Row numbers start at one: position 0 shows "1" and position 4 shows "5".
	    int position_no = position + 1;
		holder.achieve_no.setText(String.valueOf(position_no));
		holder.app_name.setText(mList.get(position).getMember_appname());
		holder.name.setText(mList.get(position).getMember_name());
		holder.grade.setText(mList.get(position).getMember_class());
		holder.school.setText(mList.get(position).getMember_school());
		// Values are strings joined with a unit suffix, so a success of "3" shows as "3회"; a null
		// field shows as "null" followed by the suffix.
		holder.oxachieve.setText(mList.get(position).getMember_success()+"회");
		holder.achieve.setText(mList.get(position).getMember_total_point()+"포인트");
		
		return vi;
	}	
	
	class ViewHolder{
		private TextView app_name;
		public TextView achieve_no; //순번
		private TextView name; //이름
		private TextView grade; // 3학년
		private TextView school; //OO초등학교
		public TextView oxachieve; //성공 횟수
		public TextView achieve; //점수
	
	}
	
}
