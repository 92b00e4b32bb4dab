// Stand-in for RollPagerView (com.jude.rollviewpager), which no registry serves: only the members the app calls. A
// ViewPager with a row of dots under its pages; while it is on screen and has more than one page it turns to the
// next page every play delay (after the last, back to the first), the dots marking the page shown.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class RollPagerView extends RelativeLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private final int dotSize;
    private int delay = 3000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter == null || adapter.getCount() < 2) return;
            int next = pager.getCurrentItem() + 1;
            pager.setCurrentItem(next >= adapter.getCount() ? 0 : next, next < adapter.getCount());
            play();
        }
    };

    private final DataSetObserver pagesChanged = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateDots();
            play();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to RelativeLayout, so the play delay and hint settings cannot be set in
     * XML here, as the library allows.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = (int) (6 * context.getResources().getDisplayMetrics().density);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dotSize;
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /** Milliseconds between two turns. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        play();
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = pager.getAdapter();
        if (old != null) old.unregisterDataSetObserver(pagesChanged);
        pager.setAdapter(adapter);
        if (adapter != null) adapter.registerDataSetObserver(pagesChanged);
        updateDots();
        play();
    }

    private void play() {
        removeCallbacks(turn);
        PagerAdapter adapter = pager.getAdapter();
        if (delay > 0 && isAttachedToWindow() && adapter != null && adapter.getCount() > 1) postDelayed(turn, delay);
    }

    private void updateDots() {
        dots.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.leftMargin = lp.rightMargin = dotSize / 2;
            dots.addView(dot, lp);
        }
        markDot(pager.getCurrentItem());
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable round = new GradientDrawable();
            round.setShape(GradientDrawable.OVAL);
            round.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(round);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
