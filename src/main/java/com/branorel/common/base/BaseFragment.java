/*
 * Base fragment that gives subclasses toast, dialog and drawable helpers, all working on the host
 * activity captured once in onCreate. showToast reuses one Toast, and showLoadDialog keeps one
 * loading dialog in a field so that completedLoadDialog can close it later. The two alert builders
 * take their own Context and keep no state. Subclasses that override onCreate must call through to
 * it before using the helpers that read activity.
 */
package com.branorel.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.branorel.R;

public class BaseFragment extends Fragment {

    /**
     * Set in onCreate and never refreshed; before onCreate runs it is null.
     */
    private Activity activity;
    /**
     * One Toast per fragment, so rapid calls replace the text shown instead of queueing a new
     * toast for each.
     */
    private Toast toast;
    private Dialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    /**
     * 显示toast
     *
     * @param text
     */
    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * 自定义AlertDialog
     */
    public AlertDialog showAertDialog(Context mContext, int layoutId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertAialog = builder.create();

        // With a null root, the layout's own root layout params are not applied, and the dialog
        // window decides the size.
        View view = LayoutInflater.from(mContext).inflate(layoutId, null, false);

        alertAialog.setView(view);
        alertAialog.show();
        // Returned so the caller can look up views in the custom layout and dismiss the dialog
        // itself.
        return alertAialog;
    }

    /**
     * AlertDialog
     *
     * @param mContext
     * @param title            标题
     * @param content          内容
     * @param negativeBtnText  取消内容
     * @param positiveBtnText  确定内容
     * @param negativeListener 取消监听
     * @param positiveListener 确定监听
     */
    public void showAertDialog(Context mContext, String title, String content, String negativeBtnText, String positiveBtnText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(title);
        builder.setMessage(content);
        builder.setNegativeButton(negativeBtnText, negativeListener);
        builder.setPositiveButton(positiveBtnText, positiveListener);

        // builder.show() both creates and shows the dialog; no reference is kept, so it closes
        // only through a button or a cancel.
        builder.show();
    }

    /**
     * 显示加载对话框
     */
    public void showLoadDialog() {
        // Each call dismisses any earlier dialog before making a new one, so completedLoadDialog
        // dismisses the only one on screen.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = new Dialog(activity, R.style.style_loading_dialog);
        loadingDialog.setCancelable(true);
        // The back key may cancel the dialog, but touches outside it do not.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.load_dialog, null), new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        loadingDialog.show();
    }

    /**
     * 完成加载对话框
     */
    public void completedLoadDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * 限制小图片大小
     */
    public Drawable getDrawablel(int res) {
        // Same as CommonUtils.getDrawablelLeft, but uses the cached activity.
        Drawable drawable = ContextCompat.getDrawable(activity, res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

}
