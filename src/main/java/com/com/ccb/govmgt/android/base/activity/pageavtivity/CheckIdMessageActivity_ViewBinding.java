/*
 * Looks up CheckIdMessageActivity's views in its window, stores the two card images and the guide
 * panel in the activity's fields, and gives five views one shared click listener that calls
 * onClick. unbind must run once, and it clears those fields and listeners.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5F6F308A.R;
import io.dcloud.H5F6F308A.widget.ProportionImageView;

/**
 * Binds the card previews and the guide of CheckIdMessageActivity, and wires its clickable areas
 * and buttons to onClick(View).
 */
public class CheckIdMessageActivity_ViewBinding implements Unbinder {
  private CheckIdMessageActivity target;

  private View rlSfzZmView;

  private View rlSfzFmView;

  private View tvCkpsgfView;

  private View btNextView;

  private View btKnowView;

  @UiThread
  public CheckIdMessageActivity_ViewBinding(CheckIdMessageActivity target) {
    // The decor view is the root of the whole window, so every id is found wherever the layout
    // puts it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckIdMessageActivity_ViewBinding(final CheckIdMessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another type, so a
    // layout change fails at bind time rather than later.
    target.pivSfzZm = Utils.findRequiredViewAsType(source, R.id.piv_sfz_zm, "field 'pivSfzZm'", ProportionImageView.class);
    target.pivSfzFm = Utils.findRequiredViewAsType(source, R.id.piv_sfz_fm, "field 'pivSfzFm'", ProportionImageView.class);
    target.llKnow = Utils.findRequiredViewAsType(source, R.id.ll_know, "field 'llKnow'", LinearLayout.class);
    // All five views share this listener, so onClick must tell them apart by view id; debouncing
    // drops a click that comes before the main thread has re-enabled clicks after the previous
    // one.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // The clickable views are kept only so unbind can detach their listeners.
    rlSfzZmView = Utils.findRequiredView(source, R.id.rl_sfz_zm, "method 'onClick'");
    rlSfzZmView.setOnClickListener(listener);
    rlSfzFmView = Utils.findRequiredView(source, R.id.rl_sfz_fm, "method 'onClick'");
    rlSfzFmView.setOnClickListener(listener);
    tvCkpsgfView = Utils.findRequiredView(source, R.id.tv_ckpsgf, "method 'onClick'");
    tvCkpsgfView.setOnClickListener(listener);
    btNextView = Utils.findRequiredView(source, R.id.bt_next, "method 'onClick'");
    btNextView.setOnClickListener(listener);
    btKnowView = Utils.findRequiredView(source, R.id.bt_know, "method 'onClick'");
    btKnowView.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckIdMessageActivity target = this.target;
    // A second unbind throws, so the owner must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pivSfzZm = null;
    target.pivSfzFm = null;
    target.llKnow = null;

    // Removing the listeners stops the views from keeping a path back to the activity through the
    // listener.
    rlSfzZmView.setOnClickListener(null);
    rlSfzZmView = null;
    rlSfzFmView.setOnClickListener(null);
    rlSfzFmView = null;
    tvCkpsgfView.setOnClickListener(null);
    tvCkpsgfView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
    btKnowView.setOnClickListener(null);
    btKnowView = null;
  }
}
