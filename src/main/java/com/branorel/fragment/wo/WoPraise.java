/*
 * Shows the signed-in user's prestige page. A loading dialog opens, then a POST carrying the
 * stored token and a device UUID is sent asynchronously, and the JSON reply comes back through
 * mHandler. getPraiseData parses the reply with Gson into a bean whose top level holds the like
 * count, its signed change and a ranking. The bean also holds four nested groups: likes received,
 * likes given, dislikes received and dislikes given. Each group holds a total plus cost, exchange
 * and topic counts, and fills one total view and three labelled detail views. The dialog must
 * exist before getPraiseService runs, and each path that ends the request dismisses it.
 */
package com.branorel.fragment.wo;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.WoPraiseBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * 我的声望
 * 
 */
public class WoPraise extends Activity{
	/**
	 * Back arrow in the shared title bar; initData makes it visible and sets it to finish the
	 * activity.
	 */
	private ImageView mRerutn;
	/**
	 * Shows the signed change of the like count, with an arrow icon as its right-hand compound
	 * drawable.
	 */
	private TextView mPraisePrice;
	private TextView mPraise;
	private TextView mTitle;
	private TextView mRanking;// 顺境区排名
	private TextView mReceivePraise;// 收到的赞
	private TextView mReceiveJzx;// 收到的价值券
	private TextView mReceiveJh;// 收到的互赠积分
	private TextView mReceiveJl;// 收到的话题数量
	private TextView mGivePraise;// 给出的赞
	private TextView mGiveJzx;// 给出的价值券
	private TextView mGiveJh;// 给出的互赠积分
	private TextView mGiveJl;// 给出的话题数量
	private TextView mReceiveBoring;// 收到的负赞
	private TextView mReceiveBoringJzx;// 收到的价值券
	private TextView mReceiveBoringJh;// 收到的互赠积分
	private TextView mReceiveBoringJl;// 收到的话题数量
	private TextView mGiveBoring;// 给出的负赞
	private TextView mGiveBoringJzx;// 给出的价值券
	private TextView mGiveBoringJh;// 给出的互赠积分
	private TextView mGiveBoringJl;// 给出的话题数量

