/*
 * Binds User_infoBean friends to rows with an avatar, nickname, sex icon and delete button, and
 * reports delete taps to a listener. Each bind sets a new click handler that passes the row
 * position together with the adapter's own list, so the listener acts on the same list the rows
 * are drawn from. Rows are recycled through a ViewHolder built from the inflated view and kept in
 * its tag. setAdapterItemDeleteListener must be called before a delete tap.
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
import com.example.bluetoothproject.bean.User_infoBean;
import com.example.bluetoothproject.util.LoadImageUtils;
import com.example.bluetoothproject.view.RoundImageView;
import com.example.bluetoothproject.net.NetConfig;

import java.util.List;

public class MyFriendsAdapter extends BaseAdapter {
	
    private Context mContext;
    /**
     * This stays null until setAdapterItemDeleteListener is called. A delete click before that
     * throws.
     */
    private OnAdapterItemDeleteListener adapterItemDeleteListener;
	/**
	 * Held by reference and handed as it is to the delete listener.
	 */
	private List<User_infoBean> user_infoBeans;
	
	public MyFriendsAdapter(Context mContext, List<User_infoBean> user_infoBeans) {
		this.mContext = mContext;
		this.user_infoBeans = user_infoBeans;
	}
    //给 adapter设置监听，通过这个方法
	public void setAdapterItemDeleteListener(OnAdapterItemDeleteListener adapterItemDeleteListener) {
		this.adapterItemDeleteListener = adapterItemDeleteListener;
	}

	@Override
	public int getCount() {
		return user_infoBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return user_infoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// A ViewHolder is built only for a freshly inflated row; its constructor does all the
			// view lookups once.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_friends_list_item_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar address is the bean's image path appended to NetConfig.Show_Img_Url.
		LoadImageUtils.Load_Image(mContext,NetConfig.Show_Img_Url+user_infoBeans.get(position).getUser_head_img(), holder.myfriend_head_image);
		holder.myfriend_name.setText(user_infoBeans.get(position).getUser_nikename());
		String sex=user_infoBeans.get(position).getUser_sex();
		// Calling equals on the constant tolerates a null sex. An unmatched value clears the
		// recycled row's previous icon.
		if ("男".equals(sex)) {
			holder.myfriend_sex_image.setImageResource(R.drawable.nan);
		}else if("女".equals(sex)) {
			holder.myfriend_sex_image.setImageResource(R.drawable.nv);
		}else {
			holder.myfriend_sex_image.setImageDrawable(null);
		}
		// Set on every bind so that a recycled row reports its current position, not the one it
		// was built for.
		holder.myfriend_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapterItemDeleteListener.onItemDeleteClick(position,user_infoBeans);
			}
		});
		return convertView;
	}

	private class ViewHolder{
		//好友头像
		private RoundImageView myfriend_head_image;
		//好友性别
		private ImageView myfriend_sex_image;
		//好友名字
		private TextView myfriend_name;
		//删除该好友的点击事件
		private ImageView myfriend_delete;
		/**
		 * Finds the four child views by id in the given row; a row from another layout would leave
		 * the fields null.
		 */
		public ViewHolder(View convertView){
			myfriend_head_image = (RoundImageView) convertView.findViewById(R.id.myfriend_head_image);
			myfriend_sex_image = (ImageView) convertView.findViewById(R.id.myfriend_sex_image);
			myfriend_delete = (ImageView) convertView.findViewById(R.id.myfriend_delete);
			myfriend_name = (TextView) convertView.findViewById(R.id.myfriend_name);
		}
	}
	//回调的自定义接口
	public  interface OnAdapterItemDeleteListener
	{	
		/**
		 * Receives the tapped row's position and the adapter's own list; changes to that list
		 * appear on screen only after the adapter is told its data changed.
		 */
		public void onItemDeleteClick(int position,List<User_infoBean> user_infoBeans);
		
	}
}
