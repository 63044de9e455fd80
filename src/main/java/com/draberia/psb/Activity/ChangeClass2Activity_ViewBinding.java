/*
 * Connects ChangeClass2Activity to its layout by finding seven views by id under a root view and
 * storing each in a field of the activity. Three of them also get click listeners that forward to
 * the activity's single onClick method. unbind undoes this, so it may run only after construction
 * and only once.
 */
package com.draberia.psb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberia.psb.R;

public class ChangeClass2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null and uses that to reject a second
   * call.
   */
  private ChangeClass2Activity target;

  /**
   * Kept apart from the activity's fields so unbind can still reach the three clickable views and
   * remove their listeners after those fields are nulled.
   */
  private View setClassTvSelectTimeView;
  private View setClassTvLastView;
  private View setClassTvNextView;

  @UiThread
  public ChangeClass2Activity_ViewBinding(ChangeClass2Activity target) {
    // Searches from the window's decor view, so the activity must already have its content view
    // set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeClass2Activity_ViewBinding(final ChangeClass2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method, when the id is
    // absent; castView throws likewise if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.set_class_tv_select_time, "field 'setClassTvSelectTime' and method 'onClick'");
    target.setClassTvSelectTime = Utils.castView(view, R.id.set_class_tv_select_time, "field 'setClassTvSelectTime'", TextView.class);
    setClassTvSelectTimeView = view;
    // All three listeners call the same target.onClick, which must tell the views apart by the id
    // of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.setClassTvFirstTime = Utils.findRequiredViewAsType(source, R.id.set_class_tv_first_time, "field 'setClassTvFirstTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_class_tv_last, "field 'setClassTvLast' and method 'onClick'");
    target.setClassTvLast = Utils.castView(view, R.id.set_class_tv_last, "field 'setClassTvLast'", TextView.class);
    setClassTvLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_class_tv_next, "field 'setClassTvNext' and method 'onClick'");
    target.setClassTvNext = Utils.castView(view, R.id.set_class_tv_next, "field 'setClassTvNext'", TextView.class);
    setClassTvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rbAm = Utils.findRequiredViewAsType(source, R.id.rb_am, "field 'rbAm'", RadioButton.class);
    target.rbPm = Utils.findRequiredViewAsType(source, R.id.rb_pm, "field 'rbPm'", RadioButton.class);
    target.rgTimr = Utils.findRequiredViewAsType(source, R.id.rg_timr, "field 'rgTimr'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeClass2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setClassTvSelectTime = null;
    target.setClassTvFirstTime = null;
    target.setClassTvLast = null;
    target.setClassTvNext = null;
    target.rbAm = null;
    target.rbPm = null;
    target.rgTimr = null;

    // The anonymous listeners hold the activity, so clearing them drops the views' reference to
    // it.
    setClassTvSelectTimeView.setOnClickListener(null);
    setClassTvSelectTimeView = null;
    setClassTvLastView.setOnClickListener(null);
    setClassTvLastView = null;
    setClassTvNextView.setOnClickListener(null);
    setClassTvNextView = null;
  }
}
