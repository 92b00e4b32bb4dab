/*
 * Lists invitation records as rows with an avatar, a nickname, a short timestamp and a status
 * label. Each getView call fills a recycled or newly inflated row from the record at that
 * position. The add time is reformatted, the status picks one of two string resources and text
 * colors, and Glide loads the avatar by file name into the icon.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.seamfade.bean.IvniteBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IvniteSocialAdapter extends BaseAdapter {

	private Activity activity;
	private List<IvniteBean.IvniteDataOne> list;
	private LayoutInflater mInflater;

	public IvniteSocialAdapter(Activity activity, List<IvniteBean.IvniteDataOne> list) {
		this.activity = activity;
		this.list = list;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int i, View convertView, ViewGroup parent) {
		// The holder keeps the four child views found at inflation, so recycled rows skip
		// findViewById.
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ivnite_social_item,
					parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mIcon = (ImageView) convertView
					.findViewById(R.id.iv_ivnite_social_icon);
			mViewHolder.mName = (TextView) convertView
					.findViewById(R.id.tv_ivnite_social_name);
			mViewHolder.mTime = (TextView) convertView
					.findViewById(R.id.tv_ivnite_social_time);
			mViewHolder.mIsIvnite = (TextView) convertView
					.findViewById(R.id.tv_ivnite_social);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.mName.setText(list.get(i).getNickname());
		// add_time is read as "yyyy-MM-dd HH:mm" and shown without the year as "MM-dd HH:mm". A
		// parse failure leaves the time text empty.
		SimpleDateFormat myFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		try {
			Date mDate = myFormatter.parse(list.get(i).getAdd_time());
			// format receives the millisecond value, which DateFormat accepts as a Number just as
			// it would accept the Date.
			mViewHolder.mTime.setText(formatter.format(mDate.getTime()));
		} catch (ParseException e) {
			mViewHolder.mTime.setText("");
		}
		// Only a status of exactly "0" gets the first label and color. Any other value, null
		// included, gets the second.
		if ("0".equals(list.get(i).getStatus())) {
			mViewHolder.mIsIvnite.setText(activity
					.getString(R.string.xx_weiping));
			mViewHolder.mIsIvnite.setTextColor(Color.parseColor("#909090"));
		} else {
			mViewHolder.mIsIvnite.setText(activity.getString(R.string.xx_yiping));
			mViewHolder.mIsIvnite.setTextColor(Color.parseColor("#379ab7"));
		}
		// The avatar URL is the fixed upload path plus "/" and the record's avatar file name.
		// Glide fetches it asynchronously and sets it on the icon, so a recycled row gets the new
		// image.
		Glide.with(activity)
				.load("http://app-server.example/uploads/avatar" + "/"
						+ list.get(i).getAvatar()).into(mViewHolder.mIcon);
		return convertView;
	}

	private class ViewHolder {
		private ImageView mIcon;
		private TextView mName;
		private TextView mTime;
		private TextView mIsIvnite;
	}

}
