/*
 * Wires the item views of one ClassDayAdapterKaiKe row into its ViewHolder fields and later
 * releases them. The constructor looks up each view by resource id inside the row's root view and
 * assigns it to the matching holder field. unbind sets the same sixteen fields to null and drops
 * the holder reference, so it can run only once per binding.
 */
package com.draberia.psb.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberia.psb.R;

public class ClassDayAdapterKaiKe$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set in the constructor and cleared in unbind, where null marks that
   * the bindings were already released.
   */
  private ClassDayAdapterKaiKe.ViewHolder target;

  /**
   * Must run on the main thread, with source being the inflated row layout. Every lookup is
   * required, so Butter Knife throws here if the layout lacks one of these ids or holds a view of
   * another type under it. The quoted field description appears in the exception message.
   */
  @UiThread
  public ClassDayAdapterKaiKe$ViewHolder_ViewBinding(ClassDayAdapterKaiKe.ViewHolder target,
      View source) {
    this.target = target;

    target.schedulingTvNameRector = Utils.findRequiredViewAsType(source, R.id.scheduling_tv_name_rector, "field 'schedulingTvNameRector'", TextView.class);
    target.schedulingTvTimeRector = Utils.findRequiredViewAsType(source, R.id.scheduling_tv_time_rector, "field 'schedulingTvTimeRector'", TextView.class);
    target.schedulingTvAddrRector = Utils.findRequiredViewAsType(source, R.id.scheduling_tv_addr_rector, "field 'schedulingTvAddrRector'", TextView.class);
    target.schedulingTvCompany = Utils.findRequiredViewAsType(source, R.id.scheduling_tv_company, "field 'schedulingTvCompany'", TextView.class);
    target.schedulingRlClassInfoRector = Utils.findRequiredViewAsType(source, R.id.scheduling_rl_class_info_rector, "field 'schedulingRlClassInfoRector'", RelativeLayout.class);
    target.inRecyclerview = Utils.findRequiredViewAsType(source, R.id.in_recyclerview, "field 'inRecyclerview'", RecyclerView.class);
    target.rlClassRector = Utils.findRequiredViewAsType(source, R.id.rl_class_rector, "field 'rlClassRector'", RelativeLayout.class);
    target.rl_change_class_rector = Utils.findRequiredViewAsType(source, R.id.rl_change_class_rector, "field 'rl_change_class_rector'", RelativeLayout.class);
    target.link = Utils.findRequiredViewAsType(source, R.id.link, "field 'link'", ImageView.class);
    target.tvOtherClass1Rector = Utils.findRequiredViewAsType(source, R.id.tv_otherClass_1_rector, "field 'tvOtherClass1Rector'", TextView.class);
    target.tvOtherClass2Rector = Utils.findRequiredViewAsType(source, R.id.tv_otherClass_2_rector, "field 'tvOtherClass2Rector'", TextView.class);
    target.tvOtherClassStartRector = Utils.findRequiredViewAsType(source, R.id.tv_otherClass_start_rector, "field 'tvOtherClassStartRector'", TextView.class);
    target.rlClassOtherRector = Utils.findRequiredViewAsType(source, R.id.rl_class_other_rector, "field 'rlClassOtherRector'", RelativeLayout.class);
    target.tvChangeClassRector = Utils.findRequiredViewAsType(source, R.id.tv_change_class_rector, "field 'tvChangeClassRector'", TextView.class);
    target.tvRemarkClassRector = Utils.findRequiredViewAsType(source, R.id.tv_remark_class_rector, "field 'tvRemarkClassRector'", TextView.class);
    target.llChangeClassRector = Utils.findRequiredViewAsType(source, R.id.ll_change_class_rector, "field 'llChangeClassRector'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call through to it. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClassDayAdapterKaiKe.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first so the check above fails on any later call. The local copy is
    // still used to null each field below.
    this.target = null;

    // Nulling each field lets the row views be garbage-collected if the holder outlives them. Any
    // later access through these holder fields will find null.
    target.schedulingTvNameRector = null;
    target.schedulingTvTimeRector = null;
    target.schedulingTvAddrRector = null;
    target.schedulingTvCompany = null;
    target.schedulingRlClassInfoRector = null;
    target.inRecyclerview = null;
    target.rlClassRector = null;
    target.rl_change_class_rector = null;
    target.link = null;
    target.tvOtherClass1Rector = null;
    target.tvOtherClass2Rector = null;
    target.tvOtherClassStartRector = null;
    target.rlClassOtherRector = null;
    target.tvChangeClassRector = null;
    target.tvRemarkClassRector = null;
    target.llChangeClassRector = null;
  }
}
