/*
 * Finds the two views behind ShowHighlightsActivity's @BindView fields, assigns them to the
 * activity, and clears them again on unbind.
 */
package com.branorel.fragment.wo.woset.inttimacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.branorel.R;

public class ShowHighlightsActivity_ViewBinding implements Unbinder {
    private ShowHighlightsActivity target;

    @UiThread
    public ShowHighlightsActivity_ViewBinding(ShowHighlightsActivity target) {
        // Searches from the window's decor view, so the content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowHighlightsActivity_ViewBinding(ShowHighlightsActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is absent or the view is not of the expected type.
        target.recyclerShowHighlights = Utils.findRequiredViewAsType(source, R.id.recycler_show_highlights, "field 'recyclerShowHighlights'", RecyclerView.class);
        target.srlShowHighlights = Utils.findRequiredViewAsType(source, R.id.srl_show_highlights, "field 'srlShowHighlights'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowHighlightsActivity target = this.target;
        // unbind may run only once. After the first call target is null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerShowHighlights = null;
        target.srlShowHighlights = null;
    }
}
