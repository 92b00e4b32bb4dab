// Stand-in for zhy HighLight's callbacks (see zhy.com.highlight.HighLight).
package zhy.com.highlight.interfaces;

public interface HighLightInterface {
    /** The activity's views are laid out: the highlights can be placed now. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** The guide was tapped. */
    interface OnClickCallback {
        void onClick();
    }
}
