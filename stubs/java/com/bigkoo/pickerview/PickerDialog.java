// Part of the Android-PickerView stand-in (see com.bigkoo.pickerview.OptionsPickerView), no class of the library:
// the dialog both pickers show at the bottom of the screen, a bar with the cancel and submit words over a row of
// NumberPicker wheels. Cancel closes it; submit runs the picker's answer, then closes it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

class PickerDialog {
    /** The settings both builders share. */
    static class Style {
        String cancelText, submitText;
        int cancelColor = 0xFF057DFF, submitColor = 0xFF057DFF;
        boolean cyclic;
    }

    final Dialog dialog;
    final LinearLayout wheels;
    private final Context context;

    PickerDialog(Context context, Style style, final Runnable onSubmit) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = button(style.cancelText != null ? style.cancelText : context.getString(android.R.string.cancel), style.cancelColor);
        TextView submit = button(style.submitText != null ? style.submitText : context.getString(android.R.string.ok), style.submitColor);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit.run();
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private TextView button(String text, int color) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad * 2, pad, pad * 2, pad);
        return b;
    }

    /** A new wheel, added to the row. */
    NumberPicker addWheel(boolean cyclic) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Shows these texts on the wheel (hidden when there are none), keeping the selection in range. */
    static void setItems(NumberPicker wheel, String[] items, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.length - 1));
        wheel.setDisplayedValues(items.length > 0 ? items : new String[] {""});
        wheel.setValue(Math.max(0, Math.min(selected, items.length - 1)));
        wheel.setVisibility(items.length > 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows the numbers min..max on the wheel, keeping the selection in range. */
    static void setRange(NumberPicker wheel, int min, int max, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(selected, max)));
    }
}
