// Stand-in for SmartRefreshLayout 1.0.x's WaveSwipeHeader (header module, com.scwang.smartrefresh.header): a band
// in the primary colour whose lower edge bulges like a drop as the header is pulled, with a white arc that spins
// while refreshing.
package com.scwang.smartrefresh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class WaveSwipeHeader extends View implements RefreshHeader {
    private final Paint wave = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private float percent;
    private float rotation;
    private boolean refreshing;
    private ValueAnimator spinner;

    public WaveSwipeHeader(Context context) {
        this(context, null);
    }

    public WaveSwipeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        wave.setColor(0xFF2196F3);
        arc.setColor(0xFFFFFFFF);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setStrokeWidth(DensityUtil.dp2px(3));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) wave.setColor(colors[0]);
        if (colors.length > 1) arc.setColor(colors[1]);
        invalidate();
    }

    @Override
    public void onPulling(float percent) {
        this.percent = percent;
        rotation = percent * 270;
        invalidate();
    }

    @Override
    public void onRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (spinner != null) spinner.cancel();
        spinner = null;
        if (refreshing) {
            percent = 1;
            spinner = ValueAnimator.ofFloat(0, 360);
            spinner.setDuration(900);
            spinner.setRepeatCount(ValueAnimator.INFINITE);
            spinner.setInterpolator(new LinearInterpolator());
            spinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rotation = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            spinner.start();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spinner != null) spinner.cancel();
        spinner = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(DensityUtil.dp2px(56), widthMeasureSpec),
                resolveSize(DensityUtil.dp2px(64), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (percent <= 0) return;
        float w = getWidth(), h = getHeight();
        // The band fills the top half; its lower edge sags towards the middle as the pull grows.
        float edge = h * 0.5f, sag = refreshing ? h * 0.25f : h * 0.45f * Math.min(1f, percent);
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, edge);
        path.quadTo(w / 2, edge + sag * 2, 0, edge);
        path.close();
        canvas.drawPath(path, wave);
        float r = DensityUtil.dp2px(10), cx = w / 2, cy = edge;
        box.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(box, rotation - 90, 270 * Math.min(1f, percent), false, arc);
    }
}
