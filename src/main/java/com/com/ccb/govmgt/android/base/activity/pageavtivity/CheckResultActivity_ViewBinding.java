/*
 * Connects CheckResultActivity's next button to its onClick through ButterKnife's debouncing
 * listener. unbind detaches the listener and drops both references, and it may run only once.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5F6F308A.R;

public class CheckResultActivity_ViewBinding implements Unbinder {
  private CheckResultActivity target;

  private View btNextView;

  @UiThread
  public CheckResultActivity_ViewBinding(CheckResultActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckResultActivity_ViewBinding(final CheckResultActivity target, View source) {
    this.target = target;

    // findRequiredView fails when bt_next is absent, and the text names the bound method in that
    // error.
    btNextView = Utils.findRequiredView(source, R.id.bt_next, "method 'onClick'");
    // The debouncing listener collapses rapid repeated clicks into one call of target.onClick.
    btNextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener is removed so that the view no longer holds a path back to the activity.
    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
