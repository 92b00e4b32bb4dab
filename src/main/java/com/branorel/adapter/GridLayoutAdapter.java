/*
 * Supplies one centre-cropped ImageView per string in the list to a grid or list view, loading
 * each string as an image source with Glide; a null list shows no cells.
 */
package com.branorel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 九宫格图片适配器：每个地址一张缩略图
 */
public class GridLayoutAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public GridLayoutAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Recycled views here are ImageViews this adapter created, so they are reused as they are
        // and only new ones get the scale type; Glide replaces the earlier load into a reused
        // view.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(mContext).load(mList.get(position)).centerCrop().into(imageView);
        return imageView;
    }
}
