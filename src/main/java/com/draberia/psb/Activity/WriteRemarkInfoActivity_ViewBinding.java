/*
 * Binds the views of a WriteRemarkInfoActivity layout into the activity's fields, connects three
 * of them to the activity's onClick, and undoes both in unbind. The one-argument constructor
 * searches from the window's decor view, and the two-argument one looks up every id under source.
 * A missing view or a view of the wrong type stops binding with an exception. The three clickable
 * views are kept in their own fields so unbind can detach their listeners. unbind works once per
 * binding, and a second call throws IllegalStateException.
 */
package com.draberia.psb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberia.psb.R;
import com.example.xlhratingbar_lib.XLHRatingBar;

public class WriteRemarkInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and null here means the bindings are already cleared.
   */
  private WriteRemarkInfoActivity target;

  /**
   * This and the next two fields keep the clickable views only so unbind can remove their
   * listeners.
   */
  private View view2131296522;

  private View view2131296523;

  private View view2131296877;

  @UiThread
  public WriteRemarkInfoActivity_ViewBinding(WriteRemarkInfoActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteRemarkInfoActivity_ViewBinding(final WriteRemarkInfoActivity target,
      View source) {
    this.target = target;

    // Reused for the three click-bound views: findRequiredView fetches the view once, castView
    // types it for the field, and the same instance then gets the listener.
    View view;
    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.sendTime = Utils.findRequiredViewAsType(source, R.id.send_time, "field 'sendTime'", TextView.class);
    target.tvNianji = Utils.findRequiredViewAsType(source, R.id.tv_nianji, "field 'tvNianji'", TextView.class);
    target.tvBanji = Utils.findRequiredViewAsType(source, R.id.tv_banji, "field 'tvBanji'", TextView.class);
    target.tvYingdao = Utils.findRequiredViewAsType(source, R.id.tv_yingdao, "field 'tvYingdao'", TextView.class);
    target.llClassAndNum = Utils.findRequiredViewAsType(source, R.id.ll_class_and_num, "field 'llClassAndNum'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvGongCall = Utils.findRequiredViewAsType(source, R.id.tv_gong_call, "field 'tvGongCall'", TextView.class);
    target.tvUserClass = Utils.findRequiredViewAsType(source, R.id.tv_user_class, "field 'tvUserClass'", TextView.class);
    target.tvUserUser = Utils.findRequiredViewAsType(source, R.id.tv_user_user, "field 'tvUserUser'", TextView.class);
    target.tvYifu = Utils.findRequiredViewAsType(source, R.id.tv_yifu, "field 'tvYifu'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", XLHRatingBar.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.ivSafe = Utils.findRequiredViewAsType(source, R.id.iv_safe, "field 'ivSafe'", ImageView.class);
    target.tvSafe = Utils.findRequiredViewAsType(source, R.id.tv_safe, "field 'tvSafe'", TextView.class);
    target.rgSafe = Utils.findRequiredViewAsType(source, R.id.rg_safe, "field 'rgSafe'", LinearLayout.class);
    target.etSafeInfo = Utils.findRequiredViewAsType(source, R.id.et_safe_info, "field 'etSafeInfo'", TextView.class);
    target.rvWrite2 = Utils.findRequiredViewAsType(source, R.id.rv_write_2, "field 'rvWrite2'", RecyclerView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'ivSign' and method 'onClick'");
    target.ivSign = Utils.castView(view, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    view2131296522 = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous click has been
    // dispatched, and all three views then call the same onClick, which tells them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sign_again, "field 'ivSignAgain' and method 'onClick'");
    target.ivSignAgain = Utils.castView(view, R.id.iv_sign_again, "field 'ivSignAgain'", ImageView.class);
    view2131296523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_class_tv_save, "field 'setClassTvSave' and method 'onClick'");
    target.setClassTvSave = Utils.castView(view, R.id.set_class_tv_save, "field 'setClassTvSave'", TextView.class);
    view2131296877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlSign is bound after the click views and is looked up like the other plain fields.
    target.rlSign = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'rlSign'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteRemarkInfoActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields that a later binding may
    // have set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call fails at the guard above.
    this.target = null;

    // The activity stops referring to the bound views once this method returns.
    target.sendTime = null;
    target.tvNianji = null;
    target.tvBanji = null;
    target.tvYingdao = null;
    target.llClassAndNum = null;
    target.tvName = null;
    target.tvGongCall = null;
    target.tvUserClass = null;
    target.tvUserUser = null;
    target.tvYifu = null;
    target.star = null;
    target.tvStar = null;
    target.ivSafe = null;
    target.tvSafe = null;
    target.rgSafe = null;
    target.etSafeInfo = null;
    target.rvWrite2 = null;
    target.tvSign = null;
    target.ivSign = null;
    target.ivSignAgain = null;
    target.setClassTvSave = null;
    target.rlSign = null;

    // Each listener is removed before its field is cleared, so these views no longer call back
    // into the activity.
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
    view2131296877.setOnClickListener(null);
    view2131296877 = null;
  }
}
