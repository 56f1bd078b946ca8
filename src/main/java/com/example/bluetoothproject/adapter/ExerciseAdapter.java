/*
 * Binds a list of ExerciseBean items to rows showing an image, title, address and a start--end
 * time range. A tap on each row's button goes to a listener supplied by the owner. getView reuses
 * recycled row views through a ViewHolder kept in the view's tag, and setAdapterItemClickListener
 * must be called before any button is tapped.
 */
package com.example.bluetoothproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bluetoothproject.R;
import com.example.bluetoothproject.bean.ExerciseBean;
import com.example.bluetoothproject.util.LoadImageUtils;
import com.example.bluetoothproject.net.NetConfig;

import java.util.List;

public class ExerciseAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The constructor stores the given list itself, so changes the owner makes to it show once the
	 * list view refreshes.
	 */
	private List<ExerciseBean> list;
	/**
	 * This stays null until setAdapterItemClickListener is called. A click before that throws a
	 * NullPointerException.
	 */
	private OnAdapterItemClickListener adapterItemClickListener;

	public ExerciseAdapter(Context mContext, List<ExerciseBean> list) {
		this.mContext = mContext;
		this.list = list;
	}
    //给 adapter设置监听，通过这个方法
	public void setAdapterItemClickListener(OnAdapterItemClickListener adapterItemClickListener) {
		this.adapterItemClickListener = adapterItemClickListener;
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
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views looked up only when no recycled view is offered;
		// otherwise the holder stored in the tag is reused.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_exercise_list_item_layout, null);
			holder.activity_image = (ImageView) convertView.findViewById(R.id.activity_image);
			holder.activity_title = (TextView) convertView.findViewById(R.id.activity_title);
			holder.address_text = (TextView) convertView.findViewById(R.id.address_text);
			holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
			holder.sign_up_immediately_btn = (Button) convertView.findViewById(R.id.sign_up_immediately_btn);
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The image path from the bean is appended to NetConfig.Show_Img_Url to form the full
		// address.
		LoadImageUtils.Load_Image(mContext,NetConfig.Show_Img_Url+list.get(position).getAct_img(), holder.activity_image);
		holder.activity_title.setText(list.get(position).getAct_title());
		holder.address_text.setText(list.get(position).getAct_address());
		// The "--" suffix joins the start and end texts into one range on screen.
		holder.start_time.setText(list.get(position).getAct_start()+"--");
		holder.end_time.setText(list.get(position).getAct_end());
		//点击回调的方法
		holder.sign_up_immediately_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapterItemClickListener.onItemClick(position);
			}
		});
		return convertView;
	}

	private class ViewHolder{
		private ImageView activity_image;
		private TextView activity_title;
		private TextView address_text;
		private TextView end_time;
		private TextView start_time;
		private Button sign_up_immediately_btn;
	}

	//回调的自定义接口
	public  interface OnAdapterItemClickListener
	{	
		/**
		 * Receives the list position of the row whose sign-up button was tapped.
		 */
		public void onItemClick(int position);
		
	}

}
