/*
 * Lists a discussion's members with a checkbox each so several can be picked, recording picks in a
 * map from row position to the member's id that callers read through getMap. The member whose uid
 * equals masterUid gets a hidden checkbox and can't be picked. Avatars load through Glide from a
 * fixed base path plus the member's avatar value.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.JlDetailsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JlRemovePersonAdpter extends BaseAdapter {

	private List<JlDetailsBean.DetailsData.DetailsList> list;
	private Activity activity;
	private LayoutInflater mInflater;
	private String masterUid;
	/**
	 * Keyed by row position, so it matches members only while the list keeps its order; getMap
	 * hands out this same map, not a copy.
	 */
	private Map<Integer, String> map;

	public JlRemovePersonAdpter(Activity activity, List<JlDetailsBean.DetailsData.DetailsList> list, String masterUid) {
		this.list = list;
		this.activity = activity;
		this.masterUid = masterUid;
		mInflater = LayoutInflater.from(activity);
		map = new HashMap<>();
	}

	public Map<Integer, String> getMap() {
		return map;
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
			view = mInflater.inflate(R.layout.jl_remove_person_item, viewGroup, false);
			holder = new ViewHolder();
			holder.mCheckBox = (CheckBox) view.findViewById(R.id.cb_jl_remove_person_itme);
			holder.mIcon = (ImageView) view.findViewById(R.id.av_wo_jl_remove_person_icon);
			holder.mName = (TextView) view.findViewById(R.id.tv_jl_remove_person_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.mName.setText(list.get(position).getNickname());
		// 头像
		Glide.with(activity)
				.load("http://app.example/uploads/avatar/" + list.get(position).getAvatar())
				.into(holder.mIcon);
		// masterUid must be non-null, as equals is called on it for every row.
		if (masterUid.equals(list.get(position).getUid())) {
			holder.mCheckBox.setVisibility(View.INVISIBLE);
		} else {
			holder.mCheckBox.setVisibility(View.VISIBLE);
			// The listener is replaced before setChecked below, so restoring the check state fires
			// the listener bound to this row's position; restoring first would run the recycled
			// row's old listener and edit another position's entry.
			holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					if (b) {
						map.put(position, list.get(position).getId());
					} else {
						map.remove(position);
					}
				}
			});
			holder.mCheckBox.setChecked(map.containsKey(position));
		}
		return view;
	}
	private class ViewHolder {
		private CheckBox mCheckBox;
		private TextView mName;
		private ImageView mIcon;
	}

}
