/*
 * Binds HistoryRecordList run records to rows showing the run's day, duration, distance in
 * kilometres and speed. The start and end times are numeric strings whose difference is read as
 * seconds, and the distance string is read as metres. Rows are recycled through a ViewHolder held
 * in each view's tag.
 */
package com.example.bluetoothproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bluetoothproject.R;
import com.example.bluetoothproject.bean.HistoryRecordList;
import com.example.bluetoothproject.util.TimeUtils;

import java.util.List;

public class HistoryRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<HistoryRecordList> list;

	public HistoryRecordAdapter(Context mContext, List<HistoryRecordList> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and reused through the tag afterwards.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_history_record_list_item_layout, null);
			holder.arrow_right = (ImageView) convertView.findViewById(R.id.arrow_right);
			holder.day_text = (TextView) convertView.findViewById(R.id.day_text);
			holder.hour_minute_second = (TextView) convertView.findViewById(R.id.hour_minute_second);
			holder.kilometres_text = (TextView) convertView.findViewById(R.id.kilometres_text);
			holder.speed_text = (TextView) convertView.findViewById(R.id.speed_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String  d = list.get(position).getRun_start_time();
		// The start time is converted by TimeUtils.TimeToData into the day text.
		String dd = TimeUtils.TimeToData(d);

		holder.day_text.setText(dd);

		String date_start =list.get(position).getRun_start_time();
		String date_end=list.get(position).getRun_end_time();
		// The duration in seconds is shown as hours:minutes:seconds.
		// Non-numeric times throw NumberFormatException inside getView.
		int times_last= Integer.valueOf(date_end)-Integer.valueOf(date_start);
		
		// Example: start 1000 and end 4661 give 3661 seconds, shown as 01:01:01. Hours do not
		// wrap, so 90000 seconds show as 25:00:00.
		String dates= String.format("%02d:%02d:%02d", times_last / 3600, times_last / 60 % 60, times_last % 60);
		holder.hour_minute_second.setText(dates);
		String mm=list.get(position).getRun_long();
		// The distance is in metres: 1999 shows as 2.00.
		String km=String.format("%.2f", Integer.valueOf(mm)/1000.0);
		holder.kilometres_text.setText(km);

		//速度
		holder.speed_text.setText(list.get(position).getRun_speed());

		return convertView;
	}

	private class ViewHolder{
		private ImageView arrow_right;
		private TextView hour_minute_second;
		private TextView kilometres_text;
		private TextView speed_text;
		private TextView day_text;
	}

}
