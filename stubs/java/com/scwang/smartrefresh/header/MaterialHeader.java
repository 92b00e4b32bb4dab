// Stand-in for SmartRefreshLayout 1.0.x's MaterialHeader (header module, com.scwang.smartrefresh.header): a white
// disc with a coloured arc that grows as the header is pulled and spins while refreshing.
package com.scwang.smartrefresh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class MaterialHeader extends View implements RefreshHeader {
    private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float percent;
    private float rotation;
    private ValueAnimator spinner;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        disc.setColor(0xFFFAFAFA);
        disc.setShadowLayer(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(1), 0x40000000);
        arc.setColor(0xFF2196F3);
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
        if (colors.length > 0) arc.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPulling(float percent) {
        this.percent = percent;
        rotation = percent * 180;
        invalidate();
    }

    @Override
    public void onRefreshing(boolean refreshing) {
        if (spinner != null) spinner.cancel();
        spinner = null;
        if (refreshing) {
            percent = 1;
            spinner = ValueAnimator.ofFloat(0, 360);
            spinner.setDuration(1000);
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
        float r = DensityUtil.dp2px(20), cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, disc);
        float ar = r * 0.55f;
        box.set(cx - ar, cy - ar, cx + ar, cy + ar);
        canvas.drawArc(box, rotation - 90, 270 * Math.min(1f, percent), false, arc);
    }
}
