/*
 * Shows discussion topics as rows with title, add time, start time, a grid of member avatars, a
 * state label and a join label, and routes row clicks by membership. A joined row opens the group
 * chat with the topic's id, title and times, and an unjoined row opens the details screen. When
 * the stored uid matches the topic's master uid, the right label also opens the management screen.
 * refreshRequesSeek swaps in a new list and redraws.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.JlDiscussBean;
import com.branorel.fragment.jl.GroupChatActivity;
import com.branorel.fragment.jl.JlDiscussDetails;
import com.branorel.fragment.jl.JlTurnManage;
import com.branorel.utils.SharePreferenecsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class JlTopicSeekAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	private List<JlDiscussBean.DiscussData> list;
	/**
	 * Overwritten on every bind; each row's grid keeps its own adapter and this field only holds
	 * the last one built.
	 */
	private JlDiscussIconAdapter jlDiscussIconAdapter;

	public JlTopicSeekAdapter(Activity activity, List<JlDiscussBean.DiscussData> list) {
		this.activity = activity;
		this.list = list;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * 刷新适配器
	 */
	public void refreshRequesSeek(List<JlDiscussBean.DiscussData> list) {
		this.list = list;
		notifyDataSetChanged();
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
			view = mInflater.inflate(R.layout.jl_discuss_item, viewGroup, false);
			holder = new ViewHolder();
			holder.mGridView = (GridView) view.findViewById(R.id.gv_jl_discuss_item_icon);
			holder.mTitle = (TextView) view.findViewById(R.id.tv_jl_discuss_item_title);
			holder.mTime = (TextView) view.findViewById(R.id.tv_jl_discuss_item_time);
			holder.mStateLeft = (TextView) view.findViewById(R.id.tv_jl_discuss_item_state_left);
			holder.mStateRight = (TextView) view.findViewById(R.id.tv_jl_discuss_item_state_right);
			holder.mStartTime = (TextView) view.findViewById(R.id.tv_jl_discuss_item_start);
			holder.mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_jl_discuss_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 数据
		holder.mTitle.setText(list.get(position).getTitle());
		holder.mTime.setText(list.get(position).getAdd_time());
		// Parsing and formatting with the same pattern keeps only year through minutes, dropping
		// trailing text such as seconds; if start_time doesn't parse, the label keeps whatever the
		// recycled row showed.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			holder.mStartTime.setText(myFormatter.format(myFormatter.parse(list.get(position).getStart_time())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 头像
		shwoIcon(position, holder);
		// 是否开始
		int start = Integer.parseInt(list.get(position).getIs_start());
		// 是否结束
		int end = Integer.parseInt(list.get(position).getIs_end());
		// is_start and is_end must be integer strings, and only their signs are read. Positive
		// start with negative end means in discussion. Negative start means not started. Positive
		// end means ended. If neither applies, for example when a value is zero, the left label is
		// cleared.
		if(start>0 && end <0){
			// For example, start 1 with end -1 reads as in discussion, start -1 reads as not
			// started whatever end is, and start 1 with end 1 reads as ended.
			holder.mStateLeft.setText(activity.getString(R.string.jl_taolunzhong));
		}else if(start<0){
			holder.mStateLeft.setText(activity.getString(R.string.jl_weikaishi));
		}else if(end>0){
			holder.mStateLeft.setText(activity.getString(R.string.jl_yijieshu));
		}else{
			holder.mStateLeft.setText("");
		}
		// Cleared on every bind because only the master branch sets a listener; without this, a
		// recycled master row would stay clickable for other topics.
		holder.mStateRight.setOnClickListener(null);
		// 是否加入
		if ("1".equals(list.get(position).getIs_add())) {
			// The uid stored in shared preferences, empty if absent, is compared with the topic's
			// master uid to decide the label.
			String uid = (String) SharePreferenecsUtils.get(activity, "uid", "");
			// 群主
			if (list.get(position).getMaster_uid().equals(uid)) {
				// The master sees a differently colored label that opens management; other members
				// get a plain joined label with no click action.
				holder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));
				holder.mStateRight.setText(activity.getString(R.string.jl_yijiaoguanliquan));
				holder.mStateRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(activity, JlTurnManage.class);
						// The topic id travels under the key "uid", the same key used for the
						// details screen below.
						intent.putExtra("uid", list.get(position).getId());
						activity.startActivity(intent);
					}
				});
			} else {
				holder.mStateRight.setTextColor(Color.parseColor("#379ab7"));
				holder.mStateRight.setText(activity.getString(R.string.jl_yijiaru));
			}

			// 进入聊天室
			holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(activity, GroupChatActivity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("nickname", list.get(position).getTitle());
					intent.putExtra("startTime", list.get(position).getStart_time());
					intent.putExtra("endTime", list.get(position).getEnd_time());
					activity.startActivity(intent);
				}
			});
		} else {
			// 没进入
			holder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));
			holder.mStateRight.setText(activity.getString(R.string.jl_jiaru));
			// Unjoined rows open the details screen with the topic id instead of the chat.
			holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(activity, JlDiscussDetails.class);
					intent.putExtra("uid", list.get(position).getId());
					activity.startActivity(intent);
				}
			});
		}
		return view;
	}

	/**
	 * 头像
	 */
	private void shwoIcon(int position, ViewHolder holder) {
		// Each bind builds a fresh avatar adapter from the topic's ch_list, so the grid always
		// shows the current topic's members.
		jlDiscussIconAdapter = new JlDiscussIconAdapter(activity, list.get(position).getCh_list());
		holder.mGridView.setAdapter(jlDiscussIconAdapter);
	}

	private class ViewHolder {
		private TextView mTitle, mTime, mStateLeft, mStateRight;
		private GridView mGridView;
		private TextView mStartTime;
		private RelativeLayout mRelativeLayout;
	}

}
