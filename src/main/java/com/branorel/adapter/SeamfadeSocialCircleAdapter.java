/*
 * Binds a list of social-circle entries into list rows showing a nickname, a refuel counter, an
 * avatar and three trend icons. getView fills each row from mList and wires two taps: the avatar
 * opens AccountDataActivity with the entry's uid, and the refuel label (only while is_refuel is
 * "0") posts to the server through getRefuelServer. The reply comes back on the main thread to
 * getRefuelData, which marks the entry "2" and redraws. mList is shared by getView, the click
 * callbacks and the reply handler; refreshSocialCircle swaps it out and redraws.
 */
package com.branorel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.bean.ResultBean;
import com.branorel.bean.SocialCircleBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SeamfadeSocialCircleAdapter extends BaseAdapter{
	private Context mContext;
	private List<SocialCircleBean.SocialCircle> mList;
	private LayoutInflater mInflaer;

	public SeamfadeSocialCircleAdapter(Context context,List<SocialCircleBean.SocialCircle> list) {
		this.mContext = context;
		this.mList = list;
		mInflaer = LayoutInflater.from(context);
	}

	public void refreshSocialCircle(List<SocialCircleBean.SocialCircle> list){
		this.mList=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView==null){
			// Inflated without a parent, so layout params from the item's root are not applied
			// against the ListView.
			convertView=mInflaer.inflate(R.layout.xx_item_sjqdt,null,false);
			holder=new ViewHolder();
			holder.mName= (TextView) convertView.findViewById(R.id.tv_xx_sjqdt_name);
			holder.mRefuel= (TextView) convertView.findViewById(R.id.tv_xx_sjqdt);
			holder.mIcon= (ImageView) convertView.findViewById(R.id.iv_xx_sfqdt_icon);
			holder.mTrust= (ImageView) convertView.findViewById(R.id.iv_xx_sjqdt_trust);
			holder.mPopularity= (ImageView) convertView.findViewById(R.id.iv_xx_sjqdt_popularity);
			holder.mLike= (ImageView) convertView.findViewById(R.id.iv_xx_sjqdt_like);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
		}

		holder.mName.setText(mList.get(position).getNickname());

		// is_refuel "0" makes the label a live button; the listener keeps this position and holder
		// for the server call.
		if ("0".equals(mList.get(position).getIs_refuel())) {
			holder.mRefuel.setTextColor(Color.parseColor("#00b7ee"));
			holder.mRefuel.setBackgroundResource(R.drawable.round_rect_e1e1e1);
			holder.mRefuel.setText(mContext.getString(R.string.xx_jiayou));
			holder.mRefuel.setClickable(true);
			holder.mRefuel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getRefuelServer(position,holder);
				}
			});
		}else{
			holder.mRefuel.setClickable(false);
			holder.mRefuel.setTextColor(Color.parseColor("#909090"));
			holder.mRefuel.setBackgroundResource(R.drawable.round_rect_e1e1e1);
			// State "1" shows refuel_num as stored; state "2" adds one for the user's own refuel,
			// so refuel_num "4" shows "+ 5". refuel_num must be a decimal integer string, or
			// parseInt throws NumberFormatException.
			if ("1".equals(mList.get(position).getIs_refuel())) {
				holder.mRefuel.setText(" + "+mList.get(position).getRefuel_num());
			} else if ("2".equals(mList.get(position).getIs_refuel())) {
				holder.mRefuel.setText("+ "+(Integer.parseInt(mList.get(position).getRefuel_num()) +1));
			}
		}
		// The avatar and the three trend icons are rebound on every call, because a recycled row
		// still holds the previous entry's images.
		showSocialCircleAvatar(position,holder);

		showTrust(holder,position);
		showPopularity(holder,position);
		showLike(holder,position);

		// The uid travels inside a Bundle stored under the extra key "accountData", not as a
		// top-level extra.
		holder.mIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("uid",mList.get(position).getUid());

				mContext.startActivity(new Intent(mContext, AccountDataActivity.class)
						.putExtra("accountData",bundle));
			}
		});
		return convertView;
	}

	/*
	* 添加一对加油
	* */
	private void getRefuelServer(final int i,final ViewHolder holder) {
		// Without a network connection no request is made and only a toast is shown.
		boolean networkConnected = NetWorkUtils.isNetworkConnected(mContext);
		if (networkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mContext);
			UUID uuid = deviceUuidFactory.getDeviceUuid();
			// The token comes from shared preferences and defaults to an empty string when none
			// was saved.
			String token = (String) SharePreferenecsUtils.get(mContext, "token", "");
			Map<String, String> map = new HashMap<>();
				map.put("f_uid", mList.get(i).getUid());
			map.put("token", token);
			map.put("device_id", uuid + "");
			// The Handler is bound to the main looper, so getRefuelData can touch views directly.
			// Only messages tagged R.id.doSucceed are handled, and any other message is ignored.
			OkHttpClientManager.postAsync("https://app.example/app/user/addRefuelNum", map, null, new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case R.id.doSucceed:
							String result = (String) msg.obj;
							getRefuelData(result,holder,i);
							break;
					}
				}
			}, R.id.doSucceed);
		} else {
			Toast.makeText(mContext, mContext.getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Parses the reply with Gson and switches on its result code. Codes other than 1, -1 and -1002
	 * change nothing.
	 */
	private void getRefuelData(String result,ViewHolder holder,int position) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		switch (resultBean.getResult()) {
			case 1:
				// Only the is_refuel flag is changed, not the stored count. The rebind triggered
				// by notifyDataSetChanged then takes the "2" branch of getView and shows the same
				// count plus one, for example "+ 5" for "4".
				int i = Integer.parseInt(mList.get(position).getRefuel_num()) +1;
				holder.mRefuel.setTextColor(Color.parseColor("#909090"));
				holder.mRefuel.setBackgroundResource(R.drawable.round_rect_ffffff_bian_909090);
				mList.get(position).setIs_refuel("2");
				holder.mRefuel.setText("+ "+i);
				notifyDataSetChanged();
				break;
			case -1:
				Toast.makeText(mContext,mContext.getString(R.string.huoqushibai),Toast.LENGTH_SHORT).show();
				break;
			case -1002:
				Toast.makeText(mContext,mContext.getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/*
	* 点赞
	* */
	private void showLike(ViewHolder socialCircleViewHolder, int position) {
		// Picks one of three images by the sign of the like delta: above zero, below zero or
		// exactly zero.
		int like_nums_float = mList.get(position).getLike_nums_float();
		if (like_nums_float >0 ) {
			socialCircleViewHolder.mLike.setImageResource(R.mipmap.s);
		}else if (like_nums_float < 0) {
			socialCircleViewHolder.mLike.setImageResource(R.mipmap.x);
		}else if (like_nums_float == 0) {
			socialCircleViewHolder.mLike.setImageResource(R.mipmap.k);
		}
	}

	/*
	* 受欢迎
	* */
	private void showPopularity(ViewHolder socialCircleViewHolder, int position) {
		// Uses the same sign rule as the like icon, applied to the popularity delta.
		int popularity_float = mList.get(position).getPopularity_float();
		if (popularity_float >0 ) {
			socialCircleViewHolder.mPopularity.setImageResource(R.mipmap.s);
		}else if (popularity_float < 0) {
			socialCircleViewHolder.mPopularity.setImageResource(R.mipmap.x);
		}else if (popularity_float == 0) {
			socialCircleViewHolder.mPopularity.setImageResource(R.mipmap.k);
		}
	}

	/*
	* 理性值
	* */
	private void showTrust(ViewHolder socialCircleViewHolder, int position) {
		// Uses the same sign rule again, applied to the trust delta.
		int trust_float = mList.get(position).getTrust_float();
		if (trust_float >0 ) {
			socialCircleViewHolder.mTrust.setImageResource(R.mipmap.s);
		}else if (trust_float < 0) {
			socialCircleViewHolder.mTrust.setImageResource(R.mipmap.x);
		}else if (trust_float == 0) {
			socialCircleViewHolder.mTrust.setImageResource(R.mipmap.k);
		}
	}

	/*
	* 头像
	* */
	private void showSocialCircleAvatar(int position,ViewHolder socialCircleViewHolder) {
		// The avatar field holds only a file name, which is appended to the fixed upload path.
		// Loading it with asBitmap decodes a still image.
		String avatar = mList.get(position).getAvatar();
		String userIconUrl = "http://app.example/uploads/avatar/" + avatar;
		Glide.with(mContext).load(userIconUrl).asBitmap().into(socialCircleViewHolder.mIcon);
	}

	/**
	 * Caches the row's views in the convertView tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		private TextView mName,mRefuel;
		private ImageView mIcon,mTrust,mPopularity,mLike;
	}
}
