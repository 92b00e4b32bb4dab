/*
 * Implements the gallery picker's ImageLoader by having Glide load each picked path,
 * center-cropped, into the given ImageView.
 */
package com.branorel;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * 图片选择器用 Glide 显示图片
 */
public class URLImageLoaders implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView) {
        Glide.with(activity).load(path).centerCrop().into(imageView);
    }
}
