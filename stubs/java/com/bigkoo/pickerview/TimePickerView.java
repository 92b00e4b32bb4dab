// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry serves: only the
// members the app calls. show() opens a dialog with wheels for the fields of the type (ALL: year, month, day,
// hour, minute; YEAR_MONTH_DAY; YEAR_MONTH) set to now, years limited to the range; submit calls the listener
// with the chosen date (fields not shown are the start of their period), kept inside the range.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private final PickerDialog.Style style = new PickerDialog.Style();
        private Type type = Type.ALL;
        private Calendar start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            style.cyclic = cyclic;
            return this;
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

        /** The first and last dates that can be chosen. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;
    private final Calendar start, end;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        start = copyOr(builder.start, 1900, Calendar.JANUARY, 1, 0, 0);
        Calendar e = copyOr(builder.end, 2100, Calendar.DECEMBER, 31, 23, 59);
        // An end before the start leaves only the start as a limit.
        end = e.before(start) ? copyOr(null, Math.max(2100, start.get(Calendar.YEAR)), Calendar.DECEMBER, 31, 23, 59) : e;
    }

    private static Calendar copyOr(Calendar given, int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        if (given != null) {
            c.setTimeInMillis(given.getTimeInMillis());
        } else {
            c.clear();
            c.set(year, month, day, hour, minute, 0);
        }
        return c;
    }

    public void show() {
        Calendar now = clamp(Calendar.getInstance());
        final boolean withDay = builder.type != Type.YEAR_MONTH;
        final boolean withTime = builder.type == Type.ALL;
        final NumberPicker[] w = new NumberPicker[5];
        PickerDialog picker = new PickerDialog(builder.context, builder.style, new Runnable() {
            @Override
            public void run() {
                if (builder.listener == null) return;
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(w[0].getValue(), w[1].getValue() - 1, withDay ? w[2].getValue() : 1,
                        withTime ? w[3].getValue() : 0, withTime ? w[4].getValue() : 0, 0);
                // The view argument is always null in this stub, while the library passes the view
                // that was clicked to submit.
                builder.listener.onTimeSelect(clamp(chosen).getTime(), null);
            }
        });
        boolean cyclic = builder.style.cyclic;
        w[0] = picker.addWheel(cyclic);
        PickerDialog.setRange(w[0], start.get(Calendar.YEAR), end.get(Calendar.YEAR), now.get(Calendar.YEAR));
        w[1] = picker.addWheel(cyclic);
        PickerDialog.setRange(w[1], 1, 12, now.get(Calendar.MONTH) + 1);
        if (withDay) {
            w[2] = picker.addWheel(cyclic);
            PickerDialog.setRange(w[2], 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
            NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    Calendar month = Calendar.getInstance();
                    month.clear();
                    month.set(w[0].getValue(), w[1].getValue() - 1, 1);
                    PickerDialog.setRange(w[2], 1, month.getActualMaximum(Calendar.DAY_OF_MONTH), w[2].getValue());
                }
            };
            w[0].setOnValueChangedListener(days);
            w[1].setOnValueChangedListener(days);
        }
        if (withTime) {
            w[3] = picker.addWheel(cyclic);
            PickerDialog.setRange(w[3], 0, 23, now.get(Calendar.HOUR_OF_DAY));
            w[4] = picker.addWheel(cyclic);
            PickerDialog.setRange(w[4], 0, 59, now.get(Calendar.MINUTE));
        }
        picker.dialog.show();
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
        return c;
    }
}
