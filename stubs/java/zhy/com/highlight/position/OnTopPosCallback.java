// Stand-in for zhy HighLight's OnTopPosCallback (see zhy.com.highlight.HighLight): the tip goes above the
// highlighted view, its bottom on the view's top, from the view's left edge.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnTopPosCallback implements HighLight.OnPosCallback {
    @Override
    public void getPos(RectF target, float width, float height, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = target.left;
        marginInfo.bottomMargin = height - target.top;
    }
}
