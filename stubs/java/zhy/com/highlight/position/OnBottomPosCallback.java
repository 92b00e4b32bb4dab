// Stand-in for zhy HighLight's OnBottomPosCallback (see zhy.com.highlight.HighLight): the tip goes under the
// highlighted view, offset pixels lower (a negative offset moves it up), from the view's left edge.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnBottomPosCallback implements HighLight.OnPosCallback {
    private final float offset;

    public OnBottomPosCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public void getPos(RectF target, float width, float height, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = target.left;
        marginInfo.topMargin = target.bottom + offset;
    }
}
