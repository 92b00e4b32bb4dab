// Stand-in for QuickSideBar's QuickSideBarTipsView (com.bigkoo.quicksidebar), which no registry serves: only the
// members the app calls. A round bubble with the touched letter, moved to the height the side bar reported.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QuickSideBarTipsView extends FrameLayout {
    private final TextView bubble;
    private final int size;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = (int) (56 * context.getResources().getDisplayMetrics().density);
        bubble = new TextView(context);
        bubble.setGravity(Gravity.CENTER);
        bubble.setTextColor(0xFFFFFFFF);
        bubble.setTextSize(24);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0xCC00B7EE);
        bubble.setBackground(round);
        addView(bubble, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    /** Shows the letter with the bubble's middle at y. */
    public void setText(String text, int position, float y) {
        bubble.setText(text);
        float top = y - size / 2f;
        if (getHeight() > 0) top = Math.max(0, Math.min(getHeight() - size, top));
        bubble.setTranslationY(Math.max(0, top));
    }
}
