/*
 * Looks up the item views of a ClassDayInZhiAdapter.ViewHolder by id and stores them in its
 * fields, and later clears them again. The constructor fills every field from the given source
 * view as soon as the binding is made. unbind nulls the same ten fields and forgets the holder, so
 * a binding can be cleared only once.
 */
package com.draberia.psb.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberia.psb.R;
import com.example.xlhratingbar_lib.XLHRatingBar;

public class ClassDayInZhiAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private ClassDayInZhiAdapter.ViewHolder target;

  @UiThread
  public ClassDayInZhiAdapter$ViewHolder_ViewBinding(ClassDayInZhiAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view with this id under source and casts it to the given class; the
    // quoted text names the field in the error raised when the view is missing.
    target.tvClass1RankRector = Utils.findRequiredViewAsType(source, R.id.tv_class_1_rank_rector, "field 'tvClass1RankRector'", TextView.class);
    target.tvClass1PeopleRector = Utils.findRequiredViewAsType(source, R.id.tv_class_1_people_rector, "field 'tvClass1PeopleRector'", TextView.class);
    target.tvClass1ClassRector = Utils.findRequiredViewAsType(source, R.id.tv_class_1_class_rector, "field 'tvClass1ClassRector'", TextView.class);
    target.tvClass1TeacherRector = Utils.findRequiredViewAsType(source, R.id.tv_class_1_teacher_rector, "field 'tvClass1TeacherRector'", TextView.class);
    target.tvClass1TypeRector = Utils.findRequiredViewAsType(source, R.id.tv_class_1_type_rector, "field 'tvClass1TypeRector'", TextView.class);
    target.tvClass1SendRemarkRector = Utils.findRequiredViewAsType(source, R.id.tv_class_1_send_remark_rector, "field 'tvClass1SendRemarkRector'", TextView.class);
    target.tvClass1WaitRector = Utils.findRequiredViewAsType(source, R.id.tv_class_1_wait_rector, "field 'tvClass1WaitRector'", TextView.class);
    target.tvClass1NoSign = Utils.findRequiredViewAsType(source, R.id.tv_class_1_no_sign, "field 'tvClass1NoSign'", TextView.class);
    target.rlClass1Rector = Utils.findRequiredViewAsType(source, R.id.rl_class_1_rector, "field 'rlClass1Rector'", RelativeLayout.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", XLHRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassDayInZhiAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so every binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the bound views.
    target.tvClass1RankRector = null;
    target.tvClass1PeopleRector = null;
    target.tvClass1ClassRector = null;
    target.tvClass1TeacherRector = null;
    target.tvClass1TypeRector = null;
    target.tvClass1SendRemarkRector = null;
    target.tvClass1WaitRector = null;
    target.tvClass1NoSign = null;
    target.rlClass1Rector = null;
    target.star = null;
  }
}
