/*
 * Binds the views of AccountMoerFragment with Butter Knife. The constructor looks up six TextViews
 * and five RecyclerViews by id in the given root view and stores them in the fragment's fields.
 * unbind() sets each of those fields back to null. The instance keeps the fragment in target
 * between the two calls, and unbind() may run only once per instance.
 */
package com.branorel.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branorel.R;

public class AccountMoerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterward marks the bindings as cleared.
   */
  private AccountMoerFragment target;

  /**
   * Must run on the UI thread, and source must be the root view that contains every id listed
   * below.
   */
  @UiThread
  public AccountMoerFragment_ViewBinding(AccountMoerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if an id is absent or has the
    // wrong class, so a layout missing any of these views fails here rather than later.
    target.tvMailbox = Utils.findRequiredViewAsType(source, R.id.tv_mailbox, "field 'tvMailbox'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvBloodType = Utils.findRequiredViewAsType(source, R.id.tv_blood_type, "field 'tvBloodType'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.recyclerNickname = Utils.findRequiredViewAsType(source, R.id.recycler_nickname, "field 'recyclerNickname'", RecyclerView.class);
    target.recyclerJobs = Utils.findRequiredViewAsType(source, R.id.recycler_jobs, "field 'recyclerJobs'", RecyclerView.class);
    target.recyclerLearn = Utils.findRequiredViewAsType(source, R.id.recycler_learn, "field 'recyclerLearn'", RecyclerView.class);
    target.recyclerLife = Utils.findRequiredViewAsType(source, R.id.recycler_life, "field 'recyclerLife'", RecyclerView.class);
    target.recyclerFamily = Utils.findRequiredViewAsType(source, R.id.recycler_family, "field 'recyclerFamily'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountMoerFragment target = this.target;
    // A second unbind() throws instead of doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the bound views.
    target.tvMailbox = null;
    target.tvPhone = null;
    target.tvArea = null;
    target.tvBloodType = null;
    target.tvBirthday = null;
    target.tvNickname = null;
    target.recyclerNickname = null;
    target.recyclerJobs = null;
    target.recyclerLearn = null;
    target.recyclerLife = null;
    target.recyclerFamily = null;
  }
}
