/*
 * Binds and releases this fragment's single view field. The constructor finds tv_content in the
 * inflated view and stores it in tvContent; unbind clears that field and detaches from the target.
 */
package com.branorel.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branorel.R;

public class AccountFriendsRequestFragment_ViewBinding implements Unbinder{

    private AccountFriendsRequestFragment target;

    @UiThread
    public AccountFriendsRequestFragment_ViewBinding(AccountFriendsRequestFragment target, View source) {
        this.target = target;

        // Throws if tv_content is missing or is not an EditText; the quoted text names the field
        // in that error.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountFriendsRequestFragment target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
    }
}
