/*
 * Shows a list of language names with a radio button each, where only the row whose index equals
 * the stored position appears checked. Callers change the pick through setSelect, which stores the
 * index and redraws all rows.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branorel.R;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

	// 数据源
	private List<String> list;
	private LayoutInflater mInflater;
	/**
	 * Defaults to 0, so the first row shows checked until setSelect is called.
	 */
	private int position;

	public LanguageAdapter(Activity activity, List<String> list) {
		this.list = list;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * 更新选择状态,刷新适配器,跟新位置
	 */
	public void setSelect(int position) {
		this.position = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.wo_language_item, viewGroup, false);
			holder = new ViewHolder();
			holder.mBut = (RadioButton) view.findViewById(R.id.ck_langyage_item);
			holder.mContent = (TextView) view.findViewById(R.id.tv_langyage_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 数据
		holder.mContent.setText(list.get(i));
		// The checked button is disabled, the others enabled but not clickable, and both states
		// are set on every bind so recycled rows never keep another row's state.
		if (position == i) {
			holder.mBut.setChecked(true);
			holder.mBut.setClickable(true);
			holder.mBut.setEnabled(false);
		} else {
			holder.mBut.setChecked(false);
			holder.mBut.setClickable(false);
			holder.mBut.setEnabled(true);
		}

		return view;
	}

	private class ViewHolder {
		private TextView mContent;
		private RadioButton mBut;
	}

}
