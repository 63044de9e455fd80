/*
 * Connects the six view fields of TeacherImgAdapter.ViewHolder to the views inside one row. The
 * constructor finds each view by id in source, checks its type and assigns it, and unbind clears
 * the same six fields. The text passed with each lookup names the field in the error raised when a
 * view is missing or has another type.
 */
package com.draberia.psb.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberia.psb.R;

public class TeacherImgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TeacherImgAdapter.ViewHolder target;

  @UiThread
  public TeacherImgAdapter$ViewHolder_ViewBinding(TeacherImgAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImgUser = Utils.findRequiredViewAsType(source, R.id.iv_img_user, "field 'ivImgUser'", ImageView.class);
    target.tvImgUser = Utils.findRequiredViewAsType(source, R.id.tv_img_user, "field 'tvImgUser'", TextView.class);
    target.tvTeacherType = Utils.findRequiredViewAsType(source, R.id.tv_teacher_type, "field 'tvTeacherType'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.rlImgUser = Utils.findRequiredViewAsType(source, R.id.rl_img_user, "field 'rlImgUser'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherImgAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImgUser = null;
    target.tvImgUser = null;
    target.tvTeacherType = null;
    target.ivSelect = null;
    target.rlImgUser = null;
    target.tvName = null;
  }
}
