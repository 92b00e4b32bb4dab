// Stand-in for zhy HighLight's RectLightShape (see zhy.com.highlight.HighLight): the light is the highlighted
// view's rectangle.
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class RectLightShape implements HighLight.LightShape {
    @Override
    public void addLight(Path path, RectF target) {
        path.addRect(target, Path.Direction.CW);
    }
}
