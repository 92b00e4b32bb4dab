/*
 * Lists only those discussion rooms that also appear in local SQLite records, using the same row
 * layout as the room list plus evaluation and handover actions. The constructor and
 * refreshRequestInterflow both build the list by matching each stored row's room_id against the
 * given rooms and then reversing the result. getView reads the is_start, is_end and is_add flags
 * to set the progress label and the action label. A row tap opens the group chat only for joined
 * rooms.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.JlDiscussBean.DiscussData;
import com.branorel.bean.SQLiteBean;
import com.branorel.fragment.jl.GroupChatActivity;
import com.branorel.fragment.jl.JlCommenter;
import com.branorel.fragment.jl.JlTurnManage;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JlInterflowAdapter extends BaseAdapter {

	/**
	 * Starts empty and is filled only with rooms whose id matches a stored room_id.
	 */
	private List<DiscussData> list = new ArrayList<DiscussData>();
	private Activity activity;
	private LayoutInflater mInflater;
	private JlDiscussIconAdapter jlDiscussIconAdapter;

	/**
	 * Rows read through getAllPointsGroupId("id"); their order decides the display order after the
	 * reverse.
	 */
	private List<SQLiteBean> allPoints;

	private SQLiteAlter alter;

	/**
	 * For each stored row in order, every room with the same id is appended. A room named in
	 * several stored rows therefore appears several times, and rooms with no stored row are left
	 * out. For example, stored ids A, B and incoming rooms B, C, A give A, B, and the reverse
	 * turns this into B, A.
	 */
	public JlInterflowAdapter(Activity activity, List<DiscussData> listflow) {
		alter = new SQLiteAlter(activity);
		allPoints = alter.getAllPointsGroupId("id");

		for (int j = 0; j < allPoints.size(); j++) {
			for (int i = 0; i < listflow.size(); i++) {
				if (allPoints.get(j).getRoom_id().equals(listflow.get(i).getId())) {
					list.add(listflow.get(i));
				}
			}
		}

		Collections.reverse(list);
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * Rebuilds the list the same way as the constructor, re-reading the stored rows through a new
	 * SQLiteAlter on the saved activity, then redraws.
	 */
	public void refreshRequestInterflow(List<DiscussData> listflow) {
		this.list = new ArrayList<DiscussData>();

		alter = new SQLiteAlter(activity);
		allPoints = alter.getAllPointsGroupId("id");

		for (int j = 0; j < allPoints.size(); j++) {
			for (int i = 0; i < listflow.size(); i++) {
				if (allPoints.get(j).getRoom_id().equals(listflow.get(i).getId())) {
					list.add(listflow.get(i));
				}
			}
		}

		Collections.reverse(list);

		notifyDataSetChanged();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.jl_discuss_item, parent, false);
			mHolder = new ViewHolder();
			// 头像
			mHolder.mGridView = (GridView) convertView.findViewById(R.id.gv_jl_discuss_item_icon);
			// 标题
			mHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_jl_discuss_item_title);
			// 时间
			mHolder.mTime = (TextView) convertView.findViewById(R.id.tv_jl_discuss_item_time);
			// 状态（get）
			mHolder.mStateLeft = (TextView) convertView.findViewById(R.id.tv_jl_discuss_item_state_left);
			// 状态（交管权和加入）
			mHolder.mStateRight = (TextView) convertView.findViewById(R.id.tv_jl_discuss_item_state_right);
			// 开始时间
			mHolder.mStartTime = (TextView) convertView.findViewById(R.id.tv_jl_discuss_item_start);
			// 结束时间
			mHolder.mEndTime = (TextView) convertView.findViewById(R.id.tv_jl_discuss_item_end);
			// 整体布局
			mHolder.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_jl_discuss_item);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// 讨论组名称
		mHolder.mTitle.setText(list.get(position).getTitle());
		// 时间-日、
		try {
			// A failed parse skips the remaining setText calls in this block and leaves the
			// recycled row's text in place.
			mHolder.mTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.parse(list.get(position).getStart_time())));
			// 开始时间
			mHolder.mStartTime.setText(activity.getString(R.string.jl_kaishishijian)
					+ new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(list
							.get(position).getStart_time())));
			// 结束时间
			mHolder.mEndTime.setText(activity.getString(R.string.jl_jieshushijian)
					+ new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(list
							.get(position).getEnd_time())));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 头像展示
		shwoIcon(position, mHolder);

		// Both flags go through Integer.parseInt, so a non-numeric flag throws. endtime is also
		// reused below to pick the action label.
		int statrtime = Integer.parseInt(list.get(position).getIs_start());
		int endtime = Integer.parseInt(list.get(position).getIs_end());

		// 状态
		if (statrtime > 0 && endtime < 0) {
			mHolder.mStateLeft.setText(activity.getString(R.string.jl_taolunzhong));
		} else if (statrtime < 0) {
			mHolder.mStateLeft.setText(activity.getString(R.string.jl_weikaishi));
		} else if (endtime > 0) {
			mHolder.mStateLeft.setText(activity.getString(R.string.jl_yijieshu));
		} else {
			mHolder.mStateLeft.setText("");
		}

		// 交/加入
		if ("1".equals(list.get(position).getIs_add())) {
			// 已加入
			if (endtime > 0) {
				// Once a joined room has ended, the action label offers evaluation, except when
				// ch_list holds exactly one entry. In that case the label is blanked, made
				// transparent and unclickable. With 0 or 2 or more entries, it opens JlCommenter
				// with the room id.
				if (list.get(position).getCh_list().size() == 1) {
					mHolder.mStateRight.setText("");
					mHolder.mStateRight.setOnClickListener(null);
					// Every branch sets the background explicitly, because a recycled row may
					// carry the rounded background from another room.
					mHolder.mStateRight.setBackgroundColor(Color.parseColor("#00000000"));
				} else {
					mHolder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));
					mHolder.mStateRight.setBackgroundResource(R.drawable.round_rect_ffffff);
					mHolder.mStateRight.setText(activity.getString(R.string.jh_pingjia));
					mHolder.mStateRight.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(activity, JlCommenter.class);
							intent.putExtra("id", list.get(position).getId());
							activity.startActivity(intent);
						}
					});
				}
			} else {
				// Before the room ends, the stored uid decides the label. The room's master gets
				// one that opens JlTurnManage with request code 1, so the hosting activity
				// receives the result in onActivityResult; other members get a plain joined label
				// with no handler.
				String uid = (String) SharePreferenecsUtils.get(activity, "uid", "");
				if (list.get(position).getMaster_uid().equals(uid)) {
					mHolder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));
					mHolder.mStateRight.setBackgroundResource(R.drawable.round_rect_ffffff);
					mHolder.mStateRight.setText(activity.getString(R.string.jl_yijiaoguanliquan));
					mHolder.mStateRight.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(activity, JlTurnManage.class);
							intent.putExtra("uid", list.get(position).getId());
							activity.startActivityForResult(intent, 1);
						}
					});
				} else {
					mHolder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));
					mHolder.mStateRight.setBackgroundResource(R.drawable.round_rect_ffffff);
					mHolder.mStateRight.setText(activity.getString(R.string.jl_yijiaru));
					mHolder.mStateRight.setOnClickListener(null);
				}
			}

			// 进入聊天室
			mHolder.mRelativeLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					NotificationManager manager = (NotificationManager) activity
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// Cancels any notification posted under the room id parsed as an int, then
					// opens the chat with the id, title and both time strings; a non-numeric id
					// throws here.
					manager.cancel(Integer.parseInt(list.get(position).getId()));

					Intent intent = new Intent(activity, GroupChatActivity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("nickname", list.get(position).getTitle());
					intent.putExtra("startTime", list.get(position).getStart_time());
					intent.putExtra("endTime", list.get(position).getEnd_time());
					activity.startActivity(intent);

				}
			});
		} else {
			// 未加入
			mHolder.mStateRight.setText("");
			// Not-joined rooms get a blank transparent label and no label or row click handler here.
			mHolder.mStateRight.setBackgroundColor(Color.parseColor("#00000000"));
			mHolder.mStateRight.setOnClickListener(null);
			mHolder.mRelativeLayout.setOnClickListener(null);
		}

		return convertView;
	}

	// 展示头像
	private void shwoIcon(int position, ViewHolder mHolder) {
		// A new icon adapter over this room's ch_list is built on every bind and kept only in the
		// field.
		jlDiscussIconAdapter = new JlDiscussIconAdapter(activity, list.get(position).getCh_list());
		mHolder.mGridView.setAdapter(jlDiscussIconAdapter);
	}

	/**
	 * Child views cached in the row tag, using the same layout and ids as the rows in
	 * JlDiscussAdapter.
	 */
	private class ViewHolder {
		private GridView mGridView; // 头像
		private TextView mTitle; // 标题
		private TextView mTime; // 时间
		private TextView mStateLeft; // 状态左
		private TextView mStateRight; // 状态右/交管权
		private TextView mStartTime; // 开始时间
		private TextView mEndTime; // 结束时间
		private RelativeLayout mRelativeLayout; // 整体布局
	}
}
