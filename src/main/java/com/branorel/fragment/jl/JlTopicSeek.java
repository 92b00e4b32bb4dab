/*
 * Searches the server by keyword and shows paged results in a ListView, with pull-to-refresh
 * disabled and only load-more enabled. Tapping search stores the keyword, resets to page 1 and
 * posts a request. Load-more increments pageNo and reuses the stored keyword. Replies reach
 * mHandler, and getTopicSeekData either replaces or appends to mList depending on curState. Any
 * load-more that fails, comes back empty or cannot be sent rolls pageNo back so the next attempt
 * asks for the same page again.
 */
package com.branorel.fragment.jl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.branorel.R;
import com.branorel.adapter.JlTopicSeekAdapter;
import com.branorel.bean.JlDiscussBean;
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

public class JlTopicSeek extends Activity implements View.OnClickListener {
	private RelativeLayout mRerutn;
	private RelativeLayout mSeek;
	private EditText mContent;
	private ListView mListView;
	private RefreshLayout mRefreshLayout;
	private JlTopicSeekAdapter seekAdapter;
	//主线程回调
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				//搜索
				case R.id.doSucceed:
					String result = (String) msg.obj;
					getTopicSeekData(result);
					break;
			}
		}
	};
	/**
	 * Holds the page to request. After an empty or failed load-more it equals the last page
	 * actually loaded.
	 */
	private int pageNo = 1;    /** 页码 */
	/**
	 * Set only when search is tapped. While it is empty, load-more does nothing.
	 */
	private String mKey = "";    /** 上次搜索的关键字，加载更多沿用它 */
	/**
	 * Tells getTopicSeekData whether to replace the list (refresh) or append to it (load more).
	 */
	private int curState = 1;   /** 请求状态为刷新或加载更多 (默认为刷新) */
	private static final int STATE_UP_REFRESH = 1;
	private static final int STATE_LOAD_MORE = 2;
	private List<JlDiscussBean.DiscussData> mList = new ArrayList<>();
	private Dialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sousuo);
		initView();
		initData();
	}

	private void initData() {
		// Hides the keyboard only when no soft input mode is already configured for the window.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            //隐藏键盘
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		//设置刷新控件不能刷新
		mRefreshLayout.setEnableRefresh(false);
		//刷新小色块的颜色
		mRefreshLayout.setPrimaryColorsId(R.color.color379ab7);
		mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				//加载更多
				if (!TextUtils.isEmpty(mKey)) {
					curState = STATE_LOAD_MORE;
					pageNo++;
					getTopicSeekService();
				} else {
					mRefreshLayout.finishLoadmore();
				}
			}
		});


	}

	private void initView() {
		//返回键
		mRerutn = (RelativeLayout) findViewById(R.id.rl_jzx_sousuo_fanhui);
		mRerutn.setOnClickListener(this);
		//搜索
		mSeek = (RelativeLayout) findViewById(R.id.rl_jzx_sousuo_icon);
		mSeek.setOnClickListener(this);
        //内容框
		mContent = (EditText) findViewById(R.id.et_jzx_sousuo);
        //刷新控件
		mRefreshLayout = (RefreshLayout) findViewById(R.id.jh_sousou_srl);
        //listView控件
		mListView = (ListView) findViewById(R.id.lv_jzx_sousuo);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_jzx_sousuo_fanhui:   //返回
				finish();
				break;
			case R.id.rl_jzx_sousuo_icon:
					/*
				   *首先判断内容是否为空是空则执行内容为空吐司
				   *内容不为空则执行getTopicSeekService请求函数发送请求
				   *
				   **/
				if (TextUtils.isEmpty(mContent.getText().toString())) {
					Toast.makeText(this, getString(R.string.shuruneirong), Toast.LENGTH_SHORT).show();
				} else {
					dialog = DialogDisplayUtils.loadDialog(this);
					dialog.show();
					// A new search always starts over. After pages 1 to 3 of "a", searching "b"
					// requests page 1.
					pageNo = 1;
					mKey = mContent.getText().toString();
					curState = STATE_UP_REFRESH;
					getTopicSeekService();
				}

				break;
		}
	}

    /*
     * 获取解析的数据
     */
	private void getTopicSeekData(String result) {
		Gson gson = new Gson();
		JlDiscussBean jlDiscussBean = gson.fromJson(result, JlDiscussBean.class);
		switch (jlDiscussBean.getResult()) {
			case 1:
				ArrayList<JlDiscussBean.DiscussData> data = jlDiscussBean.getData();
				//判断集合不为空 进行解析的拼接
				if (data.size() != 0) {
					switch (curState) {
						case STATE_UP_REFRESH:
							// mList becomes the response list itself, so later load-mores append
							// into that same object.
							mList=data;
							if(seekAdapter==null){
								//会话
								seekAdapter = new JlTopicSeekAdapter(this, data);
								mListView.setAdapter(seekAdapter);
							}else{
								seekAdapter.refreshRequesSeek(mList);
							}
							break;
						case STATE_LOAD_MORE:
							mList.addAll(data);
							// The adapter can still be null here if the first search returned
							// nothing. It is then created with this page only.
							if(seekAdapter==null){
								//会话
								seekAdapter = new JlTopicSeekAdapter(this, data);
								mListView.setAdapter(seekAdapter);
							}else{
								seekAdapter.refreshRequesSeek(mList);
							}
							break;
					}
				} else {
					// An empty refresh clears the shown list. An empty load-more rolls back: after
					// pages 1 and 2, an empty page 3 leaves pageNo at 2, so the next load-more
					// asks for 3 again.
					if (curState == STATE_UP_REFRESH) {
						mList.clear();
						if (seekAdapter != null) {
							seekAdapter.refreshRequesSeek(mList);
						}
					} else {
						pageNo--;
					}
					Toast.makeText(JlTopicSeek.this, getString(R.string.zanwushuj), Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				// Only load-more rolls the page back; a refresh always starts at page 1 anyway.
				if (curState == STATE_LOAD_MORE) {
					pageNo--;
				}
				Toast.makeText(JlTopicSeek.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
				break;
			case -1002:
				if (curState == STATE_LOAD_MORE) {
					pageNo--;
				}
				Toast.makeText(JlTopicSeek.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
				break;
		}
		// Called for every reply so the load-more spinner always stops.
		mRefreshLayout.finishLoadmore();
		// 未点搜索直接加载更多时没有对话框
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 访问请求服务的方法
	 */
	private void getTopicSeekService() {
		//如果联网了进行请求服务器
		boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
		if (networkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			Map<String, String> map = new HashMap<>();
			map.put("token", token);
			map.put("device_id", "" + deviceUuid);
			map.put("type", "3");
			map.put("pageNo", "" + pageNo);
			map.put("key", mKey);
			OkHttpClientManager.postAsync("https://seamfade.example/app/chat/getRoomList", map, null, mHandler, R.id.doSucceed);
		} else  {
			// Same rollback as a failed reply, so an offline load-more does not skip a page.
			if (curState == STATE_LOAD_MORE) {
				pageNo--;
			}
			Toast.makeText(JlTopicSeek.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			mRefreshLayout.finishLoadmore();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Discards pending replies so none is handled after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
