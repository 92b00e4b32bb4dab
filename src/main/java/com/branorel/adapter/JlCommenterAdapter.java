/*
 * Binds a list of commenter rows, each offering a praise box and a boring box that cannot both be
 * checked. Rows whose uid matches the "uid" stored in preferences hide their text block and skip
 * the rest of the binding. For other rows, an empty evaluation shows an input area with live
 * boxes, and a stored evaluation shows read-only text with disabled boxes. The user's picks live
 * in mMap, keyed by position, and win over the item's own action whenever a row is rebound. The
 * click listener must be set before rows are bound, because getView only attaches the submit
 * handler when a listener exists at that moment.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.JlCommenterBean;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JlCommenterAdapter extends BaseAdapter {

	private List<JlCommenterBean.CommenterData.UserCommenter> list;
	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * Maps a row position to "1" (praise) or "-1" (boring); a missing key means the item's own
	 * action applies.
	 */
	private Map<Integer,String> mMap;
	private OnCommenterClickListener onCommenterClickListener = null;
	/**
	 * The listener is read inside getView, so rows already on screen get it only after they are
	 * bound again.
	 */
	public void SetCommenterClickListener(OnCommenterClickListener onCommenterClickListener) {
		this.onCommenterClickListener = onCommenterClickListener;
	}
	public interface OnCommenterClickListener {
	    public void onCommenterClisk(View v,int position,String stringaccount);
	}


	/**
	 * Returns the adapter's own map, so callers see the current picks and any change they make
	 * affects later binds.
	 */
	public Map<Integer, String> getMap(){
		return mMap;
	}

	public JlCommenterAdapter(Activity activity, List<JlCommenterBean.CommenterData.UserCommenter> list) {
		this.list = list;
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		mMap = new HashMap<Integer,String>();
	}
	@Override
	public int getCount() {
		// A null list is treated as empty.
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
		final ViewHolder holder;
		// Views are recycled: the holder is built once per inflated view, stored in its tag and
		// reused on later binds.
		if (convertView==null){
			convertView = mInflater.inflate(R.layout.jl_commenter_item,parent,false);
			holder = new ViewHolder();
			holder.mIcon = (ImageView) convertView.findViewById(R.id.av_jl_commenter_item);
			holder.mName = (TextView) convertView.findViewById(R.id.tv_jl_commenter_item_title);
			holder.mSpeak = (TextView) convertView.findViewById(R.id.tv_jl_commenter_item_fayan);
			holder.mPraise = (CheckBox) convertView.findViewById(R.id.tv_jl_commenter_item_zs);
			holder.mBoring = (CheckBox) convertView.findViewById(R.id.tv_jl_commenter_item_fg);
			holder.mContent = (TextView) convertView.findViewById(R.id.tv_jl_commenter_item_content);
			holder.mCommenter = (TextView) convertView.findViewById(R.id.tv_jl_commenter_item_pingjia);
			holder.mWriteContent = (EditText) convertView.findViewById(R.id.et_jl_commenter_item);
			holder.mContentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_jl_commenter_item);
			holder.mCommenterLinearLayout = (RelativeLayout) convertView.findViewById(R.id.ll_jl_commenter_item);
			holder.mCommenterLinearLayoutText = (LinearLayout) convertView.findViewById(R.id.ll_jl_commenter_item_text);
			convertView.setTag(holder);

		}else {
			holder =(ViewHolder) convertView.getTag();
		}
		// Read on every bind with "" as the default, so the own-row test follows the stored uid at
		// that moment.
		String uid = (String) SharePreferenecsUtils.get(activity,"uid","");
		if (list.get(i).getUid().equals(uid)){
			holder.mCommenterLinearLayoutText.setVisibility(View.GONE);
		}else{
			holder.mCommenterLinearLayoutText.setVisibility(View.VISIBLE);
			holder.mName.setText(list.get(i).getNickname());
			holder.mSpeak.setText(activity.getString(R.string.jl_fayan)+list.get(i).getSay_count()+activity.getString(R.string.jl_ci));
			Glide.with(activity)
					.load("http://app.example/uploads/avatar/"+list.get(i).getAvatar())
					.into(holder.mIcon);

			// An empty evaluation means none has been written yet: the input area is shown and the
			// boxes are enabled.
			if ("".equals(list.get(i).getEvaluate_content())){
				holder.mContentRelativeLayout.setVisibility(View.GONE);
				holder.mCommenterLinearLayout.setVisibility(View.VISIBLE);
				holder.mPraise.setEnabled(true);
				holder.mBoring.setEnabled(true);
				if (onCommenterClickListener!=null){
					holder.mCommenter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener receives the row position and the text typed at click
							// time, not at bind time.
							onCommenterClickListener.onCommenterClisk(v,i,holder.mWriteContent.getText().toString());
						}
					});
				}
			}else {
				// With an evaluation present, the boxes only display state and cannot be toggled.
				holder.mPraise.setEnabled(false);
				holder.mBoring.setEnabled(false);
				holder.mCommenterLinearLayout.setVisibility(View.GONE);
				holder.mContentRelativeLayout.setVisibility(View.VISIBLE);
				holder.mContent.setText(list.get(i).getEvaluate_content());
			}
			// 先移除复用视图上的旧监听，避免设置选中状态时改动其他位置的记录
			holder.mPraise.setOnCheckedChangeListener(null);
			holder.mBoring.setOnCheckedChangeListener(null);
		    // Boxes show the user's choice in mMap, or else the item's action. Any value other
		    // than "0", "1" or "-1" leaves the boxes as they were.
		    String action = mMap.containsKey(i) ? mMap.get(i) : list.get(i).getAction();
		    switch (action){
		    	case "0":
		    		holder.mPraise.setChecked(false);
		    		holder.mBoring.setChecked(false);
		    		break;
		    	case "1":
		    		holder.mPraise.setChecked(true);
		    		holder.mBoring.setChecked(false);
		    		break;
		    	case "-1":
		    		holder.mPraise.setChecked(false);
		    		holder.mBoring.setChecked(true);
		    		break;
			}
		    holder.mPraise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	// The order matters. Unchecking boring fires its listener, which removes entry i,
		    	// and the put that follows leaves "1" in the map.
		    	if (isChecked){
		    		holder.mPraise.setChecked(true);
					holder.mBoring.setChecked(false);
					mMap.put(i,"1");
			    }else {
					// Once the entry is removed, the next bind falls back to the item's action;
					// for example, an item with action "1" shows praise checked again.
					mMap.remove(i);
			}
		    }
          });
			holder.mBoring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    if (isChecked){
				holder.mBoring.setChecked(true);
				holder.mPraise.setChecked(false);
				// Putting "-1" after unchecking praise (whose listener removes entry i) leaves
				// "-1" as the final value.
				mMap.put(i,"-1");
             }else {
				mMap.remove(i);
             }
	      }
       });
	 }

		return convertView;
	}

	private class ViewHolder{
		private RelativeLayout mContentRelativeLayout;
		private RelativeLayout mCommenterLinearLayout;
		private LinearLayout mCommenterLinearLayoutText;
		private EditText mWriteContent;
		private ImageView mIcon;
		private TextView mName;
		private TextView mSpeak;
		private CheckBox mPraise;
		private CheckBox mBoring;
		private TextView mContent;
		private TextView mCommenter;
	}
}
