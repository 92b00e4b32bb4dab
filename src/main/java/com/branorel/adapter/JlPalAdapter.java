/*
 * Binds stored SQLiteBean rows into a message list, one row per entry, through the standard holder
 * pattern: a row layout is inflated once, its views are cached in the tag, and every later bind
 * rewrites each shown field because recycled rows keep old values. Each bind sets an unread badge
 * from remind, a name with a fallback string, a content line and time chosen by the sms code, and
 * an avatar loaded by Glide from a fixed base path plus the bean's avatar value. refreshRequestPal
 * swaps in a new list and redraws.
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
import com.branorel.bean.SQLiteBean;
import com.branorel.utils.AgoTimeFomat;

import java.util.List;

public class JlPalAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	private List<SQLiteBean> list;
	/**
	 * Overwritten with a new AgoTimeFomat on every getView call; it turns a row's stored time into
	 * relative text.
	 */
	private AgoTimeFomat timeFomat;
	public JlPalAdapter(Activity activity, List<SQLiteBean> list) {
		this.activity = activity;
		this.list = list;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * 刷新适配器
	 */
	public void refreshRequestPal(List<SQLiteBean> list) {
		// Keeps the caller's list object itself, so the adapter reads whatever that list holds at
		// draw time.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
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
		// Only a fresh row inflates and looks up views; a recycled row reuses the holder stored in
		// its tag.
		if (view == null) {
			view = mInflater.inflate(R.layout.jl_item, viewGroup, false);
			holder = new ViewHolder();
			holder.mFaildeSend = (ImageView) view.findViewById(R.id.iv_item_fasongshipai);
			holder.mSending = (ImageView) view.findViewById(R.id.iv_item_fasongzhong);
			holder.mIcon = (ImageView) view.findViewById(R.id.jl_item_icon);
			holder.mMessageRemind = (TextView) view.findViewById(R.id.tv_jl_message);
			holder.mName = (TextView) view.findViewById(R.id.jl_item_name);
			holder.mContent = (TextView) view.findViewById(R.id.tv_item_conten);
			holder.mTime = (TextView) view.findViewById(R.id.tv_item_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 数据
		if ("0".equals(list.get(position).getRemind())) {
			holder.mMessageRemind.setVisibility(View.GONE);
		} else {
			holder.mMessageRemind.setVisibility(View.VISIBLE);
			// A remind other than "0" must be an integer string or parseInt throws; counts up to
			// 99 show as they are and 100 or more collapse, so "7" shows 7 and "150" shows "...".
			if (Integer.parseInt(list.get(position).getRemind()) >= 100) {
				holder.mMessageRemind.setText("...");
			} else {
				holder.mMessageRemind.setText(list.get(position).getRemind());
			}
		}
		// A missing nickname falls back to a fixed string resource.
		if (list.get(position).getNickname() == null) {
			holder.mName.setText(activity.getString(R.string.xx_xiaoxin));
		} else {
			holder.mName.setText(list.get(position).getNickname());
		}
		timeFomat = new AgoTimeFomat(activity);
		// The sms code chooses what the row says: codes 0, 8 and 11 show the stored content, while
		// the others show a fixed label per type; 8, 9 and 11 show the status icon with its image,
		// and 0 to 7 hide it. A null sms throws here.
		switch(list.get(position).getSms()){
		case "0":
			// 聊天
			holder.mFaildeSend.setVisibility(View.GONE);
			holder.mContent.setText(list.get(position).getContent());
			holder.mTime.setText(timeFomat.agoTime(list.get(position).getTime()));
			break;
		case "1":
			// 评价
			holder.mFaildeSend.setVisibility(View.GONE);
			holder.mContent.setText(activity.getString(R.string.pingjiayaoping));
			holder.mTime.setText(timeFomat.agoTime(list.get(position).getTime()));
			break;
		case "2":
			// 信封
			holder.mFaildeSend.setVisibility(View.GONE);
			holder.mContent.setText(activity.getString(R.string.xinfumingpian));
			holder.mTime.setText(timeFomat.agoTime(list.get(position).getTime()));
			break;
		case "3":
			// 通知
			holder.mFaildeSend.setVisibility(View.GONE);
			holder.mContent.setText(activity.getString(R.string.xiaoxinxiaoxi));
			holder.mTime.setText(timeFomat.agoTime(list.get(position).getTime()));
			break;
		case "4":
			// 拍摄
			holder.mFaildeSend.setVisibility(View.GONE);
			holder.mContent.setText(activity.getString(R.string.shiping));
			holder.mTime.setText(timeFomat.agoTime(list.get(position).getTime()));
			break;
		case "5":
			// 图片
			holder.mFaildeSend.setVisibility(View.GONE);
			holder.mContent.setText(activity.getString(R.string.tupian));
			holder.mTime.setText(timeFomat.agoTime(list.get(position).getTime()));
			break;
		case "6":
			// 语音
			holder.mFaildeSend.setVisibility(View.GONE);
			holder.mContent.setText(activity.getString(R.string.yuyin));
			holder.mTime.setText(timeFomat.agoTime(list.get(position).getTime()));
			break;
		case "7":
			// 新手任务
			holder.mFaildeSend.setVisibility(View.GONE);
			holder.mContent.setText(activity.getString(R.string.xinshourenwu));
			holder.mTime.setText(timeFomat.agoTime(list.get(position).getTime()));
			break;
		case "8":
			// 发送失败,未认证,聊天
			holder.mFaildeSend.setVisibility(View.VISIBLE);
			// Codes 8 and 9 share the same icon image and differ only in the content line.
			holder.mFaildeSend.setImageResource(R.mipmap.weirenzheng);
			holder.mContent.setText(list.get(position).getContent());
			holder.mTime.setText(timeFomat.agoTime(list.get(position).getTime()));
			break;
		case "9":
			// 发送失败,未认证,图片
			holder.mFaildeSend.setVisibility(View.VISIBLE);
			holder.mFaildeSend.setImageResource(R.mipmap.weirenzheng);
			holder.mContent.setText(activity.getString(R.string.tupian));
			holder.mTime.setText(timeFomat.agoTime(list.get(position).getTime()));
			break;
		case "11":
			// 正在发送
				holder.mFaildeSend.setVisibility(View.VISIBLE);
				holder.mFaildeSend.setImageResource(R.mipmap.fasongzhong);
				holder.mContent.setText(list.get(position).getContent());
				// While sending, the time line shows a fixed text instead of a relative time.
				holder.mTime.setText(activity.getString(R.string.zhengzaifasong));
			break;
		}

		// 头像
		Glide.with(activity)
				.load("http://app.example/uploads/avatar/" + list.get(position).getAvatar())
				.into(holder.mIcon);
		return view;

	}

private class ViewHolder {
	private TextView mName, mContent, mTime,mMessageRemind;
	private ImageView mIcon;
	private ImageView mSending, mFaildeSend;
}
}
