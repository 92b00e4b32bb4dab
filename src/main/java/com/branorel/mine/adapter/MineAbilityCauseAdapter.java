/*
 * Shows a list of skill items with a name, a level label and a top icon. Level "1" gets one label
 * and icon, and every other value gets a second pair. A tap on a row or on its remove label turns
 * the stored level into an int and passes sid, name and level to the one registered listener.
 * getData flattens the same list into three comma-joined strings. The list is the caller's own
 * instance, so clicks and getData both read whatever it holds at call time.
 */
package com.branorel.mine.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.mine.bean.MintAbilityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 职业专业技能列表：点一项把它交给 OnSetClickListener（删除对话框），getData 给出整组 name/level/sid
 */
public class MineAbilityCauseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Activity context;
	private ArrayList<MintAbilityBean.DowerData> list=new ArrayList<>();
	private OnSetClickListener mClickListener;

	/** 点击一项技能 */
	public interface OnSetClickListener {
		/**
		 * level is the item's level string parsed as an int, or 0 when it is missing or not a
		 * number.
		 */
		void click(String sid, String name, int level);
	}

	/**
	 * Only one listener is kept, and a later call replaces it. With null, taps do nothing, because
	 * onClick checks for it first.
	 */
	public void setClickListener(OnSetClickListener clickListener) {
		mClickListener = clickListener;
	}

	/**
	 * The whole list as comma-joined values under the keys name, level and sid, so that a save can
	 * send the existing items behind a new one. Null when there are no items.
	 */
	public Map<String, String> getData() {
		if (list == null || list.isEmpty()) {
			return null;
		}
		ArrayList<String> names = new ArrayList<>();
		ArrayList<String> levels = new ArrayList<>();
		ArrayList<String> sids = new ArrayList<>();
		// One pass fills all three lists, so the n-th value in each joined string belongs to the
		// same item. For example, (A,"1","7") and (B,"2","9") give name "A,B", level "1,2" and sid
		// "7,9".
		for (MintAbilityBean.DowerData data : list) {
			names.add(data.getName());
			levels.add(data.getLevel());
			sids.add(data.getSid());
		}
		Map<String, String> map = new HashMap<>();
		map.put("name", TextUtils.join(",", names));
		map.put("level", TextUtils.join(",", levels));
		map.put("sid", TextUtils.join(",", sids));
		return map;
	}

	private LayoutInflater mInflater;

	/**
	 * The list is kept by reference, so later changes to it show up here. A null list gives zero
	 * rows.
	 */
	public MineAbilityCauseAdapter(Activity context, ArrayList<MintAbilityBean.DowerData> list) {
		this.list=list;
		this.context=context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.wo_skill_item_item,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final ViewHolder holder = (ViewHolder) viewHolder;

		holder.mConntent.setText(list.get(position).getName());
		// Any level other than "1", null included, takes the henqian label and the lanzhang icon.
		if ("1".equals(list.get(position).getLevel())) {
			holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_qian));
			Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lan);
			// A drawable without bounds would have no size in setCompoundDrawables, so it is sized
			// to its minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mGoog.setCompoundDrawables(null, drawable, null, null);
		} else {
			holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_henqian));
			Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.lanzhang);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mGoog.setCompoundDrawables(null, drawable, null, null);
		}

		// The row and its remove label both open the caller's dialog, which does the delete.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					// The item is read again at click time, by the position captured when the row
					// was bound.
					MintAbilityBean.DowerData data = list.get(position);
					int level;
					// parseInt throws NumberFormatException for null as well as for text such as
					// "abc", so both become 0. "2" becomes 2.
					try {
						level = Integer.parseInt(data.getLevel());
					} catch (NumberFormatException e) {
						level = 0;
					}
					mClickListener.click(data.getSid(), data.getName(), level);
				}
			}
		};
		// Each bind replaces the listeners that a recycled row had for its earlier item.
		holder.itemView.setOnClickListener(onClickListener);
		holder.mRemove.setOnClickListener(onClickListener);
	}
	private class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Holds the name, level and remove views so findViewById runs only when a row is inflated.
		 */
		private TextView mConntent,mGoog,mRemove;

		ViewHolder(View convertView) {
			super(convertView);
			mConntent= (TextView) convertView.findViewById(R.id.wo_skill_item_item_conntent);
			mGoog= (TextView) convertView.findViewById(R.id.wo_skill_item_item_hao);
			mRemove= (TextView) convertView.findViewById(R.id.wo_skill_item_item_remove);
		}
	}
}
