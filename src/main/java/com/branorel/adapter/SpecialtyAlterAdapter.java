/*
 * Lists skills that may be either SpecialtyAlerBean or SpecialtyAlerBean.SpecialAlerData items,
 * each showing a name and a level label with an icon. While binding a row, getView copies that
 * item's name, level and sid into three maps keyed by position, and the caller reads them through
 * the getters. Rows that have not been bound yet therefore have no map entries. The remove label
 * deletes the item, passes all three maps through CommonUtils.shiftAfterRemove and redraws.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.SpecialtyAlerBean;
import com.branorel.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialtyAlterAdapter extends BaseAdapter {
	private Activity context;
	private List<Object> list=new ArrayList<>();
	/**
	 * Position-keyed copies of each bound item's name, level and sid, filled by getView rather
	 * than by the constructor.
	 */
	private Map<Integer, String> nameStr,levelStr,sidStr;

	/**
	 * The fields are replaced on each removal, so a caller must call the getter again rather than
	 * keep a map obtained earlier.
	 */
	public Map<Integer, String> getNameStr() {
		return nameStr;
	}

	public Map<Integer, String> getLevelStr() {
		return levelStr;
	}

	public Map<Integer, String> getSidStr() {
		return sidStr;
	}

	private LayoutInflater mInflater;

	/**
	 * The passed list replaces the default empty ArrayList; if it is null, getCount reports zero
	 * rows.
	 */
	public SpecialtyAlterAdapter(Activity context, List<Object> list) {
		this.list=list;
		this.context=context;
		mInflater = LayoutInflater.from(context);
		nameStr= new HashMap<>();
		levelStr= new HashMap<>();
		sidStr= new HashMap<>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView==null){
			convertView=mInflater.inflate(R.layout.wo_skill_item_item,parent,false);
			holder=new ViewHolder();
			holder.mConntent= (TextView) convertView.findViewById(R.id.wo_skill_item_item_conntent);
			holder.mGoog= (TextView) convertView.findViewById(R.id.wo_skill_item_item_hao);
			holder.mRemove= (TextView) convertView.findViewById(R.id.wo_skill_item_item_remove);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
		}

		// The two item types expose the same data through differently named getters, hence the two
		// branches. An item of any other type records nothing in the maps.
		if (list.get(position) instanceof SpecialtyAlerBean) {
			holder.mConntent.setText(((SpecialtyAlerBean) list.get(position)).getNames());
			levelStr.put(position,((SpecialtyAlerBean) list.get(position)).getLevels());
			nameStr.put(position,((SpecialtyAlerBean) list.get(position)).getNames());
			sidStr.put(position,((SpecialtyAlerBean) list.get(position)).getSids());
			// Level "1" gets the first label and icon; any other level, including null, gets the
			// second.
			if ("1".equals(((SpecialtyAlerBean) list.get(position)).getLevels())) {
				holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_qian));
				Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lan);
				// setCompoundDrawables draws with the drawable's existing bounds, so the bounds
				// are set to its minimum size first, otherwise nothing would show.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.mGoog.setCompoundDrawables(null, drawable, null, null);
			} else {
				holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_henqian));
				Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lanzhang);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.mGoog.setCompoundDrawables(null, drawable, null, null);
			}
		}else if(list.get(position) instanceof SpecialtyAlerBean.SpecialAlerData){
			holder.mConntent.setText(((SpecialtyAlerBean.SpecialAlerData) list.get(position)).getName());
			levelStr.put(position,((SpecialtyAlerBean.SpecialAlerData) list.get(position)).getLevel());
			nameStr.put(position,((SpecialtyAlerBean.SpecialAlerData) list.get(position)).getName());
			sidStr.put(position,((SpecialtyAlerBean.SpecialAlerData) list.get(position)).getSid());
			if ("1".equals(((SpecialtyAlerBean.SpecialAlerData) list.get(position)).getLevel())) {
				holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_qian));
				Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lan);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.mGoog.setCompoundDrawables(null, drawable, null, null);
			} else {
				holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_henqian));
				Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lanzhang);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.mGoog.setCompoundDrawables(null, drawable, null, null);
			}
		}

		// The position is the one captured at this bind. After the removal, notifyDataSetChanged
		// rebinds every row, so each remove listener gets its new position.
		holder.mRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(position);
				nameStr=CommonUtils.shiftAfterRemove(nameStr,position);
				levelStr=CommonUtils.shiftAfterRemove(levelStr,position);
				sidStr=CommonUtils.shiftAfterRemove(sidStr,position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	private class ViewHolder{
		private TextView mConntent,mGoog,mRemove;
	}
}
