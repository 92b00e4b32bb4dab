/*
 * Shows the signed-in user's popularity page. A loading dialog opens, then a POST carrying the
 * stored token and a device UUID is sent asynchronously, and the JSON reply comes back through
 * mHandler. getPopularityData parses the reply with Gson and fills in the score, its signed change
 * with an up or down icon, the ranking and the group total. It also turns four counts into
 * percentage slices, which getPieData builds and showChart draws as a ring-style PieChart. The
 * shared dialog must be created in initData before the request, and each path that ends the
 * request dismisses it; onDestroy drops queued messages.
 */
package com.branorel.fragment.wo;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.WopopularityBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 我的人气
 */
public class WoPopularity extends Activity {

	private TextView mTitle;
	private ImageView mReturn;
	private TextView mPopularity;// 人气
	private TextView mPopularityPrice;// 人气上下浮动
	private TextView mRanking;// 排名
	private TextView mRelation;// 整个人气
	/**
	 * Holds whichever arrow icon the last successful reply called for; it is only assigned and
	 * read inside getPopularityData.
	 */
	private Drawable drawable;
	private PieChart mPieChart;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 竖屏 */
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_popularity);
		// initView must run before initData, because initData and the reply handler write into the
		// views that initView looks up.
		initView();
		initData();
	}

	private void initData() {
		// Created before getPopularityService is called, because that method's no-network branch
		// dismisses this dialog straight away.
		dialog = DialogDisplayUtils.loadDialog(this);
		dialog.show();
		mTitle.setText(R.string.wo_renqi);
		mReturn.setVisibility(View.VISIBLE);
		mReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getPopularityService();
	}

	/**
	 * Created as a field on the main thread, so it is bound to that thread's Looper and
	 * handleMessage may update views. postAsync is given this handler and R.id.doSucceed, and only
	 * messages with that what are handled; their obj is read as the raw response body.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.doSucceed:
				String result = (String) msg.obj;
				getPopularityData(result);
				break;
			}
		}
	};

	/**
	 * 获取返回的人气信息
	 */
	private void getPopularityData(String result) {
		Gson gson = new Gson();
		WopopularityBean wopopularityBean = gson.fromJson(result,
				WopopularityBean.class);
		// Only -1, -1002 and 1 are handled. Any other code leaves the views unchanged but still
		// reaches the dialog dismissal below.
		switch (wopopularityBean.getResult()) {
		case -1:// 获取失败
			Toast.makeText(this, getString(R.string.huoqushibai),
					Toast.LENGTH_SHORT).show();
			break;
		case -1002:// 登录超时
			Toast.makeText(this, getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:// 获取成功
			mPopularity.setText(wopopularityBean.getPopularity());
			if (wopopularityBean.getPopularity_float() > 0) {
				mPopularityPrice.setText("+"
						+ wopopularityBean.getPopularity_float());
				drawable = ContextCompat.getDrawable(this, R.mipmap.s);
				// setCompoundDrawables draws the icon at the drawable's current bounds, so they
				// are set to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mPopularityPrice
						.setCompoundDrawables(null, null, drawable, null);
			} else if (wopopularityBean.getPopularity_float() < 0) {
				// The minus sign is added by hand in front of the absolute value, so a change of
				// -3 shows as a minus sign, then 3, then the down icon.
				mPopularityPrice.setText("-"
						+ Math.abs(wopopularityBean.getPopularity_float()));
				drawable = ContextCompat.getDrawable(this, R.mipmap.x);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mPopularityPrice
						.setCompoundDrawables(null, null, drawable, null);
			} else {
				mPopularityPrice.setText(""
						+ wopopularityBean.getPopularity_float());
				// A zero change shows the plain value with no icon.
				mPopularityPrice.setCompoundDrawables(null, null, null, null);
			}
			// 整组人气
			float relation_sum = wopopularityBean.getRelation_sum();
			// A zero total is replaced by a divisor of 1 so the shares below stay finite. With all
			// counts at 0, every share is 0 and getPieData adds no slice. With a total of 20 and 5
			// fans, the fan share is 5 / 20 * 100 = 25.
			float divisor = relation_sum == 0 ? 1 : relation_sum;
			// 排名
			mRanking.setText(wopopularityBean.getRanking());
			// 整组人气
			mRelation.setText((int) relation_sum + "");
			// Dividing by the float divisor makes this float division whatever type the count has,
			// so 1 out of 3 gives about 33.3 rather than 0.
			float fans_count = wopopularityBean.getFans_count() / divisor
					* 100;
			float follow_count = wopopularityBean.getFollow_count()
					/ divisor * 100;
			float partner_count = wopopularityBean.getPartner_count()
					/ divisor * 100;
			float friend_count = wopopularityBean.getFriend_count()
					/ divisor * 100;
			PieData mPieData = getPieData(fans_count, follow_count,
					partner_count, friend_count);
			showChart(mPieChart, mPieData);
			break;
		}
		// Runs after every result code, including unmatched ones, so the loading dialog closes
		// once any reply has been parsed.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 请求人气数据
	 */
	private void getPopularityService() {
		// Without a connection no request is sent, and the dialog opened in initData is closed
		// here instead of in getPopularityData.
		boolean netWorkconnect = NetWorkUtils.isNetworkConnected(this);
		if (netWorkconnect) {
			// 获取设备的唯一标识
			DeviceUuidFactory mDeviceUuidFactory = new DeviceUuidFactory(this);
			UUID uuid = mDeviceUuidFactory.getDeviceUuid();
			// 获取登录后的token
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			// 连接服务器
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", uuid + "");
			// The reply arrives later as a message to mHandler tagged R.id.doSucceed, which is the
			// only what code passed here.
			OkHttpClientManager.postAsync(
					"https://api.example/app/personal/getMoods", map, null, mHandler,
					R.id.doSucceed);
		} else {// 无可用网络
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo),
					Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mPieChart = (PieChart) findViewById(R.id.pc_wo_popularity);
		mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
		mTitle = (TextView) findViewById(R.id.tv_common_title_content);
		// 人气
		mPopularity = (TextView) findViewById(R.id.tv_wo_popularity_renqi);
		// 人气上下浮动
		mPopularityPrice = (TextView) findViewById(R.id.tv_wo_popularity_renqi_zhi);
		// 排名
		mRanking = (TextView) findViewById(R.id.tv_wo_popularity_paiming);
		// 整个人气
		mRelation = (TextView) findViewById(R.id.tv_wo_popularity_renqi_sjq_guanxi);

	}

	/**
	 * With percent values on, the chart sizes and labels each slice by its value's share of the
	 * total of the shown slices. The *100 scaling done in getPopularityData therefore changes
	 * neither.
	 */
	private void showChart(PieChart pieChart, PieData pieData) {

		// 显示成百分比
		pieChart.setUsePercentValues(true);
		// 设置环状图中间空心的半径
		pieChart.setHoleRadius(60);
		// Both radii are percentages of the chart radius, so the translucent ring reaches 4
		// percent past the 60 percent hole.
		pieChart.setTransparentCircleRadius(64);
		// 描述,设置为空
		Description d = new Description();
		d.setText("");
		pieChart.setDescription(d);

		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationAngle(90); // 初始旋转角度
		pieChart.setRotationEnabled(true); // 可以手动旋转
		pieChart.setData(pieData);
		Legend mLegend = pieChart.getLegend(); // 设置比例图
		mLegend.setXEntrySpace(7f);
		mLegend.setYEntrySpace(5f);
		mLegend.setEnabled(false);
		// The chart data is set before this call, so the animation replays the drawing over 1000
		// ms on each axis.
		pieChart.animateXY(1000, 1000);
	}

	/**
	 * 生成饼图数据,占比为0的项不显示
	 */
	private PieData getPieData(float fans_count, float follow_count,
			float partner_count, float friend_count) {

		// An entry is built for each of the four counts, but only non-zero ones are added, in the
		// order fans, follow, friend, partner; this differs from the parameter order. Colors are
		// matched by position among the kept entries, so if fans is 0 the follow slice takes the
		// first color.
		ArrayList<PieEntry> xValues = new ArrayList<PieEntry>(); // xVals用来表示每个饼块上的内容
		PieEntry yvalue1 = new PieEntry(fans_count, getString(R.string.wo_fense));
		PieEntry yvalue2 = new PieEntry(follow_count,
				getString(R.string.wo_guanzhu));

		PieEntry yvalue3 = new PieEntry(friend_count,
				getString(R.string.wo_pengypu));
		PieEntry yvalue4 = new PieEntry(partner_count,
				getString(R.string.wo_huoban));

		if (fans_count != 0) {
			xValues.add(yvalue1);
		}
		if (follow_count != 0) {
			xValues.add(yvalue2);
		}
		if (friend_count != 0) {
			xValues.add(yvalue3);
		}
		if (partner_count != 0) {
			xValues.add(yvalue4);
		}

		/**
		 * 创建一个数据集,并给它一个类型
		 */
		PieDataSet pieDataSet = new PieDataSet(xValues, ""); // 标题

		// 饼图颜色
		pieDataSet.setSliceSpace(0f);
		// Four colors cover at most four slices; the chart library picks a color by slice index
		// modulo the list size.
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(Color.rgb(228, 0, 127));
		colors.add(Color.rgb(255, 151, 80));
		colors.add(Color.rgb(55, 154, 183));
		colors.add(Color.rgb(0, 183, 238));
		pieDataSet.setColors(colors);

		// 选中态多出的长度
		float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
		pieDataSet.setSelectionShift(px);

		PieData pieData = new PieData(pieDataSet);
		pieData.setValueTextSize(16f);
		return pieData;

	}

	/**
	 * Removing queued messages means a reply that was delivered but not yet handled never writes
	 * into the views of a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除Handler里所有的message和runnable
		mHandler.removeCallbacksAndMessages(null);
	}

}
