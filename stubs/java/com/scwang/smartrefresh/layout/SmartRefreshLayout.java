// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves: only the
// members the app calls. A ViewGroup around one content view, with a header above it (setRefreshHeader) and a
// spinner footer below it. A user's pull is a drag down at the top of the content (refresh) or up at its end
// (load more) past the header's / footer's height; autoRefresh() and autoLoadmore() start the same from code.
// Either calls its listener at once (with no listener it ends at once); finishRefresh() / finishLoadmore() end
// the state and put the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private View content;
    private RefreshHeader header;
    private final ProgressBar footer;
    private final int touchSlop;
    private boolean enableRefresh = true, enableLoadmore = true, headerTranslationContent = true;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private int state = NONE;
    /** Above 0: the header is out by this much; below 0: the footer is. */
    private int offset;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new ProgressBar(context);
        footer.setIndeterminate(true);
        footer.setVisibility(GONE);
        addView(footer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        if (content != null && content.getParent() == this) return;
        content = null;
        for (int i = 0; i < getChildCount() && content == null; i++) {
            View child = getChildAt(i);
            if (child != footer && (header == null || child != header.getView())) content = child;
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) removeView(this.header.getView());
        findContent();
        this.header = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (primaryColors != null) header.setPrimaryColors(primaryColors);
            if (state == REFRESHING) header.onRefreshing(true);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        headerTranslationContent = enable;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        if (header != null) header.setPrimaryColors(primaryColors);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state == REFRESHING || state == LOADING) return false;
        // The library's autoRefresh() waits briefly and animates the header out before refreshing;
        // here the state, the header position and the listener call all happen within this one
        // call.
        state = REFRESHING;
        moveTo(triggerHeight());
        if (header != null) header.onRefreshing(true);
        // With no one to load anything, the refresh ends at once.
        if (refreshListener != null) refreshListener.onRefresh(this);
        else finishRefresh();
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (!enableLoadmore || state == REFRESHING || state == LOADING) return false;
        state = LOADING;
        footer.setVisibility(VISIBLE);
        moveTo(-footerHeight());
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
        else finishLoadmore();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            // The refresh ends at once and the content jumps back, where the library keeps the
            // refresh shown for a minimum time and animates the content back.
            state = NONE;
            if (header != null) header.onRefreshing(false);
            moveTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (state == LOADING) {
            // As with finishRefresh(), the footer goes away at once instead of being animated back
            // as in the library.
            state = NONE;
            moveTo(0);
        }
        return this;
    }

    private int triggerHeight() {
        int h = header == null ? 0 : header.getView().getMeasuredHeight();
        return h > 0 ? h : DensityUtil.dp2px(60);
    }

    private int footerHeight() {
        return DensityUtil.dp2px(48);
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (offset >= 0 && state != LOADING) footer.setVisibility(GONE);
        if (header != null && state != REFRESHING) header.onPulling(offset > 0 ? offset / (float) triggerHeight() : 0f);
        requestLayout();
        invalidate();
    }

    // ---- the user's pull ----

    /** Starts a drag when the move goes down at the top of the content or up at its end. */
    private boolean startDrag(float y) {
        if (state != NONE || content == null) return false;
        float dy = y - downY;
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
            state = PULL_UP;
            footer.setVisibility(VISIBLE);
        } else {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return state == PULL_DOWN || state == PULL_UP || startDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                if (state != PULL_DOWN && state != PULL_UP && !startDrag(ev.getY())) return true;
                // The pull is damped: the content follows half the finger's way.
                int pulled = (int) ((ev.getY() - downY) / 2);
                moveTo(state == PULL_DOWN ? Math.max(0, pulled) : Math.min(0, pulled));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN || state == PULL_UP) {
                    boolean down = state == PULL_DOWN;
                    boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (down ? offset >= triggerHeight() : -offset >= footerHeight());
                    state = NONE;
                    moveTo(0);
                    if (far) {
                        if (down) autoRefresh();
                        else autoLoadmore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findContent();
        int pw = getPaddingLeft() + getPaddingRight(), ph = getPaddingTop() + getPaddingBottom();
        int cw = 0, ch = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            cw = content.getMeasuredWidth();
            ch = content.getMeasuredHeight();
        }
        int width = resolveSize(cw + pw, widthMeasureSpec);
        int height = resolveSize(ch + ph, heightMeasureSpec);
        int inner = MeasureSpec.makeMeasureSpec(Math.max(0, width - pw), MeasureSpec.EXACTLY);
        if (header != null) header.getView().measure(inner, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        footer.measure(inner, MeasureSpec.makeMeasureSpec(footerHeight(), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = b - t - getPaddingBottom();
        if (content != null) {
            int contentTop = top + (offset < 0 || headerTranslationContent ? offset : 0);
            content.layout(left, contentTop, left + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
        // With no header set, nothing is shown above the content, where the library supplies a
        // default header.
        if (header != null) {
            View hv = header.getView();
            int hb = top + Math.max(0, offset);
            hv.layout(left, hb - hv.getMeasuredHeight(), left + hv.getMeasuredWidth(), hb);
        }
        int ft = bottom + Math.min(0, offset);
        footer.layout(left, ft, left + footer.getMeasuredWidth(), ft + footer.getMeasuredHeight());
    }
}
