/*
 * Lays out at most nine child views, built by a GridLayoutAdapter, as square cells, and reports
 * taps with the item's index. setAdapter rebuilds the children and fixes the column count: two for
 * exactly four items, three otherwise. onMeasure and onLayout share cellSize, which splits the
 * width into three cells whatever the column count, so a four-item grid is two cells of a
 * three-cell width. When no width is given, cells fall back to 90dp.
 */
package com.branorel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.branorel.adapter.GridLayoutAdapter;

/**
 * 九宫格图片：最多九张，四张时两列，其余三列，格子为正方形
 */
public class NineGridView extends ViewGroup {

    /** 最多显示的图片数 */
    private static final int MAX_COUNT = 9;
    private GridLayoutAdapter mAdapter;
    private OnItemClickListerner mOnItemClickListerner;
    /** 格子间距 */
    private int mGap;
    private int mColumns = 3;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The gap is 4dp converted to pixels, e.g. 8px at density 2.
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /** 设置适配器，按图片数重建格子 */
    public void setAdapter(GridLayoutAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Items past the ninth are never shown; 4 items give a 2×2 grid and 5 items give three
        // columns over two rows.
        int count = Math.min(adapter.getCount(), MAX_COUNT);
        mColumns = count == 4 ? 2 : 3;
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each child's listener reports its own index, not the
            // loop's last value.
            final int position = i;
            // convertView is always null here, since the old children were just removed.
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListerner != null) {
                        mOnItemClickListerner.onItemClick(v, position);
                    }
                }
            });
            addView(child);
        }
        requestLayout();
    }

    public GridLayoutAdapter getAdapter() {
        return mAdapter;
    }

    /** 设置图片点击监听 */
    public void setOnItemClickListerner(OnItemClickListerner onItemClickListerner) {
        this.mOnItemClickListerner = onItemClickListerner;
    }

    private int cellSize(int width) {
        if (width <= 0) {
            return (int) (90 * getResources().getDisplayMetrics().density);
        }
        // E.g. 300px wide, no padding, a 4px gap: (300 - 8) / 3 = 97px per cell, two gaps between
        // three cells.
        return (width - getPaddingLeft() - getPaddingRight() - mGap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = cellSize(width);
        // Rounds up: 7 items in 3 columns give 3 rows; no children give 0 rows and a height of 0.
        int rows = (count + mColumns - 1) / mColumns;
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        if (width <= 0) {
            // With no width to fill, the width covers only the cells used in one row, each counted
            // with a gap, the last one included.
            width = Math.min(count, mColumns) * (cell + mGap) + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cells come from the final width, so they match the measured children only when that
        // equals the measured width.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * (cell + mGap);
            int top = getPaddingTop() + row * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /** 图片点击 */
    public interface OnItemClickListerner {
        void onItemClick(View view, int position);
    }
}
