/*
 * Binds search results of help posts into a RecyclerView, each row showing title, author, tag
 * label, reward, a ticket marker, address, a validity label, a role label, text, avatar and an
 * image grid. onBindViewHolder fills the simple fields and then hands off to helpers for the
 * validity text, text collapsing, avatar, images and avatar clicks. Whether each row's text
 * overflows six lines is measured once per position after layout and kept in a sparse array. Later
 * binds and the show-all toggle read that array, and refresh clears it. Row taps and avatar taps
 * go to an optional listener as a bundle (sid, position, "search") or as a uid.
 */
package com.branorel.helpout.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.adapter.GridLayoutAdapter;
import com.branorel.helpout.bean.HelpoutBean;
import com.branorel.view.NineGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HelpoutSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Activity mContext;
	private OnSetClickListerner mOnSetClickListerner;
	private List<HelpoutBean.SearchData> mList;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every showTime call; it holds no state between binds.
	 */
	private SimpleDateFormat format;
	/**
	 * Used both as the overflow threshold and as the height of collapsed text.
	 */
	private final int MAX_LINE_COUNT = 6;// 最大显示行数
	/**
	 * The default for positions not yet measured; it is also returned for keys missing from the
	 * sparse array.
	 */
	private final int STATE_UNKNOW = -1;// 未知状态
	private final int STATE_NOT_OVERFLOW = 5;// 文本显示的行数小于最大行数,文本没有溢出
	private final int STATE_COLLAPSED = 6;// 折叠状态
	private final int STATE_EXPANDED = 7;// 展开状态
	/**
	 * Keyed by adapter position, so entries describe whatever item currently sits at that
	 * position.
	 */
	private SparseArray<Integer> mTextStateList;// 用于保存所有item的展开或折叠的状态

	public HelpoutSearchAdapter(Activity context, List<HelpoutBean.SearchData> list) {
		this.mList = list;
		this.mContext = context;
		mTextStateList = new SparseArray<Integer>();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Stored states belong to the old items' positions, so they are dropped and every row is
	 * measured again.
	 */
	public void refresh(List<HelpoutBean.SearchData> mList) {
		this.mList = mList;
		// 新数据的展开状态需要重新计算
		mTextStateList.clear();
		notifyDataSetChanged();
	}

	public void setClickListerner(OnSetClickListerner onSetClickListerner) {
		this.mOnSetClickListerner = onSetClickListerner;
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only one view type exists, so every holder is a ViewHalder.
		return new ViewHalder(mInflater.inflate(R.layout.jh_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
		final ViewHalder hodler = (ViewHalder) holder;
		hodler.mLeftTitle.setText(mList.get(i).getTitle());
		hodler.mName.setText(mList.get(i).getNickname());
		// Tag codes "0" to "7" map to string resources; any other tag is shown as its raw value.
		switch (mList.get(i).getTag()) {
		case "0":// 公益
			hodler.mRightTitle.setText(mContext.getString(R.string.jh_gongyi));
			break;
		case "1":// 技能
			hodler.mRightTitle.setText(mContext.getString(R.string.jh_jineng));
			break;
		case "2":// 活动
			hodler.mRightTitle.setText(mContext.getString(R.string.jh_huodong));
			break;
		case "3":// 人情
			hodler.mRightTitle.setText(mContext.getString(R.string.jh_renqing));
			break;
		case "4":// 顺便帮
			hodler.mRightTitle.setText(mContext.getString(R.string.jh_shunbianbang));
			break;
		case "5":// 组活动
			hodler.mRightTitle.setText(mContext.getString(R.string.jh_zuhuodong));
			break;
		case "6":// 微公益
			hodler.mRightTitle.setText(mContext.getString(R.string.jh_weigongyi));
			break;
		case "7":// 相干活
			hodler.mRightTitle.setText(mContext.getString(R.string.jh_xiangganhuo));
			break;
		default:
			hodler.mRightTitle.setText(mList.get(i).getTag());
			break;
		}
		// Only the exact string "0" hides the reward; any other value, including an empty one, is
		// shown after " · ".
		if("0".equals(mList.get(i).getReward_money())){
			hodler.mMoney.setVisibility(View.GONE);
		}else{
			hodler.mMoney.setVisibility(View.VISIBLE);
			hodler.mMoney.setText(" · "+mList.get(i).getReward_money()+mContext.getString(R.string.gexinfubi));
		}
		// is_ticket is compared as an int, unlike the string fields around it.
		if(1 == mList.get(i).getIs_ticket()){//是否有承诺权
			hodler.mCommitmentShow.setVisibility(View.VISIBLE);
		}else{
			hodler.mCommitmentShow.setVisibility(View.GONE);
		}
		// showAll sets this text again, trimmed, with the right line limit.
		hodler.mConten.setText(mList.get(i).getContent());
		if ("".equals(mList.get(i).getAddress())) {
			hodler.mLocation.setVisibility(View.GONE);
		} else {
			hodler.mLocation.setVisibility(View.VISIBLE);
			hodler.mLocation.setText(" · " + mList.get(i).getAddress());
		}
        showTime(i,hodler);
		// Roles other than "0" and "1" leave this view's text unchanged.
		if ("0".equals(mList.get(i).getRole())) {
			hodler.mPraise.setText(mContext.getString(R.string.shenmjianshang));
		} else if ("1".equals(mList.get(i).getRole())) {
			hodler.mPraise.setText(mContext.getString(R.string.qiushangshenm));
		}
		showAll(i, hodler);
		showAvatar(i, hodler);
		showImage(i, hodler);
		account(hodler, i);
		//进入详情，search 不为空：详情页用广播刷新列表
		hodler.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSetClickListerner != null) {
					Bundle bundle = new Bundle();
					bundle.putString("sid", mList.get(i).getSid());
					bundle.putInt("position", i);
					bundle.putString("search", "search");
					mOnSetClickListerner.onItmeClick(bundle);
				}
			}
		});
	}
	/**
	 * 显示信息的有效期
	 * @param i
	 * @param hodler
	 */
	private void showTime(int i,ViewHalder hodler){
		// Formatting the current time and parsing it back truncates it to midnight, so both dates
		// are compared at day granularity.
		format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date currentTime = format.parse(format.format(System
					.currentTimeMillis()));
			Date endtime = format.parse(mList.get(i).getEndtime());
			// 86,400,000 ms per day; the product fits in an int before widening.
			long nd = 1000 * 24 * 60 * 60;
			// 获得两个时间的毫秒时间差异
			long diff = endtime.getTime() - currentTime.getTime(); // 毫秒
			// Integer division gives whole days; for example, an end time three days ahead gives
			// 259,200,000 / 86,400,000 = 3 and the three-day label. Values of 0, 1, negatives and
			// values above 7 fall to the default label.
			long day = diff / nd; // 计算差多少天
			if ("0".equals(mList.get(i).getIs_failure())) {// 0未失效
				// The color captured when the holder was created is restored here, because a
				// recycled view may still carry the expired red.
				hodler.mStartTime.setTextColor(hodler.mStartTimeColors);
				switch ((int) day) {
				case 2:
					hodler.mStartTime.setText(mContext
							.getString(R.string.jh_ertiannei));
					break;
				case 3:
					hodler.mStartTime.setText(mContext
							.getString(R.string.jh_santiannei));
					break;
				case 4:
					hodler.mStartTime.setText(mContext
							.getString(R.string.jh_sitiannei));
					break;
				case 5:
					hodler.mStartTime.setText(mContext
							.getString(R.string.jh_wutiannei));
					break;
				case 6:
					hodler.mStartTime.setText(mContext
							.getString(R.string.jh_liutiannei));
					break;
				case 7:
					hodler.mStartTime.setText(mContext
							.getString(R.string.jh_qitiannei));
					break;
				default:
					hodler.mStartTime.setText(mContext
							.getString(R.string.jh_dangtianyouxiao));
					break;
				}
			} else {
				hodler.mStartTime.setText(mContext
						.getString(R.string.jh_yishixiao));
				hodler.mStartTime.setTextColor(Color.parseColor("#f75555"));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 管理状态全文收起
	 * @param i
	 * @param hodler
	 */
	private void showAll(final int i, final ViewHalder hodler) {
		// Missing positions return STATE_UNKNOW, which triggers measuring.
		int state = mTextStateList.get(i, STATE_UNKNOW);
		if (state == STATE_UNKNOW) {
			// The line count is only correct after layout, so the check runs in a pre-draw
			// callback. The callback removes itself so it runs once, and it returns true so the
			// frame still draws.
			hodler.mConten.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							hodler.mConten.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							// 经过onPreDraw后，mConten的行数才正确
							if (hodler.mConten.getLineCount() > MAX_LINE_COUNT) {
								hodler.mConten.setMaxLines(MAX_LINE_COUNT);
								hodler.mShowAll.setVisibility(View.VISIBLE);
								hodler.mShowAll.setText(mContext
										.getString(R.string.quanwen));
								// Saving the state lets later binds of this position skip
								// measuring and restore the collapsed look directly.
								mTextStateList.put(i, STATE_COLLAPSED);
							} else {
								hodler.mShowAll.setVisibility(View.GONE);
								mTextStateList.put(i, STATE_NOT_OVERFLOW);
							}
							return true;
						}
					});
			// The limit is reset before the text is set because a recycled view may still be
			// capped at six lines, and getLineCount would then report no more than six.
			hodler.mConten.setMaxLines(Integer.MAX_VALUE);
			hodler.mConten.setText(mList.get(i).getContent().trim());
		} else {
			// A known state is restored without measuring; STATE_NOT_OVERFLOW only hides the
			// toggle.
			switch (state) {
			case STATE_NOT_OVERFLOW:
				hodler.mShowAll.setVisibility(View.GONE);
				break;
			case STATE_COLLAPSED:
				hodler.mConten.setMaxLines(MAX_LINE_COUNT);
				hodler.mShowAll.setVisibility(View.VISIBLE);
				hodler.mShowAll.setText(mContext.getString(R.string.quanwen));
				break;
			case STATE_EXPANDED:
				hodler.mConten.setMaxLines(Integer.MAX_VALUE);
				hodler.mShowAll.setVisibility(View.VISIBLE);
				hodler.mShowAll.setText(mContext.getString(R.string.shouqi));
				break;
			}
			hodler.mConten.setText(mList.get(i).getContent().trim());
		}
		hodler.mShowAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// -1 is STATE_UNKNOW. A click in that state, or in STATE_NOT_OVERFLOW, changes
				// nothing.
				int state = mTextStateList.get(i, -1);
				if (state == STATE_COLLAPSED) {
					hodler.mConten.setMaxLines(Integer.MAX_VALUE);
					hodler.mShowAll
							.setText(mContext.getString(R.string.shouqi));
					// The new state is stored so that the next bind of this position shows the
					// same expanded or collapsed text.
					mTextStateList.put(i, STATE_EXPANDED);
				} else if (state == STATE_EXPANDED) {
					hodler.mConten.setMaxLines(MAX_LINE_COUNT);
					hodler.mShowAll
							.setText(mContext.getString(R.string.quanwen));
					mTextStateList.put(i, STATE_COLLAPSED);
				}
			}
		});
	}
	/**
	 * 设置头像的点击监听
	 * @param hodler
	 */
	private void account(ViewHalder hodler, final int i) {
		// The uid is read at click time from the current list, so a refreshed list reports the new
		// item at that position.
		hodler.mIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSetClickListerner != null)
					mOnSetClickListerner.onAvatarClick(mList.get(i).getUid());
			}
		});
	}
	/**
	 * 展示用户的共享图片
	 * @param position
	 * @param holder
	 */
	private void showImage(final int position, ViewHalder holder) {
		// split on a comma; a post with no images yields [""], so one element still exists and
		// imagsThumb[0] is "". Each piece is prefixed into a full URL, for example "a,b" giving
		// two thumbnail URLs.
		String[] imagsThumb = mList.get(position).getImgs_thumb().split("[,]");
		final ArrayList<String> thumbList = new ArrayList<String>();
		int i = 0;
		for (i = 0; i < imagsThumb.length; i++) {
			thumbList.add("http://app.example/uploads/exchange/" + imagsThumb[i]);
		}
		// 获取含有,的字段
		final String[] icon = mList.get(position).getImgs().split("[,]");
		// 声明集合
		final ArrayList<String> iconList = new ArrayList<String>();
		// 将解析字段获取值添加到容器
		for (i = 0; i < icon.length; i++) {
			iconList.add("http://app.example/uploads/exchange/" + icon[i]);
		}
		// Only the first thumbnail name is checked; an empty name hides the grid.
		StringBuffer sb = new StringBuffer();
		sb.append(imagsThumb[0]);
		String str = sb.toString();
		if ("".equals(str)) {
			holder.mGridView.setVisibility(View.GONE);
		} else {
			holder.mGridView.setVisibility(View.VISIBLE);
			// A new grid adapter is created on each bind from this row's thumbnails.
			holder.mGridView.setAdapter(new GridLayoutAdapter(mContext, thumbList));
			//点击图片放大
            holder.mGridView.setOnItemClickListerner(new NineGridView.OnItemClickListerner() {
				@Override
				public void onItemClick(View view, int position) {
					// The tapped grid index is used as an index into the full-size list, so the
					// two comma lists are expected to line up entry by entry.
					imageBrowse(position, iconList);
				}
			});
		}
	}

	/**
	 * 点击图片放大
	 * @param shopPostion
	 * @param iconList
	 */
	private void imageBrowse(int shopPostion, ArrayList<String> iconList) {
		// Passes the full list under "imgs" and the starting index under "image_index".
		Intent intent = new Intent(mContext, ImageBrowse.class);
		// 之前获取含有,的字段
		intent.putExtra("imgs", iconList);
		// 点击图片的位置
		intent.putExtra("image_index", shopPostion);
		mContext.startActivity(intent);
	}
    /**
     * 显示用户的头像
     * @param i
     * @param hodler
     */
	private void showAvatar(int i, ViewHalder hodler) {
		String avatar = mList.get(i).getAvatar();
		String userIconUrl = "http://app.example/uploads/avatar/" + avatar;
		// asBitmap loads the avatar as a single still bitmap.
		Glide.with(mContext)
				.load(userIconUrl)
				.asBitmap()
				.into(hodler.mIcon);
	}

	private class ViewHalder extends RecyclerView.ViewHolder {
		private TextView mLeftTitle;
		private TextView mRightTitle;
		private TextView mName;
		private TextView mConten;
		private NineGridView mGridView;
		private TextView mStartTime;
		private TextView mLocation;
		private TextView mMoney;
		private TextView mCommitmentShow;
		private TextView mPraise;
		private TextView mShowAll;
		private ImageView mIcon;
		private ColorStateList mStartTimeColors;

		private ViewHalder(View convertView) {
			super(convertView);
			mLeftTitle = (TextView) convertView
					.findViewById(R.id.tv_jh_left_title);
			mRightTitle = (TextView) convertView
					.findViewById(R.id.tv_jh_right_title);
			mName = (TextView) convertView.findViewById(R.id.tv_jh_name);
			mConten = (TextView) convertView
					.findViewById(R.id.tv_jh_conten);
			mStartTime = (TextView) convertView
					.findViewById(R.id.tv_jh_start_time);
			mLocation = (TextView) convertView
					.findViewById(R.id.tv_jh_location);
			mMoney = (TextView) convertView.findViewById(R.id.tv_jh_money);
			mCommitmentShow = (TextView) convertView
					.findViewById(R.id.tv_jh_chengnuoquanicon);
			mPraise = (TextView) convertView
					.findViewById(R.id.tv_jh_praise);
			mShowAll = (TextView) convertView
					.findViewById(R.id.tv_jh_quanwen);
			mIcon = (ImageView) convertView.findViewById(R.id.iv_jh_icon);
			mGridView = (NineGridView) convertView.findViewById(R.id.gv_jh_picture);
			// Captured from the inflated layout before any bind changes it, so showTime can undo
			// the red expired color.
			mStartTimeColors = mStartTime.getTextColors();
		}
	}

	/**
	 * 点击事件：条目（sid、position、search）、头像
	 */
	public interface OnSetClickListerner {
		/**
		 * Receives a bundle with sid, position and the marker "search".
		 */
		void onItmeClick(Bundle bundle);

		/**
		 * Receives the uid of the row whose avatar was tapped.
		 */
		void onAvatarClick(String uid);
	}
}
