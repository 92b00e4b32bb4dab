package com.branorel.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branorel.R;

public class MineAbilityFragment_ViewBinding implements Unbinder {
  private MineAbilityFragment target;

  private View view_tv_universal_add;

  private View view_tv_cause_add;

  private View view_tv_talent_add;

  private View view_tv_life_add;

  @UiThread
  public MineAbilityFragment_ViewBinding(final MineAbilityFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerUniersal = Utils.findRequiredViewAsType(source, R.id.recycler_uniersal, "field 'recyclerUniersal'", RecyclerView.class);
    target.recyclerCause = Utils.findRequiredViewAsType(source, R.id.recycler_cause, "field 'recyclerCause'", RecyclerView.class);
    target.recyclerTalent = Utils.findRequiredViewAsType(source, R.id.recycler_talent, "field 'recyclerTalent'", RecyclerView.class);
    target.recyclerLife = Utils.findRequiredViewAsType(source, R.id.recycler_life, "field 'recyclerLife'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_universal_add, "method 'onViewClicked'");
    view_tv_universal_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cause_add, "method 'onViewClicked'");
    view_tv_cause_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_talent_add, "method 'onViewClicked'");
    view_tv_talent_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_life_add, "method 'onViewClicked'");
    view_tv_life_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAbilityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerUniersal = null;
    target.recyclerCause = null;
    target.recyclerTalent = null;
    target.recyclerLife = null;

    view_tv_universal_add.setOnClickListener(null);
    view_tv_universal_add = null;
    view_tv_cause_add.setOnClickListener(null);
    view_tv_cause_add = null;
    view_tv_talent_add.setOnClickListener(null);
    view_tv_talent_add = null;
    view_tv_life_add.setOnClickListener(null);
    view_tv_life_add = null;
  }
}
