// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar), which no registry serves: only the members the app
// calls. A row of five stars, filled up to the rating; a touch sets the rating to the star under the finger
// (whole stars), as a user rates.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize, gap;
    private float rating;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to View, so the star count, size, colours and step size are fixed here,
     * where the library reads them from its XML attributes.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 32 * density;
        gap = 4 * density;
        fill.setColor(0xFFFFB300);
        border.setColor(0xFFFFB300);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(1.5f * density);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    /** Size of one star: the standard one, or less to fit the view. */
    private float size() {
        float fit = Math.min(getHeight(), (getWidth() - gap * (STARS - 1)) / STARS);
        return fit > 0 ? Math.min(starSize, fit) : starSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (starSize * STARS + gap * (STARS - 1)) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = size();
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.toRadians(-90 + p * 36);
                float r = (p % 2 == 0 ? size : size * 0.4f) / 2;
                float x = left + size / 2 + (float) Math.cos(angle) * r, y = getPaddingTop() + size / 2 + (float) Math.sin(angle) * r;
                if (p == 0) star.moveTo(x, y);
                else star.lineTo(x, y);
            }
            star.close();
            float filled = Math.max(0, Math.min(1, rating - i));
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + size * filled, getHeight());
                canvas.drawPath(star, fill);
                canvas.restore();
            }
            canvas.drawPath(star, border);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float size = size();
            // The rating always lands on a whole star (rounded up), where the library rounds to
            // its configurable step size.
            setRating((float) Math.ceil((event.getX() - getPaddingLeft()) / (size + gap)));
            if (action == MotionEvent.ACTION_UP) performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
