/*
 * Fills a ListView-style widget with notification rows and reuses row views through a holder
 * stored as each view's tag. Each row shows the item's avatar loaded with Glide, a fixed title
 * string, the item's content, the date part of add_time and an unread marker. refreshRefiling
 * swaps in a whole new list and asks the widget to redraw.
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
import com.branorel.bean.RefuelingBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class RefuelingAdapter extends BaseAdapter{
	private LayoutInflater mInfater;
	private Activity activity;
	private List<RefuelingBean.ListBean> list;
	
	public RefuelingAdapter(Activity activity, List<RefuelingBean.ListBean> list) {
		this.activity = activity;
		this.list = list;
		mInfater = LayoutInflater.from(activity);
	}
	
	/**
	 * Replaces the list reference rather than merging into it, then notifyDataSetChanged makes the
	 * widget query getCount and getView again. Passing null shows nothing, because getCount
	 * returns 0.
	 */
	public void refreshRefiling(List<RefuelingBean.ListBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list == null? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself. getItemId uses the position as the row id.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hodler;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// views are looked up once and stored as the tag. Recycled rows get that holder back from
		// the tag.
		if (convertView == null) {
			convertView = mInfater.inflate(R.layout.inform_item, parent, false);
			hodler = new ViewHolder();
			hodler.mIcon = (ImageView) convertView.findViewById(R.id.aiv_inform_item_icon);
			hodler.mTime =(TextView) convertView.findViewById(R.id.tv_inform_item_time);
			hodler.mRemind = (TextView) convertView.findViewById(R.id.tv_inform_item);
			hodler.mTitle = (TextView) convertView.findViewById(R.id.aiv_inform_item_title);
			hodler.mContent = (TextView) convertView.findViewById(R.id.aiv_inform_item_content);
			convertView.setTag(hodler);
		}else {
			hodler = (ViewHolder) convertView.getTag();
		}
		
		// Only an is_read value of exactly "0" shows the unread marker; any other value, null
		// included, hides it. Both branches are needed because a recycled row keeps the previous
		// row's visibility.
		if ("0".equals(list.get(position).getIs_read())) {
			hodler.mRemind.setVisibility(View.VISIBLE);
		}else {
			hodler.mRemind.setVisibility(View.GONE);
		}
		
		
		// The avatar file name is appended to a fixed base path, and Glide loads the image
		// asynchronously into the icon.
		Glide.with(activity).load("http://files.example/uploads/avatar/"+list.get(position).getAvatar()).into(hodler.mIcon);
		hodler.mTitle.setText(activity.getString(R.string.xx_jiayouxiaoxin));
		hodler.mContent.setText(list.get(position).getContent());
		// Parsing and then formatting with the same pattern keeps only the leading date part of
		// add_time. If parsing fails, the time field is cleared.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			hodler.mTime.setText(format.format(format.parse(list.get(position).getAdd_time())));
		} catch (ParseException e) {
			e.printStackTrace();
			hodler.mTime.setText("");
		}
		return convertView;
	}
	
	
	/**
	 * Plain holder for the five row views, kept as the row view's tag.
	 */
	private class ViewHolder{
		private ImageView mIcon;
		private TextView mTitle;
		private TextView mContent;
		private TextView mTime;
		private TextView mRemind;
	}
}
