// Stand-in for zhy HighLight (zhy.com.highlight), which no registry serves: only the members the app calls. A guide
// over the activity: a dark mask laid over its content with a light cut out around each highlighted view and that
// highlight's tip layout placed by its position callback. With enableNext() the highlights show one at a time and
// next() moves on (after the last, the guide goes); otherwise they show together. A tap on the mask calls the
// click callback (and removes the guide when autoRemove is on); intercept(true) keeps the tap from the views under
// the mask. setOnLayoutCallback's callback runs once the activity's views are next laid out.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

public class HighLight {
    /** Places a tip: fills the margins from the highlighted view's rectangle and the mask's size. */
    public interface OnPosCallback {
        void getPos(RectF target, float width, float height, MarginInfo marginInfo);
    }

    /** Adds the light's outline around the highlighted view's rectangle to the mask's path. */
    public interface LightShape {
        void addLight(Path path, RectF target);
    }

    /** Where a tip goes in the mask: a left margin, and a top margin or (if no top margin is set) a bottom one. */
    public static class MarginInfo {
        public float leftMargin, topMargin = Float.NaN, bottomMargin;
    }

    private static class Item {
        final int viewId, layoutId;
        final OnPosCallback pos;
        final LightShape shape;

        Item(int viewId, int layoutId, OnPosCallback pos, LightShape shape) {
            this.viewId = viewId;
            this.layoutId = layoutId;
            this.pos = pos;
            this.shape = shape;
        }
    }

    private final Context context;
    private final ViewGroup anchor;
    private final List<Item> items = new ArrayList<>();
    private boolean autoRemove = true, intercept = true, oneByOne;
    private HighLightInterface.OnClickCallback clickCallback;
    private Mask mask;
    private int current = -1;

    public HighLight(Context context) {
        this.context = context;
        anchor = context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight enableNext() {
        oneByOne = true;
        return this;
    }

    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        if (anchor == null || callback == null) return this;
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onLayouted();
            }
        });
        anchor.requestLayout();
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback callback) {
        clickCallback = callback;
        return this;
    }

    /** Highlights the activity's view of this id, with the tip inflated from this layout. */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback pos, LightShape shape) {
        items.add(new Item(viewId, decorLayoutId, pos, shape));
        return this;
    }

    public HighLight show() {
        if (anchor == null || items.isEmpty()) return this;
        if (mask == null) {
            mask = new Mask(context);
            anchor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        current = 0;
        fill();
        return this;
    }

    public HighLight next() {
        if (mask == null) return this;
        if (!oneByOne || ++current >= items.size()) {
            remove();
        } else {
            fill();
        }
        return this;
    }

    private void remove() {
        if (mask != null) anchor.removeView(mask);
        mask = null;
        current = -1;
    }

    private void onMaskTapped() {
        if (clickCallback != null) clickCallback.onClick();
        if (autoRemove) remove();
    }

    /** Puts the shown highlights' lights and tips on the mask. */
    private void fill() {
        mask.removeAllViews();
        mask.light.reset();
        int[] origin = new int[2], at = new int[2];
        anchor.getLocationInWindow(origin);
        List<Item> shown = oneByOne ? items.subList(current, current + 1) : items;
        for (Item item : shown) {
            View target = anchor.findViewById(item.viewId);
            if (target == null) continue;
            target.getLocationInWindow(at);
            RectF rect = new RectF(at[0] - origin[0], at[1] - origin[1],
                    at[0] - origin[0] + target.getWidth(), at[1] - origin[1] + target.getHeight());
            if (item.shape != null) item.shape.addLight(mask.light, rect);
            View tip = LayoutInflater.from(context).inflate(item.layoutId, mask, false);
            ViewGroup.LayoutParams given = tip.getLayoutParams();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    given != null ? given.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            MarginInfo margins = new MarginInfo();
            if (item.pos != null) item.pos.getPos(rect, anchor.getWidth(), anchor.getHeight(), margins);
            lp.leftMargin = (int) margins.leftMargin;
            if (Float.isNaN(margins.topMargin)) {
                lp.gravity = Gravity.BOTTOM | Gravity.START;
                lp.bottomMargin = (int) margins.bottomMargin;
            } else {
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.topMargin = (int) margins.topMargin;
            }
            mask.addView(tip, lp);
        }
        mask.invalidate();
    }

    /** The dark layer with the lights cut out, holding the tips. */
    private class Mask extends FrameLayout {
        final Path light = new Path();
        private final Path shade = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(0xCC000000);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            shade.reset();
            shade.setFillType(Path.FillType.EVEN_ODD);
            shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            shade.addPath(light);
            canvas.drawPath(shade, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!intercept) {
                // The tap goes on to the views under the mask.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) onMaskTapped();
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                performClick();
                onMaskTapped();
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
