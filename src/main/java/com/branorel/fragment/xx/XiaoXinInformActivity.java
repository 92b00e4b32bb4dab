/*
 * Shows the user's paged list of push notices from the server: pull-to-refresh reloads page 1 and
 * load-more appends the next page. Every list request goes through getInformService. Its reply
 * reaches mHandler on the main looper and is parsed in getInformData. curState and pageNo are set
 * before each call and read when the reply arrives, so they decide whether rows replace or extend
 * mList. Tapping a row opens a screen chosen by its push type and reports an unread row as read;
 * long-pressing asks for confirmation and then a server delete. Both follow-up requests find their
 * row again in mList by object when their reply lands.
 */
package com.branorel.fragment.xx;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.adapter.InformAdapter;
import com.branorel.bean.InformBean;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.helpout.activity.HelpoutDetailsActivity;
import com.branorel.helpout.activity.HelpoutMeDetailsActivity;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class XiaoXinInformActivity extends Activity {

	private RelativeLayout mReturn;
	private TextView mText;
	private ListView mListView;
	private RefreshLayout mRefreshLayout;
	private InformAdapter informAdapter = null;
	/**
	 * Rows that the click handlers index by position; a refresh replaces this list with the
	 * reply's list, while a load-more appends to it.
	 */
	private List<InformBean.InformList> mList = new ArrayList<>();
	/**
	 * One-based page number, sent as the pageNo parameter and reset to 1 on every refresh.
	 */
	private int pageNo = 1;
	private Dialog dialog;
	private static final int MESSAGE_STATE = 1;// 设置单条执行状态
	private Intent intent;
	private Intent intentBroadcastRemind;
	private static final int STATE_UP_REFRESH = 1;
	private static final int STATE_LOAD_MORE = 2;
	/**
	 * Holds STATE_UP_REFRESH or STATE_LOAD_MORE, set just before each list request; getInformData
	 * and getInformService read it to choose replace or append and whether to roll pageNo back.
	 */
	private int curState = 1;
	private NotificationManager notificationManager;
	private SQLiteAlter alter;
	/**
	 * Message code the delete request's reply arrives with; that reply handler ignores any other
	 * code.
	 */
	private static final int XIAO_XIN_REMONE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.xiao_xin_inform);
		// initView must run first, because initData attaches listeners to the views it looks up.
		initView();
		initData();
	}

	private void initData() {
		// The loading dialog is created before the first request because both the reply path and
		// the offline path dismiss it.
		dialog = DialogDisplayUtils.loadDialog(this);
		dialog.show();
		mReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The first load is treated as a refresh, so its rows replace mList and an empty reply
		// shows the empty-state text.
		curState = STATE_UP_REFRESH;
		pageNo = 1;
		getInformService();

		// 刷新、加载事件
		mRefreshLayout.setRefreshHeader(new WaveSwipeHeader(this));
		mRefreshLayout
				.setEnableHeaderTranslationContent(false);// 可以拖下，上面不拖动
		mRefreshLayout
				.setPrimaryColorsId(R.color.color00b7ee);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				curState = STATE_UP_REFRESH;
				pageNo = 1;
				getInformService();

			}
		});
		mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				curState = STATE_LOAD_MORE;
				// The page advances before the request and steps back if that load fails.
				pageNo++;
				getInformService();
			}
		});
	}

	/**
	 * Bound to the main looper so that getInformData can touch views; only R.id.doSucceed, the
	 * code getInformService registers, is handled.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.doSucceed:
				String result = (String) msg.obj;
				getInformData(result);
				break;
			}
		}
	};

	/**
	 * Result 1 fills the list, -1 and -1002 show a toast, and any other code changes no rows;
	 * whatever the code, both refresh indicators stop and the dialog closes, so every reply that
	 * reaches here ends the spinner.
	 */
	private void getInformData(String result) {
		Gson gson = new Gson();
		InformBean informBean = gson.fromJson(result, InformBean.class);
		int code = informBean.getResult();
		switch (code) {
		case -1:
			Toast.makeText(XiaoXinInformActivity.this,
					getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			ArrayList<InformBean.InformList> list = informBean.getList();
			// An empty page on refresh installs an adapter over the empty list and shows the
			// empty-state text, while an empty page on load-more changes nothing.
			if (list.size() == 0) {
				if (curState == STATE_UP_REFRESH) {
					informAdapter = new InformAdapter(XiaoXinInformActivity.this,
							list);
					mListView.setAdapter(informAdapter);
					mText.setVisibility(View.VISIBLE);
				}
			} else {
				mText.setVisibility(View.GONE);
				switch (curState) {
				case STATE_UP_REFRESH:
					// mList now refers to the reply's own list, so later load-mores append into
					// that object.
					mList = list;
					if (null == informAdapter) {
						informAdapter = new InformAdapter(
								XiaoXinInformActivity.this, mList);
						mListView.setAdapter(informAdapter);
					} else {
						informAdapter.refreshInform(mList);
					}
					break;
				case STATE_LOAD_MORE:
					mList.addAll(list);
					if (null == informAdapter) {
						informAdapter = new InformAdapter(
								XiaoXinInformActivity.this, mList);
						mListView.setAdapter(informAdapter);
					} else {
						informAdapter.refreshInform(mList);
					}
					break;
				}

				// 按推送类型跳转到对应界面
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					private Bundle bundle;

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This listener is attached again after each non-empty page and reads
						// mList at tap time. Each branch opens its screen first and then reports
						// the row as read only when is_read is "0"; type "5" and unlisted types
						// open nothing.
						switch (mList.get(position).getPush_type()) {
						case "1":
							intent = new Intent(XiaoXinInformActivity.this,
									XiaoXinMessage.class);
							intent.putExtra("title", mList.get(position).getTitle());
							startActivity(intent);
							if ("0".equals(mList.get(position).getIs_read())) {
								setSingleMeddageStateService(mList.get(position)
										.getId(), position);
							}
							break;
						case "4":
							// Each detail screen takes its id inside a Bundle under its own extra
							// key, for example "eid" under "details_data" here and "uid" under
							// "accountData" for type 8.
							bundle = new Bundle();
							bundle.putString("eid", mList.get(position)
									.getSource_id());
							startActivity(new Intent(XiaoXinInformActivity.this,
									HelpoutMeDetailsActivity.class)
									.putExtra("details_data", bundle));
							if ("0".equals(mList.get(position).getIs_read())) {
								setSingleMeddageStateService(mList.get(position)
										.getId(), position);
							}
							break;
						case "6":
							// Types 6 and 7 open the same screen with the same sid key.
							bundle = new Bundle();
							bundle.putString("sid", mList.get(position)
									.getSource_id());
							startActivity(new Intent(XiaoXinInformActivity.this,
									HelpoutDetailsActivity.class)
									.putExtra("details_data", bundle));
							if ("0".equals(mList.get(position).getIs_read())) {
								setSingleMeddageStateService(mList.get(position)
										.getId(), position);
							}
							break;
						case "7":
							bundle = new Bundle();
							bundle.putString("sid", mList.get(position)
									.getSource_id());
							startActivity(new Intent(XiaoXinInformActivity.this,
									HelpoutDetailsActivity.class)
									.putExtra("details_data", bundle));
							if ("0".equals(mList.get(position).getIs_read())) {
								setSingleMeddageStateService(mList.get(position)
										.getId(), position);
							}
							break;
						case "8":
							bundle = new Bundle();
							bundle.putString("uid", mList.get(position).getIn_uid());
							startActivity(new Intent(XiaoXinInformActivity.this,
									AccountDataActivity.class).putExtra(
									"accountData", bundle));
							if ("0".equals(mList.get(position).getIs_read())) {
								setSingleMeddageStateService(mList.get(position)
										.getId(), position);
							}
							break;
						case "2":
							bundle = new Bundle();
							bundle.putString("jid", mList.get(position)
									.getSource_id());
							startActivity(new Intent(XiaoXinInformActivity.this,
									HighlightsDetailsActivity.class).putExtra(
									"highlightsDetailsData", bundle));
							if ("0".equals(mList.get(position).getIs_read())) {
								setSingleMeddageStateService(mList.get(position)
										.getId(), position);
							}
							break;
						case "5":
							break;
						case "9":
							intent = new Intent(XiaoXinInformActivity.this,
									RefuelingActivity.class);
							startActivity(intent);
							if ("0".equals(mList.get(position).getIs_read())) {
								setSingleMeddageStateService(mList.get(position)
										.getId(), position);
							}
							break;
						}
					}
				});

				// 监听长按事件 移除该信息
				mListView
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							// Returning true consumes the long press so no item click follows; the
							// delete runs only from the dialog's confirm button, using the
							// position captured at press time.
							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, final int position, long id) {

								ShowAlertDialogUtils
										.showAertDialog(
												XiaoXinInformActivity.this,
												null,
												getString(R.string.quedingshanchu),
												getString(R.string.quxian),
												getString(R.string.queding),
												null,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int which) {
														remoneXiaoXin(position);
													}
												});

								return true;
							}
						});

			}
			break;
		case -1002:
			Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT)
					.show();
			break;
		}
		// A failed load-more undoes the pageNo++ made before the request; for example, page 3
		// failing leaves pageNo at 2, so the next load-more asks for page 3 again.
		if (code != 1 && curState == STATE_LOAD_MORE) {
			pageNo--;
		}
		mRefreshLayout.finishRefresh();
		mRefreshLayout.finishLoadmore();
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 移除操作
	 * 
	 * @param i
	 */
	private void remoneXiaoXin(final int i) {
		// Deleting needs a network connection; offline, this only shows a toast and stops the
		// indicators.
		boolean netWorkConnected = NetWorkUtils
				.isNetworkConnected(XiaoXinInformActivity.this);
		if (netWorkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(
					XiaoXinInformActivity.this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(
					XiaoXinInformActivity.this, "token", "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", deviceUuid + "");
			map.put("ids", mList.get(i).getId());
			// The row object is kept rather than its position, because the list can be refreshed
			// or shortened before the reply arrives.
			final InformBean.InformList item = mList.get(i);
			OkHttpClientManager.postAsync("https://api.example/app/msgpush/delMsg", map, null,new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case XIAO_XIN_REMONE:
						String resultRemove = (String) msg.obj;
						int index = mList.indexOf(item);
						// If the row is no longer in mList when the reply arrives, the reply is
						// dropped.
						if (index >= 0) {
							getRemonvInformData(resultRemove, index);
						}
						break;
					}
				}
			},XIAO_XIN_REMONE);
		} else {
			Toast.makeText(XiaoXinInformActivity.this,
					getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			mRefreshLayout.finishRefresh();
			mRefreshLayout.finishLoadmore();
		}
	}

	/**
	 * 移除消息
	 * @param resultRemove
	 * @param i
	 */
	private void getRemonvInformData(String resultRemove,int i) {
		// Result 1 removes the row at the index found when the reply arrived and redraws; -1 shows
		// a failure toast, and other codes do nothing.
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(resultRemove, ResultBean.class);
		int code = resultBean.getResult();
		switch (code) {
		case -1:
			Toast.makeText(XiaoXinInformActivity.this, getString(R.string.shibai),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(XiaoXinInformActivity.this, getString(R.string.chenggong),
					Toast.LENGTH_SHORT).show();
			// Removal is by the row's current index, looked up again when the reply arrives.
			mList.remove(i);
			if (informAdapter != null) {
				informAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * 设置单条执行状态的操作
	 * 
	 * @param resultState
	 * @param i
	 */
	private void setSingleMeddageStateData(String resultState, final int i) {
		// On success the read flag is written to the local database, the caller gets MESSAGE_STATE
		// as the activity result, "messageRemind" receivers are notified and the matching system
		// notification is cleared.
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(resultState, ResultBean.class);
		switch (resultBean.getResult()) {
		case -1002:
			Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT)
					.show();
			break;
		case -1:
			Toast.makeText(XiaoXinInformActivity.this, getString(R.string.shibai),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			alter = new SQLiteAlter(XiaoXinInformActivity.this);
			alter.updateStudent("1", "", mList.get(i).getSource_id(), "");
			intent = new Intent();
			setResult(MESSAGE_STATE, intent);
			intentBroadcastRemind = new Intent("messageRemind");
			LocalBroadcastManager.getInstance(XiaoXinInformActivity.this)
					.sendBroadcast(intentBroadcastRemind);
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// The notification id is the row's source id parsed as an int, so the source id must
			// be a decimal integer.
			notificationManager.cancel(Integer.parseInt(mList.get(i).getSource_id()));// 清除之前的通知
			// Marking the row read here means a later tap on it does not send the request again.
			mList.get(i).setIs_read("1");
			informAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 设置单条执行状态
	 * 
	 * @param id
	 * @param i
	 */
	private void setSingleMeddageStateService(String id, final int i) {
		// Sends the row's server id as id, along with the same token and device id that the other
		// requests send.
		DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(
				XiaoXinInformActivity.this);
		UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
		String token = (String) SharePreferenecsUtils.get(
				XiaoXinInformActivity.this, "token", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("device_id", deviceUuid + "");
		map.put("id", id);
		final InformBean.InformList item = mList.get(i);
		// Replies are matched on MESSAGE_STATE. The row is looked up again when the reply arrives.
		OkHttpClientManager.postAsync("https://api.example/app/msgpush/setRead", map, null,new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MESSAGE_STATE:
					String resultState = (String) msg.obj;
					int index = mList.indexOf(item);
					if (index >= 0) {
						setSingleMeddageStateData(resultState, index);
					}
					break;
				}
			}
		},MESSAGE_STATE);
	}

	/**
	 * Builds the list request from the saved token, the device UUID, the current pageNo and a
	 * language string from resources, and routes the reply to mHandler.
	 */
	private void getInformService() {
		boolean netWorkConnected = NetWorkUtils
				.isNetworkConnected(XiaoXinInformActivity.this);
		if (netWorkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(
					XiaoXinInformActivity.this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(
					XiaoXinInformActivity.this, "token", "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", deviceUuid + "");
			map.put("pageNo", pageNo + "");
			map.put("language", getString(R.string.fanduanyuyan));
			OkHttpClientManager.postAsync("https://api.example/app/msgpush/getList", map, null,
					mHandler, R.id.doSucceed);
		} else {
			// Offline, a load-more rolls pageNo back just as a failed reply does, and the dialog
			// and indicators are closed here because no reply will arrive.
			if (curState == STATE_LOAD_MORE) {
				pageNo--;
			}
			Toast.makeText(XiaoXinInformActivity.this,
					getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			mRefreshLayout.finishRefresh();
			mRefreshLayout.finishLoadmore();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Looks up the four views the rest of the class works with.
	 */
	private void initView() {
		mReturn = (RelativeLayout) findViewById(R.id.rl_xiao_xin_inform_cancel);
		mText = (TextView) findViewById(R.id.tv_xiao_xin_inform);
		mListView = (ListView) findViewById(R.id.lv_xiao_xin_inform);
		mRefreshLayout = (RefreshLayout) findViewById(R.id.inform_srl);
	}
}
