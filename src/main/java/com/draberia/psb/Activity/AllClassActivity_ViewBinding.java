/*
 * Binds AllClassActivity's recycler view and refresh layout to the views with the matching ids,
 * and clears both references again on unbind.
 */
package com.draberia.psb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberia.psb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllClassActivity_ViewBinding implements Unbinder {
  private AllClassActivity target;

  @UiThread
  public AllClassActivity_ViewBinding(AllClassActivity target) {
    // Without an explicit root, the views are looked up in the activity window's decor view, so
    // the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllClassActivity_ViewBinding(AllClassActivity target, View source) {
    this.target = target;

    target.recyclerViewAllClass = Utils.findRequiredViewAsType(source, R.id.recyclerView_all_class, "field 'recyclerViewAllClass'", RecyclerView.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllClassActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewAllClass = null;
    target.swipeLy = null;
  }
}
