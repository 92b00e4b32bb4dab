/*
 * Shows a list of XiaoxinBean.Recommend items as RecyclerView cards. Each card shows the title,
 * the content and the first listed image, and is sized to a fraction of the screen width. Tapping
 * a card opens HighlightsDetailsActivity for that item's jid. The Activity passed in supplies the
 * inflater, the screen metrics, the Glide context and the launch context.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.XiaoxinBean;
import com.branorel.highlights.activity.HighlightsDetailsActivity;

import java.util.ArrayList;

public class QualityRecyclerAdapter extends RecyclerView.Adapter<QualityRecyclerAdapter.ViewHolder>{
	private Activity activity;
	private LayoutInflater mInflater;
	private ArrayList<XiaoxinBean.Recommend> list;
	
	public QualityRecyclerAdapter(Activity activity, ArrayList<XiaoxinBean.Recommend> list) {
		this.activity = activity;
		this.list = list;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.xx_recycler_item, parent, false);
		WindowManager manager = activity.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		// Each card is made two thirds of the screen width, so a 1080-pixel-wide display gives
		// 1080/1.5 = 720 pixels per card.
		view.getLayoutParams().width = (int)(width/1.5);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.mNmae.setText(list.get(position).getTitle());
		holder.mNumber.setText(list.get(position).getContent());
		// The imgs field holds comma-separated file names. Splitting "a.jpg,b.jpg" gives two
		// names, but the loop acts only on index 0, so only the first image is loaded.
		String [] imags = list.get(position).getImgs().split("[,]");
		for(int i=0;i<imags.length;i++){
			 if(i==0){
				 // The file name is appended to a fixed upload base path to build the image URL.
				 String userIconUrl = "http://files.example/uploads/cost/" +imags[i];
				 Glide.with(activity).load(userIconUrl).into(holder.mIcon);
			 }
		 }
		holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The jid is not set as a direct extra; it is wrapped in a Bundle stored under
				// "highlightsDetailsData".
				Bundle bundle = new Bundle();
				bundle.putString("jid", list.get(position).getJid());
				activity.startActivity(new Intent(activity, 
						HighlightsDetailsActivity.class).putExtra("highlightsDetailsData", bundle));
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no cards are shown.
		return list==null?0:list.size();
	}

	/**
	 * Caches one card's views, looked up once when the layout is inflated. mLinearLayout is the
	 * card's tap target.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		private TextView mNmae;
		private TextView mNumber;
		private ImageView mIcon;
		private LinearLayout mLinearLayout;
		public ViewHolder(View itemView) {
			super(itemView);
			mIcon = (ImageView) itemView.findViewById(R.id.iv_xx_renpin_item_icon);
			mNmae = (TextView) itemView.findViewById(R.id.tv_xx_renpin_item_name);
			mNumber = (TextView) itemView.findViewById(R.id.tv_xx_renpin_item_pingjia);
			 mLinearLayout = (LinearLayout) itemView.findViewById(R.id.tv_xx_renpin_item);
		}
	}
}
