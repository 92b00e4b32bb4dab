/*
 * Binds help-request entries (HelpoutBean.SearchData) into RecyclerView rows. Each row shows a
 * title, a tag label, the author, an optional reward and location, a deadline label, an avatar and
 * a thumbnail grid. Long content is folded to a maximum line count. The folding result per
 * position is kept in mTextStateList, so recycled rows restore the same state without measuring
 * again. Taps on a row, its avatar or a grid image are passed through OnSetClickListerner. refresh
 * replaces the data and clears the stored fold states.
 */
package com.branorel.helpout.adapter;

import android.app.Activity;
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
import com.branorel.R;
import com.branorel.adapter.GridLayoutAdapter;
import com.branorel.helpout.bean.HelpoutBean;
import com.branorel.view.NineGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 求助列表
 */
public class HelpoutNeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Activity mContext;
	private List<HelpoutBean.SearchData> mList;
	/**
	 * Optional callback. Each click handler checks it for null, so taps do nothing until
	 * setClickListerner is called.
	 */
	private OnSetClickListerner mOnSetClickListerner;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every showTime call and used only within that call.
	 */
	private SimpleDateFormat format;
	private SparseArray<Integer> mTextStateList;	// 保存加载过后的状态
	private final int MAX_LINE_COUNT = 6;	// 最大显示行数
	/**
	 * Matches the default value passed to mTextStateList.get, so a position that has never been
	 * measured reads as unknown.
	 */
	private final int STATE_UNKNOW = -1;    // 未知状态	
	private final int STATE_NOT_OVERFLOW = 5;// 文本行数没有超出最大显示行数
	private final int STATE_COLLAPSED = 6; //文本折叠状态
	private final int STATE_EXPANDED = 7;// 文本展开状态
	
	public HelpoutNeedAdapter(Activity c, List<HelpoutBean.SearchData> list) {
		mContext = c;
		mList = list;
		mTextStateList = new SparseArray<>();
		mInflater = LayoutInflater.from(c);
	}

	/**
	 * The fold states are keyed by position, so they are cleared together with the data. Otherwise
	 * a new item at an old position would inherit that position's folded or expanded state.
	 */
	public void refresh(List<HelpoutBean.SearchData> list) {
		this.mList = list;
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
		// Every row uses the same layout, so viewType is ignored.
		return new ViewHalder(mInflater.inflate(R.layout.jh_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ViewHalder hodler = (ViewHalder) holder;
		
		hodler.mLeftTitle.setText(mList.get(position).getTitle());
		// 设置类型
		switch (mList.get(position).getTag()) {
		case "0":hodler.mRightTitle.setText(mContext.getString(R.string.jh_gongyi));
			break;
		case "1":hodler.mRightTitle.setText(mContext.getString(R.string.jh_jineng));
			break;
		case "2":hodler.mRightTitle.setText(mContext.getString(R.string.jh_huodong));
			break;
		case "3":hodler.mRightTitle.setText(mContext.getString(R.string.jh_renqing));
			break;
		case "4":hodler.mRightTitle.setText(mContext.getString(R.string.jh_shunbianbang));
			break;
		case "5":hodler.mRightTitle.setText(mContext.getString(R.string.jh_zuhuodong));
			break;
		case "6":hodler.mRightTitle.setText(mContext.getString(R.string.jh_weigongyi));
			break;
		case "7":hodler.mRightTitle.setText(mContext.getString(R.string.jh_xiangganhuo));
			break;
		default:hodler.mRightTitle.setText(mList.get(position).getTag());
			break;
		}
		
		hodler.mName.setText(mList.get(position).getNickname());
		// 设置赠送福币的数量
		if ("0".equals(mList.get(position).getReward_money())) {
			hodler.mMoney.setVisibility(View.GONE);
		}else {
			hodler.mMoney.setVisibility(View.VISIBLE);
			hodler.mMoney.setText(" · "+mList.get(position).getReward_money()+mContext.getString(R.string.gexinfubi));
		}
		
		// Both branches set visibility so that a recycled row never keeps the previous item's
		// badge.
		if (1 == mList.get(position).getIs_ticket()) {
			hodler.mCommitmentShow.setVisibility(View.VISIBLE);
		}else {
			hodler.mCommitmentShow.setVisibility(View.GONE);
		}
		
		hodler.mPraise.setText(mContext.getString(R.string.shenmjianshang));
		hodler.mConten.setText(mList.get(position).getContent());
		
		// 显示时间
		showTime(position, hodler);
		// 判断是否显示地区
		if ("".equals(mList.get(position).getAddress())) {
			hodler.mLocation.setVisibility(View.GONE);
		}else{
			hodler.mLocation.setVisibility(View.VISIBLE);
			hodler.mLocation.setText(" · "+mList.get(position).getAddress());
		}
		
		showAll(position, hodler);
		showAvatar(position, hodler);
		// 显示图片
		showImage(position, hodler);
		//进入用户数据
		account(hodler, position);
		//进入详情
		hodler.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The Bundle carries the item's sid under "sid" and its adapter position under
				// "position".
				if (mOnSetClickListerner != null) {
					Bundle bundle = new Bundle();
					bundle.putString("sid", mList.get(position).getSid());
					bundle.putInt("position", position);
					mOnSetClickListerner.onItmeClick(bundle);
				}
			}
		});
	}

	/***
	 * 计算时间显示时间
	 * @param position
	 * @param hodler
	 */
	private void showTime(int position,ViewHalder hodler) {
		// Today and the end time are both parsed with the same day-only pattern. Formatting the
		// current time and parsing it back drops the time of day, so the difference below is a
		// whole number of days.
		format = new SimpleDateFormat("yyyy-MM-dd");
        try {
			Date nawDate = format.parse(format.format(System.currentTimeMillis()));
			Date entDate = format.parse(mList.get(position).getEndtime());
			// ss is the gap in milliseconds from today to the end date. For an end date two days
			// ahead it is 172,800,000, and dividing by 86,400,000 gives 2.
			long ss = entDate.getTime()- nawDate.getTime();
			// 判断是否失效
			if ("0".equals(mList.get(position).getIs_failure())) {
				// Restores the layout's original text colours saved in the holder. A recycled row
				// may still carry the red of an expired item.
				hodler.mStartTime.setTextColor(hodler.mStartTimeColors);
				int i = (int) (ss/86400000l);	// 距离截止日期的天数
				switch (i) {
				case 2:hodler.mStartTime.setText(mContext.getString(R.string.jh_ertiannei));
					break;
				case 3:hodler.mStartTime.setText(mContext.getString(R.string.jh_santiannei));
				    break;
				case 4:hodler.mStartTime.setText(mContext.getString(R.string.jh_sitiannei));
				    break;
				case 5:hodler.mStartTime.setText(mContext.getString(R.string.jh_wutiannei));
				    break;
				case 6:hodler.mStartTime.setText(mContext.getString(R.string.jh_liutiannei));
				    break;
				case 7:hodler.mStartTime.setText(mContext.getString(R.string.jh_qitiannei));
				    break;
				// Any day count outside 2 to 7 falls through to R.string.jh_dangtianyouxiao. This
				// includes 0, 1, negative counts and counts above 7.
				default:hodler.mStartTime.setText(mContext.getString(R.string.jh_dangtianyouxiao));
					break;
				}
			}else {
				hodler.mStartTime.setText(mContext.getString(R.string.jh_yishixiao));
				hodler.mStartTime.setTextColor(Color.parseColor("#f75555"));
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 展示正文
	 * @param position
	 * @param hodler
	 */
	private void showAll(final int position,final ViewHalder hodler){
		// Reads the stored fold state for this position. -1 (STATE_UNKNOW) means the text has not
		// been measured yet.
		int state = mTextStateList.get(position, -1);
	       if (state == STATE_UNKNOW) {
	    	   // The line count is only known after layout, so measuring is deferred to the first
	    	   // pre-draw pass after the text is set.
	    	   hodler.mConten.getViewTreeObserver().addOnPreDrawListener(
	    			   new ViewTreeObserver.OnPreDrawListener() {
	    				
	    				@Override
	    				public boolean onPreDraw() {
	    					// Removes itself at once so the measurement runs only once per bind,
	    					// not on every redraw.
	    					hodler.mConten.getViewTreeObserver().removeOnPreDrawListener(this);
	    					// Text with more than MAX_LINE_COUNT lines is cut to 6 lines and shows
	    					// the full-text toggle. The result is saved so later binds of this
	    					// position take the cached branch.
	    					if(hodler.mConten.getLineCount() > MAX_LINE_COUNT){
	    						hodler.mConten.setMaxLines(MAX_LINE_COUNT);
	    						hodler.mShowAll.setVisibility(View.VISIBLE);
								hodler.mShowAll.setText(mContext.getString(R.string.quanwen));
								HelpoutNeedAdapter.this.mTextStateList.put(position, STATE_COLLAPSED);
	    					}else {
								hodler.mShowAll.setVisibility(View.GONE);
								HelpoutNeedAdapter.this.mTextStateList.put(position, STATE_NOT_OVERFLOW);
							}
	    					
	    					// Returning true lets the current frame draw, now with the adjusted
	    					// line limit.
	    					return true;
	    				}
	    			}
	    	   );
	    	   // The line limit is lifted before setting the text so the pending measurement sees
	    	   // the real line count and not a recycled row's 6-line cap.
	    	   hodler.mConten.setMaxLines(Integer.MAX_VALUE);
	    	   hodler.mConten.setText(mList.get(position).getContent().trim());
		}else {
			 // Cached branch: the stored state is reapplied directly, so a recycled view matches
			 // the user's last fold choice for this position.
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
			 hodler.mConten.setText(mList.get(position).getContent().trim());
				
		}
		// The toggle reads the state map, not the view, so it follows the position this holder is
		// currently bound to. Taps are ignored while the state is unknown or not overflowing.
		hodler.mShowAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int s = mTextStateList.get(position, -1);
				if(s==STATE_COLLAPSED) {
					hodler.mConten.setMaxLines(Integer.MAX_VALUE);
					hodler.mShowAll.setText(mContext.getString(R.string.shouqi));
					mTextStateList.put(position, STATE_EXPANDED);
				} else if (s==STATE_EXPANDED){
					hodler.mConten.setMaxLines(MAX_LINE_COUNT);
					hodler.mShowAll.setText(R.string.quanwen);
					mTextStateList.put(position, STATE_COLLAPSED);
				}
			}
		});
	}
	
	/***
	 * 进入用户数据
	 * @param hodler
	 * @param i
	 */
	private void account(final ViewHalder hodler,final int i){
        // Avatar taps report the item's uid. Item taps go through itemView, so the two listeners
        // act separately.
        hodler.mIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (mOnSetClickListerner != null)
					mOnSetClickListerner.onAvatarClick(mList.get(i).getUid());
			}
		});
	}
	
	/**
	 * 显示图片
	 * @param position
	 * @param hodler
	 */
	private void showImage(int position,ViewHalder hodler){
		 // Thumbnail names build the grid images, and full-image names build the list handed over
		 // on tap. Both are comma-separated names appended to the same base path.
		 String [] imagsThumb = mList.get(position).getImgs_thumb().split("[,]");
		 final ArrayList<String> thumbList = new ArrayList<>();
		 for(int i=0;i<imagsThumb.length;i++){
			 thumbList.add("http://files.example/uploads/exchange/"+imagsThumb[i]);
		 }
		 
		 String [] icon = mList.get(position).getImgs().split("[,]");
		final ArrayList<String> iconList = new ArrayList<>();
		 for(int i=0;i<icon.length;i++){
			 iconList.add("http://files.example/uploads/exchange/"+icon[i]);
		 }
		 
		 StringBuffer sb = new StringBuffer();
		 // Whether the grid is shown depends only on the first thumbnail entry. An empty
		 // imgs_thumb string splits into a single empty name, which hides the grid.
		 sb.append(imagsThumb[0]);
		 String str = sb.toString();
		 if ("".equals(str)) {
			hodler.mGridView.setVisibility(View.GONE);
			
		}else {
			hodler.mGridView.setVisibility(View.VISIBLE);
			// A new GridLayoutAdapter is set on every bind, so the grid always reflects the
			// current item.
			hodler.mGridView.setAdapter(new GridLayoutAdapter(mContext, thumbList));
			hodler.mGridView.setOnItemClickListerner(new NineGridView.OnItemClickListerner() {
				
				@Override
				public void onItemClick(View view, int postion) {
					// The tapped grid index is passed with the full-image list, not the thumbnail
					// list.
					imageBrowse(postion, iconList);
				}
			});
		}
	}
	
	/**
	 * 点击图片放大
	 */
	private void imageBrowse(int position,ArrayList<String> iconList){
		if (mOnSetClickListerner != null)
			mOnSetClickListerner.onImageClick(iconList, position);
	}

	/***
	 * 显示图标
	 * @param i
	 * @param hodler
	 */
	private void showAvatar(int i, ViewHalder hodler) {
		String icon = mList.get(i).getAvatar();
		String userIconUrl = "http://files.example/uploads/avatar/" + icon;
		// asBitmap makes Glide decode the avatar as a still bitmap.
		Glide.with(mContext).load(userIconUrl).asBitmap().into(hodler.mIcon);
	}
	
	private class ViewHalder extends RecyclerView.ViewHolder {
		private TextView mLeftTitle;
		private TextView mRightTitle;
		private TextView mPraise;
		private TextView mName;
		private TextView mStartTime;
		private ImageView mIcon;
		private TextView mConten;
		private TextView mShowAll;
		private NineGridView mGridView;
		private TextView mLocation;
		private TextView mCommitmentShow;
		private TextView mMoney;
		private ColorStateList mStartTimeColors;

		private ViewHalder(View convertView) {
			super(convertView);
			mLeftTitle = (TextView) convertView.findViewById(R.id.tv_jh_left_title);
			mRightTitle = (TextView) convertView.findViewById(R.id.tv_jh_right_title);
			mName = (TextView) convertView.findViewById(R.id.tv_jh_name);
			mConten = (TextView) convertView.findViewById(R.id.tv_jh_conten);
			mShowAll = (TextView) convertView.findViewById(R.id.tv_jh_quanwen);
			mStartTime = (TextView) convertView.findViewById(R.id.tv_jh_start_time);
			// The layout's default start-time colours are captured once so showTime can restore
			// them after an expired item turned the text red.
			mStartTimeColors = mStartTime.getTextColors();
			mLocation = (TextView) convertView.findViewById(R.id.tv_jh_location);
			mMoney = (TextView) convertView.findViewById(R.id.tv_jh_money);
			mCommitmentShow = (TextView) convertView.findViewById(R.id.tv_jh_chengnuoquanicon);
			mIcon = (ImageView) convertView.findViewById(R.id.iv_jh_icon);
			mGridView = (NineGridView) convertView.findViewById(R.id.gv_jh_picture);
			mPraise = (TextView) convertView.findViewById(R.id.tv_jh_praise);
		}
	}

	/**
	 * 点击事件：条目（sid、position）、头像、图片
	 */
	public interface OnSetClickListerner {
		/**
		 * Receives a Bundle with the item's "sid" and "position".
		 */
		void onItmeClick(Bundle bundle);

		void onAvatarClick(String uid);

		void onImageClick(ArrayList<String> imageList, int position);
	}
}
