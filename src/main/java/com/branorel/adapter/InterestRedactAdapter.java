/*
 * Binds a list of interest entries to rows that each hold one checkbox labeled with the entry
 * name, starting checked when is_choice is "1". Three position-keyed maps record the checked rows:
 * the name, and the xid stored twice under two different getters. getView fills the maps from
 * is_choice on every bind, and the checkbox listener updates them and is_choice on every toggle.
 * Callers read the getters to collect the current selection.
 */
package com.branorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.branorel.R;
import com.branorel.bean.InterestRedactBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterestRedactAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<InterestRedactBean.InterestRedactData> list;
	/**
	 * Static, so all adapter instances share these maps. Each constructor replaces them with empty
	 * ones, which drops selections gathered by an earlier instance.
	 */
	private static Map<Integer, String> mTypeIdStr;
	private static Map<Integer, String> mIdStr;
	private static Map<Integer, String> mName;

	public InterestRedactAdapter(Context context,
			List<InterestRedactBean.InterestRedactData> mList) {
		super();
		this.list = mList;
		mInflater = LayoutInflater.from(context);
		mName = new HashMap<Integer, String>();
		mTypeIdStr = new HashMap<Integer, String>();
		mIdStr = new HashMap<Integer, String>();
	}

	/**
	 * Returns the live map rather than a copy, so later toggles show up in a map a caller already
	 * holds.
	 */
	public Map<Integer, String> getName() {
		return mName;
	}

	public Map<Integer, String> getIdStr() {
		return mIdStr;
	}

	public Map<Integer, String> getTypeIdStr() {
		return mTypeIdStr;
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
	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wo_interet_redact_item,
					parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.cb_wo_interest_redact_keji);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.mCheckBox.setText(list.get(i).getName());
		// A recycled view still carries the listener bound for its previous position. It is
		// detached before setChecked, or that stale listener would rewrite the maps and is_choice
		// of the old row.
		mViewHolder.mCheckBox.setOnCheckedChangeListener(null);
		if ("1".equals(list.get(i).getIs_choice())) {
			mViewHolder.mCheckBox.setChecked(true);
		} else {
			mViewHolder.mCheckBox.setChecked(false);
		}
		// Syncs the maps with the state just bound. A row enters the maps only once it has been
		// bound, so checked rows that were never shown are absent.
		if (mViewHolder.mCheckBox.isChecked()) {
			mIdStr.put(i, list.get(i).getXid());
			mName.put(i, list.get(i).getName());
			mTypeIdStr.put(i, list.get(i).getXid());
		} else {
			mIdStr.remove(i);
			mName.remove(i);
			mTypeIdStr.remove(i);
		}
		mViewHolder.mCheckBox.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A user toggle changes the maps, keyed by the position captured at bind
						// time, and is_choice, so that the next bind of the row keeps the choice.
						list.get(i).setIs_choice(isChecked ? "1" : "0");
						if (isChecked) {
							mName.put(i, list.get(i).getName());
							mTypeIdStr.put(i, list.get(i).getXid());
							mIdStr.put(i, list.get(i).getXid());
						} else {
							mName.remove(i);
							mTypeIdStr.remove(i);
							mIdStr.remove(i);
						}

					}
				});
		return convertView;
	}

	public class ViewHolder {
		public CheckBox mCheckBox;
	}
}
