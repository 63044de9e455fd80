/*
 * Fills the four view fields of a department-row holder by resource id, throwing if any view is
 * missing or has the wrong class, and sets them back to null on unbind. The row's nested user list
 * rvTeach and its arrow ivArrow come from the same source view. A second unbind throws, because
 * the first one clears target.
 */
package com.draberia.psb.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberia.psb.R;

public class GetuserlistAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private GetuserlistAdapter.ViewHolder target;

  @UiThread
  public GetuserlistAdapter$ViewHolder_ViewBinding(GetuserlistAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTeachTitle = Utils.findRequiredViewAsType(source, R.id.tv_teach_title, "field 'tvTeachTitle'", TextView.class);
    target.llTeach = Utils.findRequiredViewAsType(source, R.id.ll_teach, "field 'llTeach'", LinearLayout.class);
    target.rvTeach = Utils.findRequiredViewAsType(source, R.id.rv_teach, "field 'rvTeach'", RecyclerView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetuserlistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTeachTitle = null;
    target.llTeach = null;
    target.rvTeach = null;
    target.ivArrow = null;
  }
}
