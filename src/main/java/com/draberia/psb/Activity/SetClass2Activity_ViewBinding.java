/*
 * Binds SetClass2Activity's four view fields and routes clicks on the start-time, back and save
 * views to its single onClick. On unbind it undoes both the fields and the listeners.
 */
package com.draberia.psb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberia.psb.R;

public class SetClass2Activity_ViewBinding implements Unbinder {
  private SetClass2Activity target;

  /**
   * The three clickable views are stored in these fields so that unbind can still detach their
   * listeners after the target's fields have been cleared.
   */
  private View view2131296871;

  private View view2131296875;

  private View view2131296877;

  @UiThread
  public SetClass2Activity_ViewBinding(SetClass2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetClass2Activity_ViewBinding(final SetClass2Activity target, View source) {
    this.target = target;

    View view;
    // Looking up the view and casting it are done as separate steps, so the same view can be
    // assigned to the field and also given a listener. The error message names both the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.set_class2_tv_start_first_time, "field 'setClass2TvStartFirstTime' and method 'onClick'");
    target.setClass2TvStartFirstTime = Utils.castView(view, R.id.set_class2_tv_start_first_time, "field 'setClass2TvStartFirstTime'", TextView.class);
    view2131296871 = view;
    // DebouncingOnClickListener drops rapid repeat clicks and then forwards to target.onClick,
    // which chooses an action by the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_class_tv_last, "field 'setClassTvLast' and method 'onClick'");
    target.setClassTvLast = Utils.castView(view, R.id.set_class_tv_last, "field 'setClassTvLast'", TextView.class);
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_class_tv_save, "field 'setClassTvSave' and method 'onClick'");
    target.setClassTvSave = Utils.castView(view, R.id.set_class_tv_save, "field 'setClassTvSave'", TextView.class);
    view2131296877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The RecyclerView is only assigned to its field and gets no click listener.
    target.RecyclerViewClass = Utils.findRequiredViewAsType(source, R.id.RecyclerView_class, "field 'RecyclerViewClass'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetClass2Activity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setClass2TvStartFirstTime = null;
    target.setClassTvLast = null;
    target.setClassTvSave = null;
    target.RecyclerViewClass = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    view2131296871.setOnClickListener(null);
    view2131296871 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
    view2131296877.setOnClickListener(null);
    view2131296877 = null;
  }
}
