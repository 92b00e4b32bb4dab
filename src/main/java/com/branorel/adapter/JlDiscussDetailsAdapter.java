/*
 * Fills a member view in which each entry is either a member record, drawn as an avatar plus
 * nickname, or a Bitmap, drawn as a single image tile; getView chooses the look by the entry's
 * runtime type.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.JlDetailsBean.DetailsData.DetailsList;

import java.util.List;

public class JlDiscussDetailsAdapter extends BaseAdapter {

	/**
	 * Holds mixed entries. Only DetailsList and Bitmap items are drawn, and an item of any other
	 * type leaves a recycled view as it was.
	 */
	private List<Object> list;
	private Activity activity;
	private LayoutInflater mInflater;

	public JlDiscussDetailsAdapter(Activity activity, List<Object> list) {
		this.list = list;
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.jl_discuss_details_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.mIcon = (ImageView) convertView.findViewById(R.id.av_jl_discuss_details_item_icon);
			mHolder.mName = (TextView) convertView.findViewById(R.id.tv_jl_discuss_details_item_name);
			mHolder.mAdd = (ImageView) convertView.findViewById(R.id.iv_jl_discuss_details_item);
			mHolder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_jl_discuss_details_item);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Member entries show the text block and hide the image tile. Glide loads the avatar from
		// the upload path joined with the avatar file name.
		if (list.get(position) instanceof DetailsList) {
			mHolder.mLinearLayout.setVisibility(View.VISIBLE);
			mHolder.mAdd.setVisibility(View.GONE);
			// 名称
			mHolder.mName.setText(((DetailsList) list.get(position)).getNickname());
			// 图片
			Glide.with(activity).load("http://server.example/uploads/avatar/" + ((DetailsList) list.get(position)).getAvatar())
					.into(mHolder.mIcon);
		} else if (list.get(position) instanceof Bitmap) {
			// Bitmap entries reverse the visibility, hiding the member block and showing the
			// bitmap in the image tile.
			mHolder.mLinearLayout.setVisibility(View.GONE);
			mHolder.mAdd.setVisibility(View.VISIBLE);
			mHolder.mAdd.setImageBitmap((Bitmap) list.get(position));
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView mIcon; // 头像
		private TextView mName; // 名称
		private ImageView mAdd; // 添加会话
		private LinearLayout mLinearLayout; // 显示内容布局

	}
}
