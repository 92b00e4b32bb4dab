/*
 * Connects `HelpoutSearchFragment`'s list and refresh-layout fields to views in its layout and
 * clears them again. The constructor looks up both ids and throws if either view is missing or has
 * another type; `unbind` nulls the fields.
 */
package com.branorel.helpout.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.branorel.R;

public class HelpoutSearchFragment_ViewBinding implements Unbinder {
    private HelpoutSearchFragment target;

    @UiThread
    public HelpoutSearchFragment_ViewBinding(HelpoutSearchFragment target, View source) {
        this.target = target;

        target.recyclerTablayout = Utils.findRequiredViewAsType(source, R.id.recycler_tablayout, "field 'recyclerTablayout'", RecyclerView.class);
        target.smartrefreslayout = Utils.findRequiredViewAsType(source, R.id.smartrefreslayout, "field 'smartrefreslayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpoutSearchFragment target = this.target;
        // A second call to `unbind` throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes any later `unbind` call fail with the exception above.
        this.target = null;

        target.recyclerTablayout = null;
        target.smartrefreslayout = null;
    }
}
