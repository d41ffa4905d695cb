/*
 * Looks up RecognitionIdMessageActivity's card image and four TextViews in its window and stores
 * them in the activity's fields; clicks on sure and cancel go to its onClick through one shared
 * listener. unbind clears them all and may run only once.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5F6F308A.R;
import io.dcloud.H5F6F308A.widget.ProportionImageView;

/**
 * Binds the card preview and the ID fields of RecognitionIdMessageActivity, and wires sure and
 * cancel to onClick(View).
 */
public class RecognitionIdMessageActivity_ViewBinding implements Unbinder {
  private RecognitionIdMessageActivity target;

  private View sureView;

  private View cancelView;

  @UiThread
  public RecognitionIdMessageActivity_ViewBinding(RecognitionIdMessageActivity target) {
    // Binding from the decor view searches the whole window for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecognitionIdMessageActivity_ViewBinding(final RecognitionIdMessageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or of another type, naming the field in the message.
    target.pivSfzZm = Utils.findRequiredViewAsType(source, R.id.piv_sfz_zm, "field 'pivSfzZm'", ProportionImageView.class);
    target.tvLimitDate = Utils.findRequiredViewAsType(source, R.id.tv_limit_date, "field 'tvLimitDate'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'tvIdNum'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // sure and cancel share this listener, so onClick must branch on the clicked view's id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    sureView = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
    sureView.setOnClickListener(listener);
    cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecognitionIdMessageActivity target = this.target;
    // this.target is cleared before the fields, so a repeat unbind is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pivSfzZm = null;
    target.tvLimitDate = null;
    target.tvIdNum = null;
    target.tvSex = null;
    target.tvName = null;

    // Detaching the listeners drops the link from both views back to the activity.
    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
