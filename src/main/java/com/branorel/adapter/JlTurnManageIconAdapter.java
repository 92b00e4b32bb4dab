/*
 * Fills a grid with one avatar cell per member, loading images through Glide only while the member
 * list is short.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.JlDetailsBean;

import java.util.List;

public class JlTurnManageIconAdapter extends BaseAdapter {

	private List<JlDetailsBean.DetailsData.DetailsList> list;
	private Activity activity;
	private LayoutInflater mInflater;

	public JlTurnManageIconAdapter(Activity activity,
			List<JlDetailsBean.DetailsData.DetailsList> list) {
		this.list = list;
		this.activity = activity;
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.jl_discuss_icon_item, viewGroup, false);
			holder = new ViewHolder();
			holder.mIcon = (ImageView) view.findViewById(R.id.jl_discuss_icon_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Reset on every bind so a recycled cell always starts visible.
		holder.mIcon.setVisibility(View.VISIBLE);

		// 少于10人时显示头像
		if (list.size() < 10) {
			// The whole list's size decides, not the position: with 9 members every cell loads its
			// avatar, and with 10 or more every cell gets an empty load request instead.
			Glide.with(activity)
					.load("http://app.example/uploads/avatar/"
							+ list.get(position).getAvatar())
					.into(holder.mIcon);
		} else {
			// Still calls Glide for the cell, replacing any request the recycled view held.
			Glide.with(activity).load("").into(holder.mIcon);
		}
		return view;
	}

	private class ViewHolder {
		private ImageView mIcon;
	}

}
