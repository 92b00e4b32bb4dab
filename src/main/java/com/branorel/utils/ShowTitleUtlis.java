/*
 * Sets up a shared title bar by looking up fixed view ids under either an Activity or a root View,
 * then changing visibility, content or click handling. The ids cover a left container, a left
 * image, a search field, a centre text, a right image and a right text. Each call does one lookup
 * and acts on its result, so the screen or view passed in must contain that id; otherwise the
 * lookup yields null and the next call throws. Methods that return a view let the caller finish
 * the setup, and no state is kept between calls.
 */
package com.branorel.utils;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorel.R;

/**
 * 设置标题
 */

public class ShowTitleUtlis {

    /**
     * 设置左侧标题点击事件
     */
    public static void setTitle(View activity, View.OnClickListener onClickListener) {
        // The whole left area gets the given listener. Its visibility is left as the layout
        // defines it.
        RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.rl_common_left_title);
        relativeLayout.setOnClickListener(onClickListener);
    }

    /**
     * 设置左侧标题,没标题
     */
    public static void setTitle(Activity activity) {
        // GONE takes the left area out of the layout rather than leaving an empty space, as
        // INVISIBLE would.
        RelativeLayout rl_common_left_title = (RelativeLayout) activity.findViewById(R.id.rl_common_left_title);
        rl_common_left_title.setVisibility(View.GONE);
    }

    /**
     * visibility goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public static void setTitle(View activity, int visibility) {
        RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.rl_common_left_title);
        relativeLayout.setVisibility(visibility);
    }

    /**
     * 设置左侧图片标题,默认返回
     */
    public static void setImageLeftTitle(final Activity activity) {
        // Made visible because the layout may start with it hidden. The click closes the given
        // activity, which is why that parameter is final: the anonymous listener uses it.
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_common_left_title);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 设置左侧图片标题,加转接事件
     */
    public static void setImageLeftTitle(View activity, View.OnClickListener onClickListener) {
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_common_left_title);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(onClickListener);
    }

    /**
     * 设置左侧图片标题，加转接事件，加背景图片
     */
    public static void setImageLeftTitle(View activity, int iamge, View.OnClickListener onClickListener) {
        // iamge is a drawable resource id passed to setImageResource; the image, visibility and
        // listener are then set in that order on the same view.
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_common_left_title);
        imageView.setImageResource(iamge);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(onClickListener);
    }
    /**
     * 设置左侧图片标题，加转接事件，加背景图片
     */
    public static void setImageLeftTitle(Activity activity, int iamge, View.OnClickListener onClickListener) {
        // Same steps as the View overload, but the lookup runs in the activity's content.
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_common_left_title);
        imageView.setImageResource(iamge);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(onClickListener);
    }

    /**
     * 设置搜索文本
     */
    public static EditText setEditText(View activity, int hint) {
        // hint is a string resource id, since setHint(int) resolves a resource. The field is
        // returned so the caller can read its text or attach listeners.
        EditText editText = (EditText) activity.findViewById(R.id.et_common_search);
        editText.setVisibility(View.VISIBLE);
        editText.setHint(hint);
        return editText;
    }

    /**
     * 设置标题内容
     */
    public static void setMiddle(Activity activity, String title) {
        TextView textView = (TextView) activity.findViewById(R.id.tv_common_title_content);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
    }

    /**
     * 设置标题内容
     */
    public static void setMiddle(View activity, String title) {
        TextView textView = (TextView) activity.findViewById(R.id.tv_common_title_content);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
    }

    /**
     * 隐藏标题内容
     */
    public static void setMiddle(View activity) {
        // Hides the centre text, the reverse of the two setMiddle overloads above.
        TextView textView = (TextView) activity.findViewById(R.id.tv_common_title_content);
        textView.setVisibility(View.GONE);
    }

    /**
     * 设置右侧图片
     */
    public static void setImageRightTitle(Activity activity) {
        // Only shows the right image; its picture and click handling stay as the layout defines
        // them.
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_common_right_title);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧图片
     */
    public static void setImageRightTitle(Activity activity, int iamge, View.OnClickListener onClickListener) {
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_common_right_title);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(iamge);
        imageView.setOnClickListener(onClickListener);
    }

    /**
     * 设置右侧图片
     */
    public static ImageView setImageRightTitle(View activity, int image) {
        // Unlike the other right-image setters, this one leaves visibility unchanged, so the
        // caller must show the returned view if it is hidden.
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_common_right_title);
        imageView.setImageResource(image);
        return imageView;
    }

    /**
     * 设置右侧图片
     */
    public static void setImageRightTitle(View activity, int iamge, View.OnClickListener onClickListener) {
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_common_right_title);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(iamge);
        imageView.setOnClickListener(onClickListener);
    }

    /**
     * 设置右侧标题
     */
    public static void setRightTitle(Activity activity, String title) {
        TextView textView = (TextView) activity.findViewById(R.id.tv_common_right_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
    }

    /**
     * 设置右侧标题
     */
    public static void setRightTitle(View activity, String title, View.OnClickListener onClickListener) {
        TextView textView = (TextView) activity.findViewById(R.id.tv_common_right_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
        textView.setOnClickListener(onClickListener);
    }

    /**
     * 获取右侧标题
     */
    public static TextView setRightTitle(View activity) {
        // Despite its name, this only returns the right text view and changes nothing on it.
        TextView textView = (TextView) activity.findViewById(R.id.tv_common_right_title);
        return textView;
    }

    /**
     * 设置右侧标题
     */
    public static void setRightTitle(Activity activity, String title, View.OnClickListener onClickListener) {
        // Same steps as the View overload, but the lookup runs in the activity's content.
        TextView textView = (TextView) activity.findViewById(R.id.tv_common_right_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
        textView.setOnClickListener(onClickListener);
    }


}
