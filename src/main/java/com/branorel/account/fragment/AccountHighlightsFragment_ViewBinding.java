/*
 * Fills the fragment's two view fields from the inflated layout by id, and clears them again when
 * unbind is called.
 */
package com.branorel.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.branorel.R;

public class AccountHighlightsFragment_ViewBinding implements Unbinder {
    private AccountHighlightsFragment target;

    @UiThread
    public AccountHighlightsFragment_ViewBinding(AccountHighlightsFragment target, View source) {
        this.target = target;


        // findRequiredViewAsType fails at once if the id is missing or the view has another type,
        // and names the field in its message.
        target.recyclerTablayout = Utils.findRequiredViewAsType(source, R.id.recycler_tablayout, "field 'recyclerTablayout'", RecyclerView.class);
        target.smartrefreslayout = Utils.findRequiredViewAsType(source, R.id.smartrefreslayout, "field 'smartrefreslayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountHighlightsFragment target = this.target;
        // unbind may run only once; a second call throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerTablayout = null;
        target.smartrefreslayout = null;


    }
}
