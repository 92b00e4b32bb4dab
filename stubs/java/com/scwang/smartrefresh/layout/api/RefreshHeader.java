// Stand-in for SmartRefreshLayout 1.0.x's header contract (see com.scwang.smartrefresh.layout.SmartRefreshLayout):
// what the layout tells the header view it holds above its content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /** The view the layout shows above its content. */
    View getView();

    /** The colours given to the layout with setPrimaryColorsId: [0] background, [1] accent. */
    void setPrimaryColors(int... colors);

    /** How far the header is pulled out, from 0 (hidden) to 1 (its full height) and beyond. */
    void onPulling(float percent);

    /** Refreshing started (true) or ended (false). */
    void onRefreshing(boolean refreshing);
}
