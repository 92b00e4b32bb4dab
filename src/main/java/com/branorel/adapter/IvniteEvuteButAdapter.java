/*
 * Shows evaluation options as a list of radio buttons in which at most one, the row at
 * selectedPosition, appears checked. The caller picks a row through setSelectState, which resets
 * the result map and redraws. getView then records the chosen row's id in that map under its
 * position.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.branorel.R;
import com.branorel.bean.IvniteEvaluteBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IvniteEvuteButAdapter extends BaseAdapter {

	private List<IvniteEvaluteBean.Evalute.EvaluteList> list;
	private LayoutInflater mInflater;
	// 当前选中的RadioButton的索引，初始值10000表示
	// 一开始没有任何RadioButton被选中
	private int selectedPosition = 10000;
	private String text = "";
	private Map<Integer, String> map = new HashMap<Integer, String>();

	public IvniteEvuteButAdapter(Activity activity,
			List<IvniteEvaluteBean.Evalute.EvaluteList> list) {
		super();
		this.list = list;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * Replacing the map drops the previous choice's id. The new id is added only when getView
	 * binds the selected row after notifyDataSetChanged.
	 */
	public void setSelectState(int position) {
		selectedPosition = position;
		map = new HashMap<Integer, String>();
		notifyDataSetChanged();
	}

	/**
	 * Holds at most one entry, from position to id, and stays empty until the selected row has
	 * been bound.
	 */
	public Map<Integer, String> getEvaluteMap() {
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
	public View getView(final int i, View convertView, ViewGroup parent) {
		final ViewHolber mViewHolber;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ivnite_evute_but_item,
					parent, false);
			mViewHolber = new ViewHolber();
			mViewHolber.mRadioButton = (RadioButton) convertView
					.findViewById(R.id.rb_ivnite_evalute_qlty);
			convertView.setTag(mViewHolber);
		} else {
			mViewHolber = (ViewHolber) convertView.getTag();
		}
		// Every row's button is disabled in both branches, so tapping the button does not change
		// its check. Only setSelectState moves the selection.
		if (selectedPosition == i) {
			map.put(i, list.get(i).getId());
			mViewHolber.mRadioButton.setChecked(true);
			mViewHolber.mRadioButton.setClickable(true);
			mViewHolber.mRadioButton.setEnabled(false);
		} else {
			mViewHolber.mRadioButton.setChecked(false);
			mViewHolber.mRadioButton.setClickable(false);
			mViewHolber.mRadioButton.setEnabled(false);
		}
		mViewHolber.mRadioButton.setText(list.get(i).getContent());

		return convertView;
	}

	private class ViewHolber {
		private RadioButton mRadioButton;
	}

}
