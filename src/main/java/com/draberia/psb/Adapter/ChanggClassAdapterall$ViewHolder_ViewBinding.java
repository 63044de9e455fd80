/*
 * Fills the four view fields of a ChanggClassAdapterall.ViewHolder from its row view by looking
 * each one up by id. The lookup fails if a view is missing or has the wrong type. unbind later
 * clears the same fields.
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

public class ChanggClassAdapterall$ViewHolder_ViewBinding implements Unbinder {
  private ChanggClassAdapterall.ViewHolder target;

  @UiThread
  public ChanggClassAdapterall$ViewHolder_ViewBinding(ChanggClassAdapterall.ViewHolder target,
      View source) {
    this.target = target;

    // Each string names its field, and that name appears in the error raised when the id is absent
    // or the view is not of the requested class.
    target.changeClassCb = Utils.findRequiredViewAsType(source, R.id.change_class_cb, "field 'changeClassCb'", CheckBox.class);
    target.changeClassTvRank = Utils.findRequiredViewAsType(source, R.id.change_class_tv_rank, "field 'changeClassTvRank'", TextView.class);
    target.changeClassTvClass = Utils.findRequiredViewAsType(source, R.id.change_class_tv_class, "field 'changeClassTvClass'", TextView.class);
    target.changeClassTvType = Utils.findRequiredViewAsType(source, R.id.change_class_tv_type, "field 'changeClassTvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChanggClassAdapterall.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind finds null and throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeClassCb = null;
    target.changeClassTvRank = null;
    target.changeClassTvClass = null;
    target.changeClassTvType = null;
  }
}
