/*
 * Fills the four view fields of a ChanggClassAdapter.ViewHolder from its row view and clears them
 * in unbind. ButterKnife.bind in the holder's constructor finds this class by name and calls the
 * two-argument constructor. Each lookup requires its id to exist under source with the stated
 * type.
 */
package com.draberia.psb.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberia.psb.R;

public class ChanggClassAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChanggClassAdapter.ViewHolder target;

  @UiThread
  public ChanggClassAdapter$ViewHolder_ViewBinding(ChanggClassAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, so the row layout must contain all four
    // views.
    target.changeClassCb = Utils.findRequiredViewAsType(source, R.id.change_class_cb, "field 'changeClassCb'", CheckBox.class);
    target.changeClassTvRank = Utils.findRequiredViewAsType(source, R.id.change_class_tv_rank, "field 'changeClassTvRank'", TextView.class);
    target.changeClassTvClass = Utils.findRequiredViewAsType(source, R.id.change_class_tv_class, "field 'changeClassTvClass'", TextView.class);
    target.changeClassTvType = Utils.findRequiredViewAsType(source, R.id.change_class_tv_type, "field 'changeClassTvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChanggClassAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeClassCb = null;
    target.changeClassTvRank = null;
    target.changeClassTvClass = null;
    target.changeClassTvType = null;
  }
}
