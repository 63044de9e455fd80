/*
 * Connects a WorkbenchFragment to the views of its layout and later disconnects them. The
 * constructor looks up each view by resource id inside source and stores it in the matching
 * fragment field. For eleven of those views it also installs a click listener that forwards every
 * tap to the fragment's single onClick method. Those eleven views are also kept in this object's
 * own fields, because unbind still needs them after it has cleared the fragment's fields. unbind
 * nulls the fragment's 47 view fields and removes the eleven listeners, so the views stop
 * referencing the fragment.
 */
package com.draberia.psb.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberia.psb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Implements Unbinder, whose only method, unbind, undoes everything the constructor set up.
 */
public class WorkbenchFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that is how a repeated unbind call is
   * detected.
   */
  private WorkbenchFragment target;

  /**
   * Each of the eleven fields like this one holds one clickable view, so unbind can detach its
   * listener. The constructor shows which id each one holds; for example, view2131297207 holds the
   * view with id work_ll_no_net.
   */
  private View view2131297207;

  private View view2131297209;

  private View view2131297210;

  private View view2131297208;

  private View view2131297215;

  private View view2131297216;

  private View view2131297213;

  private View view2131297203;

  private View view2131297211;

  private View view2131297172;

  private View view2131296563;

  /**
   * Must run on the main thread because it touches views. Every lookup is required: if an id is
   * missing under source, or a view has an unexpected class, Utils throws an
   * IllegalStateException. That exception names the field taken from the description string, and
   * any fields bound before that point stay set.
   */
  @UiThread
  public WorkbenchFragment_ViewBinding(final WorkbenchFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is first found as a plain View so it can be both
    // cast into the fragment field and stored in this object's field for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.work_ll_no_net, "field 'workLlNoNet' and method 'onClick'");
    target.workLlNoNet = Utils.castView(view, R.id.work_ll_no_net, "field 'workLlNoNet'", LinearLayout.class);
    view2131297207 = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous tap has been handled,
    // then calls doClick. Every listener here forwards to the same target.onClick, so that method
    // must tell the views apart by p0. For example, tapping work_tv_day calls onClick with the
    // TextView whose id is R.id.work_tv_day.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call. They are not kept in this
    // object, since unbind only has to null the fragment field for them.
    target.workIvTitle1 = Utils.findRequiredViewAsType(source, R.id.work_iv_title1, "field 'workIvTitle1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.work_rl_day, "field 'workRlDay' and method 'onClick'");
    target.workRlDay = Utils.castView(view, R.id.work_rl_day, "field 'workRlDay'", RelativeLayout.class);
    view2131297209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.workIvTitle2 = Utils.findRequiredViewAsType(source, R.id.work_iv_title2, "field 'workIvTitle2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.work_rl_msg, "field 'workRlMsg' and method 'onClick'");
    target.workRlMsg = Utils.castView(view, R.id.work_rl_msg, "field 'workRlMsg'", RelativeLayout.class);
    view2131297210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_ll_title, "field 'workLlTitle' and method 'onClick'");
    target.workLlTitle = Utils.castView(view, R.id.work_ll_title, "field 'workLlTitle'", LinearLayout.class);
    view2131297208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_tv_day, "field 'workTvDay' and method 'onClick'");
    target.workTvDay = Utils.castView(view, R.id.work_tv_day, "field 'workTvDay'", TextView.class);
    view2131297215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_tv_msg, "field 'workTvMsg' and method 'onClick'");
    target.workTvMsg = Utils.castView(view, R.id.work_tv_msg, "field 'workTvMsg'", TextView.class);
    view2131297216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // workRvWorkShow is cast to RelativeLayout, while workRvWorkImg below is cast to RecyclerView.
    // The class given in each call must match the layout's real view type, or the cast throws.
    target.workRvWorkShow = Utils.findRequiredViewAsType(source, R.id.work_rv_work_show, "field 'workRvWorkShow'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.work_rv_work_img, "field 'workRvWorkImg' and method 'onClick'");
    target.workRvWorkImg = Utils.castView(view, R.id.work_rv_work_img, "field 'workRvWorkImg'", RecyclerView.class);
    view2131297213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_img, "field 'workImg' and method 'onClick'");
    target.workImg = Utils.castView(view, R.id.work_img, "field 'workImg'", ImageView.class);
    view2131297203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_rv_flow_img, "field 'workRvFlowImg' and method 'onClick'");
    target.workRvFlowImg = Utils.castView(view, R.id.work_rv_flow_img, "field 'workRvFlowImg'", RecyclerView.class);
    view2131297211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.workTvTitle1 = Utils.findRequiredViewAsType(source, R.id.work_tv_title1, "field 'workTvTitle1'", TextView.class);
    target.workTvTitle2 = Utils.findRequiredViewAsType(source, R.id.work_tv_title2, "field 'workTvTitle2'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.tvRightMessage = Utils.findRequiredViewAsType(source, R.id.tv_right_message, "field 'tvRightMessage'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_mask_bg, "field 'viewMaskBg' and method 'onClick'");
    // Assigned without castView, so any View subclass found under view_mask_bg is accepted for
    // viewMaskBg.
    target.viewMaskBg = view;
    view2131297172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fragment field and the resource id are both named RecyclerView, the same name as the
    // widget class.
    target.RecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'RecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_crate_company, "field 'llCrateCompany' and method 'onClick'");
    target.llCrateCompany = Utils.castView(view, R.id.ll_crate_company, "field 'llCrateCompany'", LinearLayout.class);
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here down to ivGonggaoRedDian, the views are display-only as far as this class is
    // concerned. The fragment can read and change them, but this class attaches no handler for
    // taps on them.
    target.llContentListView = Utils.findRequiredViewAsType(source, R.id.ll_content_list_view, "field 'llContentListView'", LinearLayout.class);
    target.flList = Utils.findRequiredViewAsType(source, R.id.fl_list, "field 'flList'", FrameLayout.class);
    target.workLlBlue = Utils.findRequiredViewAsType(source, R.id.work_ll_blue, "field 'workLlBlue'", LinearLayout.class);
    target.workRvTellShow = Utils.findRequiredViewAsType(source, R.id.work_rv_tell_show, "field 'workRvTellShow'", RelativeLayout.class);
    target.tvTellTitle = Utils.findRequiredViewAsType(source, R.id.tv_tell_title, "field 'tvTellTitle'", TextView.class);
    target.tvTellTime = Utils.findRequiredViewAsType(source, R.id.tv_tell_time, "field 'tvTellTime'", TextView.class);
    target.LLTELL = Utils.findRequiredViewAsType(source, R.id.LL_TELL, "field 'LLTELL'", LinearLayout.class);
    target.tvTellInfo = Utils.findRequiredViewAsType(source, R.id.tv_tell_info, "field 'tvTellInfo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitleAc = Utils.findRequiredViewAsType(source, R.id.tv_title_ac, "field 'tvTitleAc'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // Like viewMaskBg, target.view takes the raw View found under R.id.view with no type check.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.nullS = Utils.findRequiredViewAsType(source, R.id.null_s, "field 'nullS'", ImageView.class);
    target.nullTell = Utils.findRequiredViewAsType(source, R.id.null_tell, "field 'nullTell'", ImageView.class);
    target.llAm = Utils.findRequiredViewAsType(source, R.id.ll_am, "field 'llAm'", LinearLayout.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvTitleAc2 = Utils.findRequiredViewAsType(source, R.id.tv_title_ac2, "field 'tvTitleAc2'", TextView.class);
    target.tvInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_info2, "field 'tvInfo2'", TextView.class);
    target.llPm = Utils.findRequiredViewAsType(source, R.id.ll_pm, "field 'llPm'", LinearLayout.class);
    target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
    target.tvTitleAc3 = Utils.findRequiredViewAsType(source, R.id.tv_title_ac3, "field 'tvTitleAc3'", TextView.class);
    target.tvInfo3 = Utils.findRequiredViewAsType(source, R.id.tv_info3, "field 'tvInfo3'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    // swipeLy is a SmartRefreshLayout from the smartrefresh library. It is only looked up and
    // stored here; no listener is attached to it.
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SmartRefreshLayout.class);
    target.ivGonggaoRedDian = Utils.findRequiredViewAsType(source, R.id.iv_gonggao_red_dian, "field 'ivGonggaoRedDian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkbenchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so the binding counts as spent; the local copy is still used
    // below to reach the fragment.
    this.target = null;

    // Nulls all 47 fragment view fields, including those that have no listener, so the fragment no
    // longer holds views from this layout.
    target.workLlNoNet = null;
    target.workIvTitle1 = null;
    target.workRlDay = null;
    target.workIvTitle2 = null;
    target.workRlMsg = null;
    target.workLlTitle = null;
    target.workTvDay = null;
    target.workTvMsg = null;
    target.workRvWorkShow = null;
    target.workRvWorkImg = null;
    target.workImg = null;
    target.workRvFlowImg = null;
    target.workTvTitle1 = null;
    target.workTvTitle2 = null;
    target.back = null;
    target.tvTitle = null;
    target.ivMessage = null;
    target.tvRightMessage = null;
    target.rlTitle = null;
    target.viewMaskBg = null;
    target.RecyclerView = null;
    target.llCrateCompany = null;
    target.llContentListView = null;
    target.flList = null;
    target.workLlBlue = null;
    target.workRvTellShow = null;
    target.tvTellTitle = null;
    target.tvTellTime = null;
    target.LLTELL = null;
    target.tvTellInfo = null;
    target.tvTime = null;
    target.tvTitleAc = null;
    target.tvInfo = null;
    target.view = null;
    target.nullS = null;
    target.nullTell = null;
    target.llAm = null;
    target.tvTime2 = null;
    target.tvTitleAc2 = null;
    target.tvInfo2 = null;
    target.llPm = null;
    target.tvTime3 = null;
    target.tvTitleAc3 = null;
    target.tvInfo3 = null;
    target.llAll = null;
    target.swipeLy = null;
    target.ivGonggaoRedDian = null;

    // Each anonymous listener captured target, so removing the listener stops the view from
    // keeping the fragment reachable. The stored reference is nulled right after, and this
    // detach-then-null pair repeats for all eleven clickable views.
    view2131297207.setOnClickListener(null);
    view2131297207 = null;
    view2131297209.setOnClickListener(null);
    view2131297209 = null;
    view2131297210.setOnClickListener(null);
    view2131297210 = null;
    view2131297208.setOnClickListener(null);
    view2131297208 = null;
    view2131297215.setOnClickListener(null);
    view2131297215 = null;
    view2131297216.setOnClickListener(null);
    view2131297216 = null;
    view2131297213.setOnClickListener(null);
    view2131297213 = null;
    view2131297203.setOnClickListener(null);
    view2131297203 = null;
    view2131297211.setOnClickListener(null);
    view2131297211 = null;
    view2131297172.setOnClickListener(null);
    view2131297172 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
  }
}
