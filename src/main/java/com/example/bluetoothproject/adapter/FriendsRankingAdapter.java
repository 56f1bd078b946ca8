/*
 * Binds FriendSortBean items to ranking rows showing avatar, nickname, speed, rank number and a
 * sex icon. Rows are recycled through a ViewHolder in the view's tag, so every widget a row shows
 * is set again on each bind.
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
import com.example.bluetoothproject.bean.FriendSortBean;
import com.example.bluetoothproject.util.LoadImageUtils;
import com.example.bluetoothproject.net.NetConfig;

import java.util.List;

public class FriendsRankingAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference; getCount and getView read it directly.
	 */
	private List<FriendSortBean> list;

	public FriendsRankingAdapter(Context mContext, List<FriendSortBean> list) {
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
		// Inflation and view lookup happen only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_friends_ranking_list_item_layout, null);
			holder.friends_head_image = (ImageView) convertView.findViewById(R.id.friends_head_image);
			holder.friends_name = (TextView) convertView.findViewById(R.id.friends_name);
			// The rank widget is a TextView and carries both the rank text and a background image.
			holder.rank_image = (TextView) convertView.findViewById(R.id.rank_image);
			holder.sex_image = (ImageView) convertView.findViewById(R.id.sex_image);
			holder.speed_text = (TextView) convertView.findViewById(R.id.speed_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar address is the bean's image path appended to NetConfig.Show_Img_Url.
		LoadImageUtils.Load_Image(mContext,NetConfig.Show_Img_Url+list.get(position).getUser_head_img(), holder.friends_head_image);
		holder.friends_name.setText(list.get(position).getUser_nikename());
		holder.speed_text.setText(list.get(position).getRun_speed());
		boolean IS_YELLOW = list.get(position).isIS_YELLOW();
		// Both branches set a background, so a recycled row never keeps the previous row's
		// highlight.
		if (IS_YELLOW) {
			holder.rank_image.setBackgroundResource(R.drawable.yhpm_hy);
		}else {
			holder.rank_image.setBackgroundResource(R.drawable.yhpm_hbj);
		}
		holder.rank_image.setText(list.get(position).getRank());
		// getUser_sex() must not be null, or equals throws. Any value other than the two shown
		// clears the recycled row's old sex icon.
		if (list.get(position).getUser_sex().equals("男")) {
			holder.sex_image.setImageResource(R.drawable.nan);
		}else if (list.get(position).getUser_sex().equals("女")) {
			holder.sex_image.setImageResource(R.drawable.nv);
		}else {
			holder.sex_image.setImageDrawable(null);
		}
		return convertView;
	}

	private class ViewHolder{
		private ImageView friends_head_image;
		private TextView friends_name;
		private TextView speed_text;
		private TextView rank_image;
		private ImageView sex_image;
	}

}
