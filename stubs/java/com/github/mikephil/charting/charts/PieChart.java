// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), which no registry serves: only the members
// the app calls. A View that draws the data set's slices on a canvas from the rotation angle on, each with its
// label and its value (or its share in percent), the hole and its transparent ring, the description in the lower
// right corner and the legend under the chart. A drag turns the chart when rotation is on; a tap moves a slice
// out by the data set's selection shift, a second tap puts it back. animateXY grows the slices and fades in
// their texts over the given times.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

/**
 * This stub extends View, while the library's chart class extends ViewGroup.
 */
public class PieChart extends View {
    private final float density;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    private boolean usePercentValues, drawHole = true, rotationEnabled = true;
    private float holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f;
    private float phaseX = 1f, phaseY = 1f;
    private int highlighted = -1;
    private ValueAnimator animatorX, animatorY;
    // the chart's circle as last drawn, for touches
    private float centerX, centerY, radius;
    private float downX, downY, lastAngle;
    private boolean rotating;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    /** The hole's radius in percent of the chart's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    /** The half-transparent ring's radius in percent of the chart's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        if (animatorX != null) animatorX.cancel();
        if (animatorY != null) animatorY.cancel();
        animatorX = phaseAnimator(durationMillisX, true);
        animatorY = phaseAnimator(durationMillisY, false);
        animatorX.start();
        animatorY.start();
    }

    private ValueAnimator phaseAnimator(int duration, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) phaseX = (Float) animation.getAnimatedValue();
                else phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return animator;
    }

    private List<PieEntry> entries() {
        PieDataSet set = data == null ? null : data.getDataSet();
        return set == null ? null : set.getValues();
    }

    private float total() {
        float total = 0;
        for (PieEntry e : entries()) total += Math.max(0, e.getValue());
        return total;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        List<PieEntry> entries = entries();
        if (entries == null || entries.isEmpty() || total() <= 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12 * density);
            textPaint.setAlpha(255);
            canvas.drawText("No chart data available.", w / 2f, h / 2f, textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();
        float legendHeight = legend.isEnabled() ? drawLegend(canvas, set, w, h, false) : 0;
        float shift = set.getSelectionShift() * density, pad = 4 * density;
        centerX = w / 2f;
        centerY = (h - legendHeight) / 2f;
        radius = Math.max(0, Math.min(w, h - legendHeight) / 2f - shift - pad);

        float total = total(), angle = rotationAngle;
        float gap = radius > 0 ? (float) Math.toDegrees(set.getSliceSpace() * density / radius) : 0;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.max(0, entries.get(i).getValue()) / total * 360f * phaseX;
            if (sweep > 0) {
                float dx = 0, dy = 0;
                if (i == highlighted) {
                    double mid = Math.toRadians(angle + sweep / 2);
                    dx = (float) Math.cos(mid) * shift;
                    dy = (float) Math.sin(mid) * shift;
                }
                box.set(centerX - radius + dx, centerY - radius + dy, centerX + radius + dx, centerY + radius + dy);
                slicePaint.setColor(set.getColor(i));
                float g = sweep > gap * 2 ? gap : 0;
                canvas.drawArc(box, angle + g / 2, sweep - g, true, slicePaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            holePaint.setColor(Color.WHITE);
            holePaint.setAlpha(105);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, holePaint);
            holePaint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, holePaint);
        }
        drawValues(canvas, entries, total);
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(Color.DKGRAY);
            textPaint.setAlpha(255);
            textPaint.setTextSize(8 * density);
            canvas.drawText(description.getText(), w - 5 * density, h - 5 * density - legendHeight, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        if (legend.isEnabled()) drawLegend(canvas, set, w, h, true);
    }

    private void drawValues(Canvas canvas, List<PieEntry> entries, float total) {
        float textRadius = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.7f;
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, data.getValueTextSize(), getResources().getDisplayMetrics());
        float angle = rotationAngle;
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha((int) (255 * phaseY));
        for (PieEntry e : entries) {
            float share = Math.max(0, e.getValue()) / total;
            float sweep = share * 360f * phaseX;
            if (sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2);
                float x = centerX + (float) Math.cos(mid) * textRadius, y = centerY + (float) Math.sin(mid) * textRadius;
                String value = usePercentValues
                        ? String.format(Locale.US, "%.1f %%", share * 100)
                        : String.format(Locale.US, "%.1f", e.getValue());
                textPaint.setTextSize(size);
                canvas.drawText(value, x, y + size, textPaint);
                if (e.getLabel() != null && !e.getLabel().isEmpty()) {
                    textPaint.setTextSize(size * 0.8f);
                    canvas.drawText(e.getLabel(), x, y, textPaint);
                }
            }
            angle += sweep;
        }
    }

    /** Lays the legend out in lines under the chart; draws it when draw is set. Returns its height. */
    private float drawLegend(Canvas canvas, PieDataSet set, int w, int h, boolean draw) {
        List<PieEntry> entries = set.getValues();
        float form = 8 * density, space = legend.getXEntrySpace() * density;
        textPaint.setTextSize(11 * density);
        float line = textPaint.getTextSize() + legend.getYEntrySpace() * density;
        int lines = 1;
        float x = 5 * density;
        float[] xs = new float[entries.size()];
        int[] ls = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            float width = form + 4 * density + textPaint.measureText(label);
            if (x + width > w && x > 5 * density) {
                lines++;
                x = 5 * density;
            }
            xs[i] = x;
            ls[i] = lines;
            x += width + space;
        }
        float height = lines * line + 5 * density;
        if (draw) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.BLACK);
            textPaint.setAlpha(255);
            for (int i = 0; i < entries.size(); i++) {
                float base = h - height + ls[i] * line;
                slicePaint.setColor(set.getColor(i));
                canvas.drawRect(xs[i], base - form, xs[i] + form, base, slicePaint);
                String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
                canvas.drawText(label, xs[i] + form + 4 * density, base, textPaint);
            }
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        return height;
    }

    // ---- touch ----

    private float angleAt(float x, float y) {
        float a = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        return a < 0 ? a + 360 : a;
    }

    /** The slice under the point, or -1. */
    private int sliceAt(float x, float y) {
        List<PieEntry> entries = entries();
        if (entries == null || entries.isEmpty() || total() <= 0) return -1;
        double d = Math.hypot(x - centerX, y - centerY);
        if (d > radius || (drawHole && d < radius * holeRadius / 100f)) return -1;
        float rel = ((angleAt(x, y) - rotationAngle) % 360 + 360) % 360, angle = 0, total = total();
        for (int i = 0; i < entries.size(); i++) {
            angle += Math.max(0, entries.get(i).getValue()) / total * 360f;
            if (rel < angle) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastAngle = angleAt(x, y);
                rotating = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!rotating && rotationEnabled
                        && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    rotating = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (rotating) {
                    float a = angleAt(x, y);
                    rotationAngle = ((rotationAngle + a - lastAngle) % 360 + 360) % 360;
                    lastAngle = a;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!rotating) {
                    int slice = sliceAt(x, y);
                    highlighted = slice == highlighted ? -1 : slice;
                    invalidate();
                    performClick();
                }
                // Rotation stops as soon as the finger lifts in this stub, while the library by
                // default keeps turning the chart after a drag with speed that slows down.
                rotating = false;
                return true;
            default:
                rotating = false;
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorX != null) animatorX.end();
        if (animatorY != null) animatorY.end();
        super.onDetachedFromWindow();
    }
}
