/*
 * Builds and shows AlertDialogs in two ways. One inflates a layout resource into an otherwise
 * empty dialog and returns it, so the caller can find views in it and dismiss it. The other shows
 * a title, a message and two buttons and returns nothing, so the buttons' listeners are the only
 * handle on that dialog.
 */
package com.branorel.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

/**
 * 对话框
 */
public class ShowAlertDialogUtils {

    /**
     * 显示自定义布局的对话框
     */
    public static AlertDialog showAertDialog(Context context, int layoutId) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The view is set before show(), which is when the dialog builds its content; the null
        // parent means the layout root's own layout params are dropped.
        dialog.setView(LayoutInflater.from(context).inflate(layoutId, null, false));
        dialog.show();
        return dialog;
    }

    /**
     * 显示有标题、内容、取消和确定按钮的对话框
     */
    public static void showAertDialog(Context context, String title, String content, String negativeBtnText,
                                      String positiveBtnText, DialogInterface.OnClickListener negativeListener,
                                      DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(negativeBtnText, negativeListener)
                .setPositiveButton(positiveBtnText, positiveListener)
                .show();
    }
}
