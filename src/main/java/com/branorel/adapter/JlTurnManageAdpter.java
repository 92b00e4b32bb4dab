/*
 * Lists a discussion's members with avatar, nickname and a label, where the member whose uid
 * equals masterUid gets one label and everyone else another. Rows are cached through the holder
 * pattern and every bind rewrites all three views. Avatars load through Glide from a fixed base
 * path plus the member's avatar value.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.JlDetailsBean;

import java.util.List;

public class JlTurnManageAdpter extends BaseAdapter {

	private List<JlDetailsBean.DetailsData.DetailsList> list;
	private Activity activity;
	private LayoutInflater mInflater;
	/**
	 * Must be non-null: getView calls equals on it for every row.
	 */
	private String masterUid;

	public JlTurnManageAdpter(Activity activity, List<JlDetailsBean.DetailsData.DetailsList> list, String masterUid) {
		this.activity = activity;
		this.list = list;
		this.masterUid = masterUid;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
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
			view = mInflater.inflate(R.layout.jl_turn_manage_item, viewGroup, false);
			holder = new ViewHolder();
			holder.mIcon = (ImageView) view.findViewById(R.id.av_jl_turn_manage_item_icon);
			holder.mName = (TextView) view.findViewById(R.id.tv_jl_turn_manage_item_name);
			holder.mTurn = (TextView) view.findViewById(R.id.tv_jl_turn_manage_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 头像
		Glide.with(activity)
				.load("http://app.example/uploads/avatar/" + list.get(position).getAvatar())
				.into(holder.mIcon);
		holder.mName.setText(list.get(position).getNickname());
		// Both branches set the label, so a recycled row never keeps the previous member's label.
		if (masterUid.equals(list.get(position).getUid())) {
			holder.mTurn.setText(activity.getString(R.string.jl_guanliyuan));
		} else {
			holder.mTurn.setText(activity.getString(R.string.jl_yijiao));
		}
		return view;
	}

	private class ViewHolder {
		private ImageView mIcon;
		private TextView mName, mTurn;
	}
}
