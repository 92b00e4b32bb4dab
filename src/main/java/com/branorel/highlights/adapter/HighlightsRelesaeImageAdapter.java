/*
 * Binds a list of bitmaps into image tiles, each with a visible remove icon whose taps are
 * reported by row position through OnRemoveOnClickListener. The adapter never edits mList itself.
 * Removing a picture therefore means the listener's owner changes that shared list and refreshes
 * the adapter.
 */
package com.branorel.highlights.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branorel.R;

import java.util.List;

/**
 * 晒图的适配器
 */

public class HighlightsRelesaeImageAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount reads it without a null check, so it must be
     * non-null.
     */
    private List<Bitmap> mList;
    private LayoutInflater mInflater;
    private OnRemoveOnClickListener mOnRemoveClickListener = null;

    public HighlightsRelesaeImageAdapter(Activity mActivity, List<Bitmap> mList) {
        this.mList = mList;
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * The click handler is attached inside getView, so rows first bound before this call get no
     * remove action until they are bound again.
     */
    public void setOnRemoveClickListener(OnRemoveOnClickListener listener){
        mOnRemoveClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHalder halder;
        if (view == null) {
            halder = new ViewHalder();
            view = mInflater.inflate(R.layout.jzx_woxiu_images_item, viewGroup, false);
            halder.mImageView = (ImageView) view.findViewById(R.id.iv_woxiu_images);
            halder.mRemove = (ImageView) view.findViewById(R.id.iv_woxiu_remove);
            view.setTag(halder);
        } else {
            halder = (ViewHalder) view.getTag();
        }
        // CENTER draws the bitmap at its own size in the middle of the tile, without scaling.
        halder.mImageView.setScaleType(ImageView.ScaleType.CENTER);
        halder.mRemove.setVisibility(View.VISIBLE);
        halder.mImageView.setImageBitmap(mList.get(position));
        if(mOnRemoveClickListener != null){
            halder.mRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRemoveClickListener.onClick(position);
                }
            });
        }
        return view;
    }

    private class ViewHalder {
        private ImageView mImageView;
        private ImageView mRemove;
    }

    public interface OnRemoveOnClickListener {
        void onClick(int position);
    }
}
