/*
 * Draws its image clipped to the largest circle centred in the view, so a non-square view shows a
 * circle whose diameter is its shorter side.
 */
package com.branorel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class ChatRoomImageView extends ImageView {

    private final Path clip = new Path();

    public ChatRoomImageView(Context context) {
        super(context);
    }

    public ChatRoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 按控件大小裁成圆形后再画图片
        int w = getWidth();
        int h = getHeight();
        clip.reset();
        // For a 100×60 view the circle is centred at (50, 30) with radius 30.
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save/restore keeps the clip from applying to whatever is drawn on the canvas after this
        // view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
