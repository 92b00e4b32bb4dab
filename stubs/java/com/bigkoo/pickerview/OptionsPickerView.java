// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which no registry serves: only the
// members the app calls. show() opens a dialog with one wheel of the first-level items and, when second-level
// lists are given, a second wheel with the list of the chosen first item; submit calls the listener with the
// chosen positions.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final PickerDialog.Style style = new PickerDialog.Style();

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) {
            style.cancelText = text;
            return this;
        }

        public Builder setCancelColor(int color) {
            style.cancelColor = color;
            return this;
        }

        public Builder setSubmitText(String text) {
            style.submitText = text;
            return this;
        }

        public Builder setSubmitColor(int color) {
            style.submitColor = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private List<T> options1;
    private List<? extends List<?>> options2;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items) {
        options1 = options1Items;
        options2 = options2Items;
    }

    public void show() {
        final NumberPicker[] wheel = new NumberPicker[2];
        PickerDialog picker = new PickerDialog(builder.context, builder.style, new Runnable() {
            @Override
            public void run() {
                if (builder.listener == null || options1 == null || options1.isEmpty()) return;
                int second = wheel[1] != null && wheel[1].getVisibility() == View.VISIBLE ? wheel[1].getValue() : 0;
                // The view argument is always null in this stub, while the library passes the view
                // that was clicked to submit.
                builder.listener.onOptionsSelect(wheel[0].getValue(), second, 0, null);
            }
        });
        wheel[0] = picker.addWheel(builder.style.cyclic);
        PickerDialog.setItems(wheel[0], texts(options1), 0);
        if (options2 != null) {
            wheel[1] = picker.addWheel(builder.style.cyclic);
            PickerDialog.setItems(wheel[1], texts(second(0)), 0);
            wheel[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    PickerDialog.setItems(wheel[1], texts(second(newVal)), 0);
                }
            });
        }
        picker.dialog.show();
    }

    private List<?> second(int first) {
        return first >= 0 && first < options2.size() ? options2.get(first) : null;
    }

    private static String[] texts(List<?> items) {
        if (items == null) return new String[0];
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }
}
