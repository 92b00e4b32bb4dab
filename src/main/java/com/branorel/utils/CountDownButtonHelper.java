/*
 * Turns a TextView into a countdown button. start saves the current text and disables the view.
 * The CountDownTimer writes the remaining time on each tick. onFinish re-enables the view,
 * restores the text and calls the listener. cancel does the same restoring but does not call the
 * listener.
 */
package com.branorel.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时按钮：计时中不可点击并显示剩余时间，结束后恢复原文字
 */
public class CountDownButtonHelper {

    private final TextView button;
    private final String unit;
    private final CountDownTimer timer;
    private CharSequence originalText;
    private OnFinishListener listener;

    /**
     * @param max      总时长（秒）
     * @param interval 间隔（秒）
     * @param unit     显示在剩余时间后的单位；"minute" 时按分钟显示
     */
    public CountDownButtonHelper(Context context, final TextView button, int max, int interval, String unit) {
        this.button = button;
        this.unit = unit;
        // Seconds are turned into milliseconds as long values, so a large max cannot overflow int.
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,400 ms left shows 60 rather than 59.
                long seconds = (millisUntilFinished + 999) / 1000;
                // In "minute" mode, seconds round up to whole minutes: 61 s gives (61+59)/60 = 2.
                // The unit string itself is appended after the number.
                button.setText(("minute".equals(CountDownButtonHelper.this.unit) ? (seconds + 59) / 60 : seconds)
                        + CountDownButtonHelper.this.unit);
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(originalText);
                if (listener != null) listener.finish();
            }
        };
    }

    public void start() {
        // Saved here so that both finish and cancel can put the original label back.
        originalText = button.getText();
        button.setEnabled(false);
        timer.start();
    }

    public void cancel() {
        timer.cancel();
        button.setEnabled(true);
        button.setText(originalText);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}
