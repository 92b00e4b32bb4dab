/*
 * Builds, but does not show, a loading dialog that the back key can close and outside taps cannot;
 * callers show and dismiss it themselves.
 */
package com.branorel.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.branorel.R;

/**
 * 加载对话框，由调用者 show / dismiss
 */
public class DialogDisplayUtils {

    public static Dialog loadDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.style_loading_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.load_dialog, null));
        return dialog;
    }
}