	private Dialog dialog;
	/**
	 * Holds the last arrow icon chosen for mPraisePrice; it is only assigned inside getPraiseData.
	 */
	private Drawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_praise);
		// initView must come first, because initData sets the title and back button and the reply
		// handler writes into the views it looks up.
		initView();
		initData();
	}

	private void initData() {
		mTitle.setText(R.string.xx_shengwang);
		mRerutn.setVisibility(View.VISIBLE);
		mRerutn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The dialog is created here before getPraiseService, because that method dismisses it at
		// once when there is no network.
		dialog = DialogDisplayUtils.loadDialog(this);
		dialog.show();
		getPraiseService();
	}

	/**
	 * Created as a field on the main thread, so replies run on that thread and may update views.
	 * Only messages tagged R.id.doSucceed are handled, and their obj is read as the raw response
	 * body.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.doSucceed:
				String result = (String) msg.obj;
				getPraiseData(result);
				break;
			}
		}
	};

	/**
	 * 获取声望页面返回数据
	 */
	private void getPraiseData(String result) {
		Gson gson = new Gson();
		WoPraiseBean woPraiseBean = gson
				.fromJson(result, WoPraiseBean.class);
		// Only -1, -1002 and 1 are handled. Any other code writes no views but still reaches the
		// dismissal at the end of the method.
		switch (woPraiseBean.getResult()) {
		case -1:// 获取失败
			Toast.makeText(this, getString(R.string.huoqushibai),
					Toast.LENGTH_SHORT).show();
			break;
		case -1002:// 登录超时
			Toast.makeText(this, getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:// 获取成功
			mPraise.setText(woPraiseBean.getLike_nums());// 声望点赞数
			// Positive, zero and negative changes are tested in that order, so each value sets
			// exactly one text and one icon state.
			if (woPraiseBean.getLike_nums_float() > 0) {// 声望点赞浮动
				mPraisePrice.setText("+" + woPraiseBean.getLike_nums_float());
				drawable = ContextCompat.getDrawable(this, R.mipmap.s);
				// setCompoundDrawables uses the drawable's own bounds, so they are set to its
				// minimum size before it is attached.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mPraisePrice.setCompoundDrawables(null, null, drawable, null);
			} else if (woPraiseBean.getLike_nums_float() == 0) {
				// A zero change shows the plain value and clears any right-hand icon.
				mPraisePrice.setText("" + woPraiseBean.getLike_nums_float());
				mPraisePrice.setCompoundDrawables(null, null, null, null);
			} else {
				// The minus sign is written by hand before the absolute value, so -4 is shown as a
				// minus sign, then 4, then the down icon.
				mPraisePrice.setText("-" + Math.abs(woPraiseBean.getLike_nums_float()));
				drawable = ContextCompat.getDrawable(this, R.mipmap.x);
				// 这一步必须要做,否则不会显示
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mPraisePrice.setCompoundDrawables(null, null, drawable, null);
			}
			// Each group's total is shown bare, while each detail is prefixed with its label
			// string and two spaces; a received-likes cost count of 12 shows as the value-voucher
			// label, two spaces, then 12.
			mRanking.setText(woPraiseBean.getRanking());// 排名
			// 收到的赞数量
			mReceivePraise.setText(woPraiseBean.getIn_admire().getSum_count());
			// 收到的价值券
			mReceiveJzx.setText(getString(R.string.jiazhiquan) + "  "
					+ woPraiseBean.getIn_admire().getCost_count());
			// 收到的话题数量
			mReceiveJl.setText(getString(R.string.wo_huati) + "  "
					+ woPraiseBean.getIn_admire().getTopic_count());
			// 收到的互赠积分
			mReceiveJh.setText(getString(R.string.huzhuhui) + "  "
					+ woPraiseBean.getIn_admire().getExchange_count());
			// 送出的赞的个数
			mGivePraise.setText(woPraiseBean.getOut_admire().getSum_count());
			// 送出的价值券
			mGiveJzx.setText(getString(R.string.jiazhiquan) + "  "
					+ woPraiseBean.getOut_admire().getCost_count());
			// 送出的互赠积分
			mGiveJh.setText(getString(R.string.huzhuhui) + "  "
					+ woPraiseBean.getOut_admire().getExchange_count());
			// 送出的话题数量
			mGiveJl.setText(getString(R.string.wo_huati)+ "  "
					+ woPraiseBean.getOut_admire().getTopic_count());
			// 收到的负赞
			mReceiveBoring.setText(woPraiseBean.getIn_dislike().getSum_count());
			// 收到的价值券
			mReceiveBoringJzx.setText(getString(R.string.jiazhiquan)+"  "
					+ woPraiseBean.getIn_dislike().getCost_count());
			// 收到的互赠积分
			mReceiveBoringJh.setText(getString(R.string.huzhuhui)+ "  "
					+ woPraiseBean.getIn_dislike().getExchange_count());
			// 收到的话题积分
			mReceiveBoringJl.setText(getString(R.string.wo_huati)+"  "
					+ woPraiseBean.getIn_dislike().getTopic_count());
			// 发出的负赞
			mGiveBoring.setText(woPraiseBean.getOut_dislike().getSum_count());
			// 发出的价值券
			mGiveBoringJzx.setText(getString(R.string.jiazhiquan) + "  "
					+ woPraiseBean.getOut_dislike().getCost_count());
			// 发出的互赠积分
			mGiveBoringJh.setText(getString(R.string.huzhuhui) + "  "
					+ woPraiseBean.getOut_dislike().getExchange_count());
			// 发出的话题积分
			mGiveBoringJl
					.setText(getString(R.string.wo_huati)+"  "+ woPraiseBean
							.getOut_dislike().getTopic_count());
			// Only the success branch writes the detail views; after it, control goes straight to
			// the dismissal below.
			break;
		}
		// Reached for every result code, so the loading dialog closes once any reply has been
		// parsed.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 声望的接口
	 */
	private void getPraiseService() {
		// Without a connection no request is sent, and the dialog is closed here instead of after
		// a reply.
		boolean netWorkconnect = NetWorkUtils
				.isNetworkConnected(this);
		if (netWorkconnect) {
			// 获取设备的唯一标识
			DeviceUuidFactory mDeviceUuidFactory = new DeviceUuidFactory(this);
			UUID uuid = mDeviceUuidFactory.getDeviceUuid();
			// 获取登录后的token
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			// 连接服务器
			Map<String, String> map = new HashMap<String, String>();
			// The token falls back to an empty string when none has been stored, and that value is
			// still sent.
			map.put("token", token);
			map.put("device_id", uuid + "");
			// The reply is delivered later as a message to mHandler tagged R.id.doSucceed, the
			// only what code that the handler handles.
			OkHttpClientManager.postAsync("https://api.example/app/personal/getPrestige",
					map, null, mHandler, R.id.doSucceed);
		} else {// 无可用网络
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo),
					Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Looks up every view by id once. The title, back button and all twenty value views must be
	 * found here before initData and getPraiseData write into them.
	 */
	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_common_title_content);
		mRerutn = (ImageView) findViewById(R.id.iv_common_left_title);
		// 声望点赞数
		mPraise = (TextView) findViewById(R.id.tv_wo_praise_shengwang);
		// 声望点赞浮动
		mPraisePrice = (TextView) findViewById(R.id.tv_wo_praise_shengwang_zhi);
		// 声望顺境区排名
		mRanking = (TextView) findViewById(R.id.tv_wo_praise_sjq);
		// 收到的赞数量
		mReceivePraise = (TextView) findViewById(R.id.tv_wo_praise_zs_shoudao);
		// 收到的价值券
		mReceiveJzx = (TextView) findViewById(R.id.tv_wo_praise_jzx_shoudao);
		// 收到的互赠积分
		mReceiveJh = (TextView) findViewById(R.id.tv_wo_praise_jh_shoudao);
		// 收到的话题数量
		mReceiveJl = (TextView) findViewById(R.id.tv_wo_praise_jl_shoudao);
		// 送出的赞的个数
		mGivePraise = (TextView) findViewById(R.id.tv_wo_praise_zs_getchu);
		// 送出的价值券
		mGiveJzx = (TextView) findViewById(R.id.tv_wo_praise_jzx_getchu);
		// 送出的互赠积分
		mGiveJh = (TextView) findViewById(R.id.tv_wo_praise_jh_getchu);
		// 送出的话题数量
		mGiveJl = (TextView) findViewById(R.id.tv_wo_praise_jl_getchu);
		// 收到负赞
		mReceiveBoring = (TextView) findViewById(R.id.tv_wo_praise_fg_shoudao);
		// 收到负赞的价值券
		mReceiveBoringJzx = (TextView) findViewById(R.id.tv_wo_praise_fg_jzx_shoudao);
		// 收到负赞的互赠积分
		mReceiveBoringJh = (TextView) findViewById(R.id.tv_wo_praise_fg_jh_shoudao);
		// 收到负赞的话题数量
		mReceiveBoringJl = (TextView) findViewById(R.id.tv_wo_praise_fg_jl_shoudao);
		// 送出负赞个数
		mGiveBoring = (TextView) findViewById(R.id.tv_wo_praise_fg_getchu);
		// 送出负赞的价值券
		mGiveBoringJzx = (TextView) findViewById(R.id.tv_wo_praise_fg_jzx_getchu);
		// 送出负赞的互赠积分
		mGiveBoringJh = (TextView) findViewById(R.id.tv_wo_praise_fg_jh_getchu);
		// 送出负赞的话题数量
		mGiveBoringJl = (TextView) findViewById(R.id.tv_wo_praise_fg_jl_getchu);
	}

	/**
	 * Removing queued messages means a reply that was delivered but not yet handled never updates
	 * views after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除Handler里所有的message和runnable
		mHandler.removeCallbacksAndMessages(null);
	}

}
