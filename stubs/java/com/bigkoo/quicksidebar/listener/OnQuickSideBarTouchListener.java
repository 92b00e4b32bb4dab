// Stand-in for QuickSideBar's touch listener (see com.bigkoo.quicksidebar.QuickSideBarView).
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    /** The finger is on a new letter: its text, its index, and the y of its middle in the bar. */
    void onLetterChanged(String letter, int position, float y);

    /** The finger went down on the bar (true) or left it (false). */
    void onLetterTouching(boolean touching);
}
