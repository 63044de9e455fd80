/*
 * Connects CanNotSignActivity to its layout. It looks up each view by id and stores it in the
 * matching field on the activity. It also routes clicks on the sign-address text and the save view
 * to the activity's onClick. A missing view or a view of the wrong type makes the constructor fail
 * with an exception that names the field. unbind reverses everything once: it clears the fields
 * and detaches both listeners, and a second call throws.
 */
package com.draberia.psb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberia.psb.R;

/**
 * The constructor does all the setup and unbind does all the teardown. The holder keeps the target
 * and the two clickable views so teardown can reach them.
 */
public class CanNotSignActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set back to null by unbind. The null value is how a repeated unbind
   * is detected.
   */
  private CanNotSignActivity target;

  /**
   * Kept only so unbind can remove the click listener that was attached in the constructor.
   */
  private View tvSignAddrView;

  private View saveView;

  @UiThread
  public CanNotSignActivity_ViewBinding(CanNotSignActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CanNotSignActivity_ViewBinding(final CanNotSignActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call both looks up and casts. The quoted description goes into
    // the error message if the id is absent or the view has another type.
    target.tvSignName = Utils.findRequiredViewAsType(source, R.id.tv_sign_name, "field 'tvSignName'", TextView.class);
    target.rlSignName = Utils.findRequiredViewAsType(source, R.id.rl_sign_name, "field 'rlSignName'", RelativeLayout.class);
    target.tvSignTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tvSignTime'", TextView.class);
    target.rlSignTime = Utils.findRequiredViewAsType(source, R.id.rl_sign_time, "field 'rlSignTime'", RelativeLayout.class);
    // The view is fetched once, stored in the field and given a listener. The description names
    // both the field and the method because both depend on this id.
    View view = Utils.findRequiredView(source, R.id.tv_sign_addr, "field 'tvSignAddr' and method 'onClick'");
    target.tvSignAddr = Utils.castView(view, R.id.tv_sign_addr, "field 'tvSignAddr'", TextView.class);
    tvSignAddrView = view;
    // DebouncingOnClickListener ignores clicks that arrive too close to an earlier one, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlSignAddr = Utils.findRequiredViewAsType(source, R.id.rl_sign_addr, "field 'rlSignAddr'", RelativeLayout.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    // Same pattern as the sign-address view. It reuses the local view variable for the save view.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvClassTitleIsSignAddr1 = Utils.findRequiredViewAsType(source, R.id.tv_class_title_is_sign_addr1, "field 'tvClassTitleIsSignAddr1'", TextView.class);
    target.tvRiTime = Utils.findRequiredViewAsType(source, R.id.tv_ri_time, "field 'tvRiTime'", TextView.class);
    target.tvTitleAc = Utils.findRequiredViewAsType(source, R.id.tv_title_ac, "field 'tvTitleAc'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.llAm = Utils.findRequiredViewAsType(source, R.id.ll_am, "field 'llAm'", LinearLayout.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvTitleAc2 = Utils.findRequiredViewAsType(source, R.id.tv_title_ac2, "field 'tvTitleAc2'", TextView.class);
    target.tvInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_info2, "field 'tvInfo2'", TextView.class);
    target.llPm = Utils.findRequiredViewAsType(source, R.id.ll_pm, "field 'llPm'", LinearLayout.class);
    target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
    target.tvTitleAc3 = Utils.findRequiredViewAsType(source, R.id.tv_title_ac3, "field 'tvTitleAc3'", TextView.class);
    target.tvInfo3 = Utils.findRequiredViewAsType(source, R.id.tv_info3, "field 'tvInfo3'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.tvKeTime = Utils.findRequiredViewAsType(source, R.id.tv_ke_time, "field 'tvKeTime'", TextView.class);
    target.tvKeName = Utils.findRequiredViewAsType(source, R.id.tv_ke_name, "field 'tvKeName'", TextView.class);
    // rlKecheng is read as a LinearLayout, so the layout must declare that type at this id or the
    // cast check fails.
    target.rlKecheng = Utils.findRequiredViewAsType(source, R.id.rl_kecheng, "field 'rlKecheng'", LinearLayout.class);
    target.rlRicheng = Utils.findRequiredViewAsType(source, R.id.rl_richeng, "field 'rlRicheng'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    CanNotSignActivity target = this.target;
    // A second unbind finds a null target and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSignName = null;
    target.rlSignName = null;
    target.tvSignTime = null;
    target.rlSignTime = null;
    target.tvSignAddr = null;
    target.rlSignAddr = null;
    target.rvImg = null;
    target.etRemark = null;
    target.llRemark = null;
    target.save = null;
    target.tvClassTitleIsSignAddr1 = null;
    target.tvRiTime = null;
    target.tvTitleAc = null;
    target.tvInfo = null;
    target.llAm = null;
    target.tvTime2 = null;
    target.tvTitleAc2 = null;
    target.tvInfo2 = null;
    target.llPm = null;
    target.tvTime3 = null;
    target.tvTitleAc3 = null;
    target.tvInfo3 = null;
    target.llAll = null;
    target.tvKeTime = null;
    target.tvKeName = null;
    target.rlKecheng = null;
    target.rlRicheng = null;

    // The listeners hold the final target captured in the constructor. Clearing them stops the
    // views from keeping the activity reachable after unbind.
    tvSignAddrView.setOnClickListener(null);
    tvSignAddrView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
