// Stand-in for QuickSideBar's QuickSideBarView (com.bigkoo.quicksidebar), which no registry serves: only the
// members the app calls. A column of letters (A-Z and # until setLetters); a touch reports the letter under the
// finger to the listener each time it changes, and the start and end of the touch.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<String> letters = new ArrayList<>();
    private OnQuickSideBarTouchListener listener;
    private int chosen = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 18 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (char c = 'A'; c <= 'Z'; c++) letters.add(String.valueOf(c));
        letters.add("#");
    }

    public void setLetters(List<String> letters) {
        this.letters = letters == null ? new ArrayList<String>() : letters;
        chosen = -1;
        requestLayout();
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    /** Height of one letter: the standard one, or less when the letters do not fit. */
    private float itemHeight() {
        return letters.isEmpty() ? itemHeight : Math.min(itemHeight, getHeight() / (float) letters.size());
    }

    /** Top of the first letter: the column is centred in the view. */
    private float top() {
        return (getHeight() - itemHeight() * letters.size()) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (itemHeight * 1.5f), widthMeasureSpec),
                resolveSize((int) (itemHeight * letters.size()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), top = top();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == chosen ? 0xFF00B7EE : 0xFF666666);
            paint.setFakeBoldText(i == chosen);
            float middle = top + h * i + h / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, middle - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onLetterTouching(true);
                // fall through: the letter under the finger is reported at once
            case MotionEvent.ACTION_MOVE:
                float h = itemHeight();
                int index = Math.max(0, Math.min(letters.size() - 1, (int) ((event.getY() - top()) / h)));
                if (index != chosen) {
                    chosen = index;
                    invalidate();
                    if (listener != null) listener.onLetterChanged(letters.get(index), index, top() + h * index + h / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                invalidate();
                if (listener != null) listener.onLetterTouching(false);
                return true;
            default:
                return true;
        }
    }
}
