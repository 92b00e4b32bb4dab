/*
 * Shows the user's collaboration list with three count headers and an A–Z side index. Opening the
 * view shows a loading dialog and posts a friend-list request with t set to 1. The reply returns
 * through mHandler, and getSocialIntimacyData fills the headers and then, for a positive result
 * with rows, builds the letter index and a new adapter with sticky headers. The letters map and
 * mListAddLetter are shared between that method, which rebuilds them, and onLetterChanged, which
 * uses letters to scroll to the first row of a letter.
 */
package com.branorel.fragment.wo.social;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.branorel.R;
import com.branorel.adapter.WoTeamRelationAdaoter;
import com.branorel.bean.WoSocialBan;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** 
 * 社交圈---我的协作列表
 */
public class WoTeamRelation extends Fragment implements OnQuickSideBarTouchListener {

	private Activity mActivity;
	private RecyclerView mRecyclerView;
	private QuickSideBarTipsView mQuickSideBarTipsView;
	private QuickSideBarView mQuickSideBarView;
	private TextView mTeamRall;
	private TextView mTeamCentre;
	private TextView mTeamLow;
	private TextView mText;
	private Dialog dialog;
	private String[] indexStr = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * Letters passed to the side bar, in the order each first appears in the data; always holds
	 * the same keys as letters.
	 */
	private List<String> mListAddLetter = new ArrayList<String>();
	/** HashMap存放索引字母及其首次出现的位置 */
	private HashMap<String, Integer> letters = new HashMap<String, Integer>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View views = inflater.inflate(R.layout.wo_social_xiezuo, null, false);
		// Stored before initData because the loading dialog, the network check and the request all
		// need it.
		mActivity = getActivity();
		initView(views);
		initData();
		return views;
	}

	/** 数据初始化 */
	private void initData() {
		dialog = DialogDisplayUtils.loadDialog(mActivity);
		dialog.show();
		getSocialIntimacyServer();
	}

	/** 视图赋值 */
	private void getSocialIntimacyData(String result) {
		Gson gson = new Gson();
		WoSocialBan woSocialBan = gson.fromJson(result, WoSocialBan.class);
		int results = woSocialBan.getResult();
		// The collaboration headers take their numbers from the same count getters the intimacy
		// list uses, and are set before the result check so they update on every reply.
		mTeamRall.setText(mActivity.getString(R.string.wo_gaoxiezuo) + " " + woSocialBan.getGaoXinMi());
		mTeamCentre.setText(mActivity.getString(R.string.wo_zhongxiezuo) + " " + woSocialBan.getZhongXinMi());
		mTeamLow.setText(mActivity.getString(R.string.wo_dixiezuo) + " " + woSocialBan.getDiXinMi());
		// With result zero or below, only the headers change and the dialog closes; the existing
		// list stays.
		if (results > 0) {
			ArrayList<WoSocialBan.SocialData> data = woSocialBan.getData();
			// No rows shows mText and hides the side bar.
			if (data.size() == 0) {
				mText.setVisibility(View.VISIBLE);
				mQuickSideBarView.setVisibility(View.GONE);
			} else {
				// Rebuilt from scratch on each reply. Only the first index per key is kept. For
				// example, zhang, zhou, chen give Z=0, C=2, and the side bar letters are [Z, C],
				// not sorted.
				letters.clear();
				mListAddLetter.clear();
				for (int i = 0; i < data.size(); i++) {
					String pyAll = data.get(i).getPinyin();
					String keyAllSortString = getSortKey(pyAll);
					if (!letters.containsKey(keyAllSortString)) {
						letters.put(keyAllSortString, i);
						mListAddLetter.add(keyAllSortString);
					}
				}
				mText.setVisibility(View.GONE);
				mQuickSideBarView.setVisibility(View.VISIBLE);
				// Held only in a local variable; the RecyclerView and the sticky decoration keep
				// the references they need.
				WoTeamRelationAdaoter relationAdaoter = new WoTeamRelationAdaoter(mActivity, data);
				mQuickSideBarView.setLetters(mListAddLetter);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
				mRecyclerView.setLayoutManager(linearLayoutManager);
				linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				mRecyclerView.setAdapter(relationAdaoter);
				StickyRecyclerHeadersDecoration sticky = new StickyRecyclerHeadersDecoration(relationAdaoter);
				mRecyclerView.addItemDecoration(sticky);
			}
		}
		// Reached on every handled reply, so the loading dialog always closes after parsing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** 对字符创截取，以取拼音首字母 */
	private static String getSortKey(String sortKeyString) {
		// Only the first character decides the key; anything other than an ASCII letter after
		// upper-casing becomes #. The string must be non-empty for substring to succeed.
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (key.matches("[A-Z]")) {
			return key;
		} else {
			return "#";
		}
	}

	/** 服务器数据请求 */
	private void getSocialIntimacyServer() {
		boolean netWorkIsconnectivity = NetWorkUtils.isNetworkConnected(mActivity);
		if (netWorkIsconnectivity) {
			// 服务器数据请求
			DeviceUuidFactory factory = new DeviceUuidFactory(mActivity);
			UUID id = factory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(mActivity, "token", "");
			Map<String, String> props = new HashMap<String, String>();
			props.put("token", token);
			// The value 1 separates this request from the intimacy list's value 0 on the same
			// endpoint.
			props.put("t", "1");
			props.put("device_id", id + "");
			// The response is posted back to mHandler with what R.id.doSucceed.
			OkHttpClientManager.postAsync("https://api.example/app/personal/getFriendList", props, null, mHandler, R.id.doSucceed);
		} else {
			Toast.makeText(mActivity, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			// No request means no reply, so the dialog is closed here after the offline toast.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/** 视图初始化 */
	private void initView(View view) {
		mQuickSideBarView = (QuickSideBarView) view.findViewById(R.id.sbv_wo_social_xiezuo);
		mQuickSideBarView.setOnQuickSideBarTouchListener(this);
		mQuickSideBarTipsView = (QuickSideBarTipsView) view.findViewById(R.id.qsbtv_wo_social_xiezuo);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_wo_social_xiezuo);
		mTeamRall = (TextView) view.findViewById(R.id.tv_wo_social_xiezuo_gao);
		mTeamCentre = (TextView) view.findViewById(R.id.tv_wo_social_xiezuo_zhong);
		mTeamLow = (TextView) view.findViewById(R.id.tv_wo_social_xiezuo_id);
		mText = (TextView) view.findViewById(R.id.wo_sjq_tv_xiezuo);
	}

	@Override
	public void onLetterChanged(String letter, int position, float y) {
		this.mQuickSideBarTipsView.setText(letter, position, y);
		// Scrolls only when the touched letter has rows; the tips view shows the letter either
		// way.
		if (letters.containsKey(letter)) {
			this.mRecyclerView.scrollToPosition(letters.get(letter));
		}
	}

	@Override
	public void onLetterTouching(boolean touching) {
		this.mQuickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
	}

	/** Handler异步请求 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only R.id.doSucceed triggers parsing; any other code is ignored.
			switch (msg.what) {
			case R.id.doSucceed:
				String result = (String) msg.obj;
				System.out.println("社交圈协作"+result);
				getSocialIntimacyData(result);
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears queued messages so a reply that lands after destroy does not update views that
		// are gone.
		mHandler.removeCallbacksAndMessages(null);
	}
}
