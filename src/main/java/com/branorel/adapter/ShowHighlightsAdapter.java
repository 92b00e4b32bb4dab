/*
 * Shows a RecyclerView of users, each with an avatar, a nickname and a remove label. A tap on
 * remove only reports the row position to the registered OnShowHighlightsClick; the adapter never
 * removes anything itself. The caller is expected to change its data and pass the new list to
 * onRefresh, which redraws every row.
 */
package com.branorel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.ShowHighlightsBean;

import java.util.List;

/**
 * 数据隐私--黑名单显示
 */

public class ShowHighlightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater mInflater;
	private List<ShowHighlightsBean.DataBean> mList;
	private Context mContext;

	/**
	 * Optional; while it is null, taps on remove are ignored.
	 */
	private OnShowHighlightsClick mOnShowHighlightsClick;

	public void setOnShowHighlightsClick(OnShowHighlightsClick onShowHighlightsClick) {
		mOnShowHighlightsClick = onShowHighlightsClick;
	}

	public ShowHighlightsAdapter(Context context,List<ShowHighlightsBean.DataBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList=list;
		this.mContext=context;
	}
/*
* 刷新方法
* */
	public void onRefresh(List<ShowHighlightsBean.DataBean> list){
		// Replaces the whole list and redraws every row; no per-item change is reported.
		this.mList=list;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.wo_set_heimingdan_item,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ViewHolder holderView= (ViewHolder) holder;

			int i=position;
			holderView.mName.setText(mList.get(i).getNickname());
			// The avatar field is a file name that is appended to the upload path before loading.
			Glide.with(mContext).load("http://app.example/uploads/avatar/" + mList.get(i).getAvatar()).into(holderView.mIcon);
			// The position is captured at bind time and is correct until the list changes and the
			// rows are rebound.
			holderView.mRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnShowHighlightsClick!=null){
						mOnShowHighlightsClick.onClick(position);
					}
				}
			});

	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows.
		return mList==null ? 0 : mList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder{

		private ImageView mIcon;
		private TextView mName,mRemove;
		public ViewHolder(View itemView) {
			super(itemView);
			mIcon= (ImageView) itemView.findViewById(R.id.aiv_wo_set_yinse_heimindan_icon);
			mName= (TextView) itemView.findViewById(R.id.tv_wo_set_yinse_heimindan_name);
			mRemove= (TextView) itemView.findViewById(R.id.tv_wo_set_yinse_heimindan_remove);
		}
	}

	public interface OnShowHighlightsClick{
		void onClick(int position);
	}
}
