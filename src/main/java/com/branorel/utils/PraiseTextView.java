/*
 * A TextView that shows the people who liked something as one spannable line: an optional icon
 * sized to the text, then each nickname in the name color, joined by a separator. Every setter
 * stores its value and calls showData, which rebuilds the whole text, so setters may be called in
 * any order.
 */
package com.branorel.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞人名单：图标 + 用分隔符连起来的昵称
 */
public class PraiseTextView extends TextView {

    /**
     * Never null: setData turns null into an empty list, so showData can always iterate.
     */
    private List<PraiseInfo> mData = new ArrayList<>();
    /** 昵称之间的分隔符 */
    private String mMiddleStr = "，";
    /**
     * Color of the nickname spans only; the separators keep the view's own text color.
     */
    private int mNameTextColor = Color.parseColor("#353535");
    /**
     * Drawable resource id for the leading icon; 0 means no icon.
     */
    private int mIcon;

    public PraiseTextView(Context context) {
        super(context);
    }

    public PraiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置名单并显示 */
    public void setData(List<PraiseInfo> data) {
        // The list is kept by reference, so later changes to it show only after the next setter
        // call.
        mData = data == null ? new ArrayList<PraiseInfo>() : data;
        showData();
    }

    /** 设置分隔符 */
    public void setMiddleStr(String middleStr) {
        mMiddleStr = middleStr;
        showData();
    }

    /** 设置昵称颜色 */
    public void setNameTextColor(int color) {
        mNameTextColor = color;
        showData();
    }

    /** 设置名单前的图标 */
    public void setIcon(int icon) {
        mIcon = icon;
        showData();
    }

    private void showData() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The icon appears only when there are names, so an empty list yields empty text.
        if (mIcon != 0 && !mData.isEmpty()) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), mIcon);
            if (drawable != null) {
                int size = (int) getTextSize();
                // Square bounds of the text size in pixels keep the icon as tall as the letters.
                drawable.setBounds(0, 0, size, size);
                builder.append(" ");
                // The first space is a placeholder that the ImageSpan draws over; the second space
                // puts a gap before the names.
                builder.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }
        }
        for (int i = 0; i < mData.size(); i++) {
            // A null nickname adds an empty span, but its separator is still written.
            String name = mData.get(i).getNickname() == null ? "" : mData.get(i).getNickname();
            int start = builder.length();
            builder.append(name);
            builder.setSpan(new ForegroundColorSpan(mNameTextColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // No separator after the last name: ["A","B","C"] with "，" gives "A，B，C".
            if (i < mData.size() - 1) {
                builder.append(mMiddleStr);
            }
        }
        setText(builder);
    }

    /** 一个点赞人 */
    public static class PraiseInfo {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
