/*
 * Binds discussion rooms to list rows, showing each room's title, date, start and end clock times,
 * member avatar grid, a progress label and an action label. getView picks the behaviour from the
 * room's is_add flag: joined rooms open the group chat on tap and offer deletion on long press,
 * while other rooms open a details screen. Deletion runs getRemoveService, which posts the room id
 * with the stored token and device id and hands the reply to getRemoveData. getRemoveData parses a
 * result code, closes the progress dialog and, on success, drops the row. The list and the
 * progress dialog are the state these methods share.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.JlDiscussBean.DiscussData;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.jl.GroupChatActivity;
import com.branorel.fragment.jl.JlDiscussDetails;
import com.branorel.fragment.jl.JlTurnManage;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class JlDiscussAdapter extends BaseAdapter {

	/**
	 * Rows shown by the adapter. refreshRequesDiscuss replaces the whole list, and a successful
	 * delete removes one entry from it in place, so the list object handed in by the caller is the
	 * one that shrinks.
	 */
	private List<DiscussData> list;
	private Activity activity;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every shwoIcon call, so it only refers to the grid adapter of the most
	 * recently bound row.
	 */
	private JlDiscussIconAdapter jlDiscussIconAdapter;
	/**
	 * Non-null only while the spinner is showing; the show and dismiss helpers rely on this null
	 * check to keep at most one dialog open.
	 */
	private ProgressDialog progressDialog;
	private Intent intent;

	public JlDiscussAdapter(Activity activity, List<DiscussData> list) {
		this.activity = activity;
		this.list = list;

		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * Swaps in a new list and redraws; passing null makes getCount return 0.
	 */
	public void refreshRequesDiscuss(List<DiscussData> listdiscuss) {
		this.list = listdiscuss;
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

	/**
	 * A null convertView is inflated and its child views are cached in a ViewHolder tag, while a
	 * recycled row reuses that holder. Labels, colours and listeners are set again on each call
	 * because a recycled row still carries the previous room's values and handlers.
	 */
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
			// start_time and end_time are parsed in the "yyyy-MM-dd HH:mm" form. The day part
			// fills mTime, and the HH:mm part is appended to the localized start or end label. If
			// one parse throws, the later setText calls in this block are skipped, so those views
			// keep what the recycled row showed.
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

		// Both flags must be numeric strings, or parseInt throws. Start above 0 with end below 0
		// means in progress; start below 0 means not started; end above 0 means ended. Zero
		// matches none of these and clears the label.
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
			String uid = (String) SharePreferenecsUtils.get(activity, "uid", "");
			// The action label depends on whether the stored uid equals the room's master_uid. The
			// master sees a tappable label that opens JlTurnManage with the room id; other members
			// see a plain label whose click handler is cleared.
			if (list.get(position).getMaster_uid().equals(uid)) {
				mHolder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));
				mHolder.mStateRight.setText(activity.getString(R.string.jl_yijiaoguanliquan));
				mHolder.mStateRight.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(activity, JlTurnManage.class);
						intent.putExtra("uid", list.get(position).getId());
						activity.startActivity(intent);
					}
				});
			} else {
				mHolder.mStateRight.setOnClickListener(null);
				mHolder.mStateRight.setTextColor(Color.parseColor("#379ab7"));
				mHolder.mStateRight.setText(activity.getString(R.string.jl_yijiaru));
			}

			// 进入聊天室
			mHolder.mRelativeLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// Before the chat opens, any notification posted under the room id is
					// cancelled. The id is parsed as an int, so a non-numeric room id throws here.
					NotificationManager manager = (NotificationManager) activity
							.getSystemService(Context.NOTIFICATION_SERVICE);
					manager.cancel(Integer.parseInt(list.get(position).getId()));

					intent = new Intent(activity, GroupChatActivity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("nickname", list.get(position).getTitle());
					intent.putExtra("startTime", list.get(position).getStart_time());
					intent.putExtra("endTime", list.get(position).getEnd_time());
					activity.startActivity(intent);
				}
			});

			// 删除会话
			mHolder.mRelativeLayout.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					// Shows a confirm dialog whose first button does nothing and whose second
					// starts the delete for this row's room id and captured position. Returning
					// true consumes the long press, so no tap follows it.
					ShowAlertDialogUtils.showAertDialog(activity, null, activity.getString(R.string.quedingshanchu),
							activity.getString(R.string.quxian), activity.getString(R.string.queding),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
								}

							}, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									getRemoveService(list.get(position).getId(), position);
								}
							});

					return true;
				}
			});
		} else {
			// 未加入
			mHolder.mStateRight.setOnClickListener(null);
			// Long-press deletion is offered only for joined rooms, so a recycled row's long-press
			// listener is removed here.
			mHolder.mRelativeLayout.setOnLongClickListener(null);
			mHolder.mStateRight.setTextColor(Color.parseColor("#00b7ee"));
			mHolder.mStateRight.setText(activity.getString(R.string.jl_jiaru));

			// 添加会话-查看详细
			mHolder.mRelativeLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(activity, JlDiscussDetails.class);
					intent.putExtra("uid", list.get(position).getId());
					activity.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	// 删除
	private void getRemoveData(String str, int position) {
		// Parses the reply into a ResultBean and acts on its result code. -1002 shows the
		// login-timeout toast, -4 through -1 show a failure toast, and 1 shows success and removes
		// the row. Each listed case closes the progress dialog first; any other code reaches
		// default and changes nothing.
		Gson gson = new Gson();
		ResultBean bean = gson.fromJson(str, ResultBean.class);
		switch (bean.getResult()) {
		// 登录超时
		case -1002:
			dissmissProgressDialog();
			Toast.makeText(activity, activity.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
			break;
		case -4:
			dissmissProgressDialog();
			Toast.makeText(activity, activity.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
			break;
		case -3:
			dissmissProgressDialog();
			Toast.makeText(activity, activity.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
			break;
		case -2:
			dissmissProgressDialog();
			Toast.makeText(activity, activity.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
			break;
		case -1:
			dissmissProgressDialog();
			Toast.makeText(activity, activity.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
			break;
		// 删除成功
		case 1: {
			dissmissProgressDialog();
			Toast.makeText(activity, activity.getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
			// 集合删除
			list.remove(position);
			notifyDataSetChanged();
			break;
		}

		default:
			break;
		}

	}

	// 删除数据
	private void getRemoveService(String id, final int position) {
		// Without a network connection only a toast is shown, and the dismiss call finds no dialog
		// unless one is already open. With a connection, the spinner opens first and stays up
		// until getRemoveData handles the reply.
		if (NetWorkUtils.isNetworkConnected(activity)) {
			showProgressDialog("");
			DeviceUuidFactory uuid = new DeviceUuidFactory(activity);
			UUID device_id = uuid.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(activity, "token", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			// Appending "" turns the UUID into its string form for the request map.
			params.put("device_id", device_id + "");
			params.put("room_id", id);
			// postAsync reports back through this Handler, which is created on the thread of the
			// dialog click. Only a message whose what equals R.id.doSucceed is passed on, with
			// msg.obj read as the response string; any other message is ignored.
			OkHttpClientManager.postAsync("https://server.example/app/chat/delRoom", params, null,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							case R.id.doSucceed:
								String dresultDelete = (String) msg.obj;
								getRemoveData(dresultDelete, position);
								break;
							default:
								break;
							}
						}
					}, R.id.doSucceed);
		} else {
			Toast.makeText(activity, activity.getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			dissmissProgressDialog();
		}
	}

	/**
	 * 显示dialog
	 */
	private void showProgressDialog(String message) {
		// A dialog is created and shown only when none exists, so a second call while one is open
		// does nothing, not even changing the message. The user cannot cancel the dialog, so it
		// stays until dissmissProgressDialog runs.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);

			progressDialog.setMessage(message);

			progressDialog.show();
		}
	}

	/**
	 * 消除dialog
	 */
	private void dissmissProgressDialog() {
		if (progressDialog != null) {
			// Clearing the field after dismissing lets the next showProgressDialog build a fresh
			// dialog.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 展示头像
	private void shwoIcon(int position, ViewHolder mHolder) {
		// Each bind gives the avatar grid a new JlDiscussIconAdapter over this room's ch_list.
		jlDiscussIconAdapter = new JlDiscussIconAdapter(activity, list.get(position).getCh_list());
		mHolder.mGridView.setAdapter(jlDiscussIconAdapter);
	}

	/**
	 * Cache of the row's child views, stored as the row's tag, so findViewById runs only when a
	 * row is first inflated.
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
