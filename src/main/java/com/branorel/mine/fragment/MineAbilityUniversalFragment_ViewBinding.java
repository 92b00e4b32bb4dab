package com.branorel.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branorel.R;

public class MineAbilityUniversalFragment_ViewBinding implements Unbinder {
  private MineAbilityUniversalFragment target;

  @UiThread
  public MineAbilityUniversalFragment_ViewBinding(MineAbilityUniversalFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAbilityUniversalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
