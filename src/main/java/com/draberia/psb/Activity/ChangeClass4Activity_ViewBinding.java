/*
 * Connects ChangeClass4Activity to its layout by finding its views by id under a root view and
 * storing each in a field of the activity. Fourteen of them also get a click listener that
 * forwards to the activity's one onClick method. The rest are only looked up and stored for the
 * activity to fill or show. unbind reverses all of this: it nulls every field it set on the
 * activity and removes the fourteen listeners. It can therefore run only once, after the
 * constructor has finished.
 */
package com.draberia.psb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberia.psb.R;

public class ChangeClass4Activity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value tells unbind that the bindings were already released, and it
   * then throws instead of touching the views again.
   */
  private ChangeClass4Activity target;

  /**
   * One stored reference per clickable view, needed because unbind nulls the activity's fields
   * before it removes listeners and could not reach the views through them afterwards.
   */
  private View imgRedView;
  private View changeClass3TvTimeView;
  private View changeClass3TvNumberView;
  private View setClassTvTeacherNameView;
  private View imgBlueView;
  private View changeClass3TvTimeNextView;
  private View changeClass3TvNumberNextView;
  private View setClassTvTeacherNameNextView;
  private View changeClass3TvUserView;
  private View changeClass3TvUserTypeView;
  private View changeClass3ReasonView;
  private View checkBoxView;
  private View llAgreeView;
  private View setClassTvLastView;
  private View setClassTvNextView;

  @UiThread
  public ChangeClass4Activity_ViewBinding(ChangeClass4Activity target) {
    // Searches from the window's decor view, so it works only once the activity has set its
    // content view; otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeClass4Activity_ViewBinding(final ChangeClass4Activity target, View source) {
    this.target = target;

    View view;
    // Lookups run in declaration order and stop at the first failure. findRequiredView throws
    // IllegalStateException naming the field and method when the id is absent from the layout, and
    // castView throws likewise when the found view is not the declared type, here an ImageView.
    view = Utils.findRequiredView(source, R.id.img_red, "field 'imgRed' and method 'onClick'");
    target.imgRed = Utils.castView(view, R.id.img_red, "field 'imgRed'", ImageView.class);
    imgRedView = view;
    // The debouncing listener swallows rapid repeat taps. Every clickable view's listener calls
    // the same target.onClick, so that method has to branch on the id of the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same find, cast, store and listen sequence repeats for each clickable view below; only
    // the id, field and expected type change.
    view = Utils.findRequiredView(source, R.id.change_class3_tv_time, "field 'changeClass3TvTime' and method 'onClick'");
    target.changeClass3TvTime = Utils.castView(view, R.id.change_class3_tv_time, "field 'changeClass3TvTime'", TextView.class);
    changeClass3TvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_class3_tv_number, "field 'changeClass3TvNumber' and method 'onClick'");
    target.changeClass3TvNumber = Utils.castView(view, R.id.change_class3_tv_number, "field 'changeClass3TvNumber'", TextView.class);
    changeClass3TvNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_class_tv_teacher_name, "field 'setClassTvTeacherName' and method 'onClick'");
    target.setClassTvTeacherName = Utils.castView(view, R.id.set_class_tv_teacher_name, "field 'setClassTvTeacherName'", TextView.class);
    setClassTvTeacherNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This block and the three after it mirror the four before, binding the "Next" counterparts of
    // the time, number and teacher name views to the same handler.
    view = Utils.findRequiredView(source, R.id.img_blue, "field 'imgBlue' and method 'onClick'");
    target.imgBlue = Utils.castView(view, R.id.img_blue, "field 'imgBlue'", ImageView.class);
    imgBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_class3_tv_time_next, "field 'changeClass3TvTimeNext' and method 'onClick'");
    target.changeClass3TvTimeNext = Utils.castView(view, R.id.change_class3_tv_time_next, "field 'changeClass3TvTimeNext'", TextView.class);
    changeClass3TvTimeNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_class3_tv_number_next, "field 'changeClass3TvNumberNext' and method 'onClick'");
    target.changeClass3TvNumberNext = Utils.castView(view, R.id.change_class3_tv_number_next, "field 'changeClass3TvNumberNext'", TextView.class);
    changeClass3TvNumberNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_class_tv_teacher_name_next, "field 'setClassTvTeacherNameNext' and method 'onClick'");
    target.setClassTvTeacherNameNext = Utils.castView(view, R.id.set_class_tv_teacher_name_next, "field 'setClassTvTeacherNameNext'", TextView.class);
    setClassTvTeacherNameNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The user views are clickable TextViews routed to onClick like the others.
    view = Utils.findRequiredView(source, R.id.change_class3_tv_user, "field 'changeClass3TvUser' and method 'onClick'");
    target.changeClass3TvUser = Utils.castView(view, R.id.change_class3_tv_user, "field 'changeClass3TvUser'", TextView.class);
    changeClass3TvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_class3_tv_user_type, "field 'changeClass3TvUserType' and method 'onClick'");
    target.changeClass3TvUserType = Utils.castView(view, R.id.change_class3_tv_user_type, "field 'changeClass3TvUserType'", TextView.class);
    changeClass3TvUserTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The type label gets no click handler, so a single call finds and casts it and no reference
    // is kept for unbind.
    target.changeClass3TvType = Utils.findRequiredViewAsType(source, R.id.change_class3_tv_type, "field 'changeClass3TvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_class3_reason, "field 'changeClass3Reason' and method 'onClick'");
    target.changeClass3Reason = Utils.castView(view, R.id.change_class3_reason, "field 'changeClass3Reason'", TextView.class);
    changeClass3ReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A plain click listener, not a checked-change listener, is attached here. CompoundButton
    // toggles its state before calling the click listener, so onClick already sees the new checked
    // state.
    view = Utils.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'onClick'");
    target.checkBox = Utils.castView(view, R.id.check_box, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The whole agree row is clickable as well, so a tap on it and a tap on the box both reach
    // onClick, with different view ids.
    view = Utils.findRequiredView(source, R.id.ll_agree, "field 'llAgree' and method 'onClick'");
    target.llAgree = Utils.castView(view, R.id.ll_agree, "field 'llAgree'", LinearLayout.class);
    llAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and forward buttons share the ids set_class_tv_last and set_class_tv_next used by
    // the other change-class screens; the ids resolve separately in each activity's own layout.
    view = Utils.findRequiredView(source, R.id.set_class_tv_last, "field 'setClassTvLast' and method 'onClick'");
    target.setClassTvLast = Utils.castView(view, R.id.set_class_tv_last, "field 'setClassTvLast'", TextView.class);
    setClassTvLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_class_tv_next, "field 'setClassTvNext' and method 'onClick'");
    target.setClassTvNext = Utils.castView(view, R.id.set_class_tv_next, "field 'setClassTvNext'", TextView.class);
    setClassTvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are only looked up and stored, with no listeners. If one of them is
    // missing, binding fails just as it does for the clickable views.
    target.tvImgUser = Utils.findRequiredViewAsType(source, R.id.tv_img_user, "field 'tvImgUser'", TextView.class);
    target.ivImgUser = Utils.findRequiredViewAsType(source, R.id.iv_img_user, "field 'ivImgUser'", ImageView.class);
    target.ivImgUserMoren = Utils.findRequiredViewAsType(source, R.id.iv_img_user_moren, "field 'ivImgUserMoren'", ImageView.class);
    target.rlImgUser = Utils.findRequiredViewAsType(source, R.id.rl_img_user, "field 'rlImgUser'", RelativeLayout.class);
    target.etInfo = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'etInfo'", EditText.class);
    target.llType1 = Utils.findRequiredViewAsType(source, R.id.ll_type1, "field 'llType1'", LinearLayout.class);
    // The Type0 and Type02 groups below repeat the same set of text, image and layout views with
    // different ids, each stored in its own field.
    target.tvImgUserType0 = Utils.findRequiredViewAsType(source, R.id.tv_img_user_type0, "field 'tvImgUserType0'", TextView.class);
    target.ivImgUserType0 = Utils.findRequiredViewAsType(source, R.id.iv_img_user_type0, "field 'ivImgUserType0'", ImageView.class);
    target.ivImgUserMorenType0 = Utils.findRequiredViewAsType(source, R.id.iv_img_user_moren_type0, "field 'ivImgUserMorenType0'", ImageView.class);
    target.rlImgUserType0 = Utils.findRequiredViewAsType(source, R.id.rl_img_user_type0, "field 'rlImgUserType0'", RelativeLayout.class);
    target.changeClass3TvUserType0 = Utils.findRequiredViewAsType(source, R.id.change_class3_tv_user_type0, "field 'changeClass3TvUserType0'", TextView.class);
    target.changeClass3TvUserTypeType0 = Utils.findRequiredViewAsType(source, R.id.change_class3_tv_user_type_type0, "field 'changeClass3TvUserTypeType0'", TextView.class);
    target.tvImgUserType02 = Utils.findRequiredViewAsType(source, R.id.tv_img_user_type02, "field 'tvImgUserType02'", TextView.class);
    target.ivImgUserType02 = Utils.findRequiredViewAsType(source, R.id.iv_img_user_type02, "field 'ivImgUserType02'", ImageView.class);
    target.ivImgUserMorenType02 = Utils.findRequiredViewAsType(source, R.id.iv_img_user_moren_type02, "field 'ivImgUserMorenType02'", ImageView.class);
    target.rlImgUserType02 = Utils.findRequiredViewAsType(source, R.id.rl_img_user_type02, "field 'rlImgUserType02'", RelativeLayout.class);
    target.changeClass3TvUserType02 = Utils.findRequiredViewAsType(source, R.id.change_class3_tv_user_type02, "field 'changeClass3TvUserType02'", TextView.class);
    target.changeClass3TvUserTypeType02 = Utils.findRequiredViewAsType(source, R.id.change_class3_tv_user_type_type02, "field 'changeClass3TvUserTypeType02'", TextView.class);
    // The last three lookups are plain containers and a text view, found and cast like the display
    // views above.
    target.llType0 = Utils.findRequiredViewAsType(source, R.id.ll_type0, "field 'llType0'", LinearLayout.class);
    target.tvOr = Utils.findRequiredViewAsType(source, R.id.tv_or, "field 'tvOr'", TextView.class);
    target.rlDaili = Utils.findRequiredViewAsType(source, R.id.rl_daili, "field 'rlDaili'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally before the field is nulled, so the rest of the method still has
    // it to clear.
    ChangeClass4Activity target = this.target;
    // A second call finds the field already null and fails here, before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned on the activity is set back to null, so after unbind
    // the activity holds none of these views.
    target.imgRed = null;
    target.changeClass3TvTime = null;
    target.changeClass3TvNumber = null;
    target.setClassTvTeacherName = null;
    target.imgBlue = null;
    target.changeClass3TvTimeNext = null;
    target.changeClass3TvNumberNext = null;
    target.setClassTvTeacherNameNext = null;
    target.changeClass3TvUser = null;
    target.changeClass3TvUserType = null;
    target.changeClass3TvType = null;
    target.changeClass3Reason = null;
    target.checkBox = null;
    target.llAgree = null;
    target.setClassTvLast = null;
    target.setClassTvNext = null;
    target.tvImgUser = null;
    target.ivImgUser = null;
    target.ivImgUserMoren = null;
    target.rlImgUser = null;
    target.etInfo = null;
    target.llType1 = null;
    target.tvImgUserType0 = null;
    target.ivImgUserType0 = null;
    target.ivImgUserMorenType0 = null;
    target.rlImgUserType0 = null;
    target.changeClass3TvUserType0 = null;
    target.changeClass3TvUserTypeType0 = null;
    target.tvImgUserType02 = null;
    target.ivImgUserType02 = null;
    target.ivImgUserMorenType02 = null;
    target.rlImgUserType02 = null;
    target.changeClass3TvUserType02 = null;
    target.changeClass3TvUserTypeType02 = null;
    target.llType0 = null;
    target.tvOr = null;
    target.rlDaili = null;

    // The anonymous listeners capture the activity. Removing them, then dropping the stored views,
    // leaves no path from these views back to the activity.
    imgRedView.setOnClickListener(null);
    imgRedView = null;
    changeClass3TvTimeView.setOnClickListener(null);
    changeClass3TvTimeView = null;
    changeClass3TvNumberView.setOnClickListener(null);
    changeClass3TvNumberView = null;
    setClassTvTeacherNameView.setOnClickListener(null);
    setClassTvTeacherNameView = null;
    imgBlueView.setOnClickListener(null);
    imgBlueView = null;
    changeClass3TvTimeNextView.setOnClickListener(null);
    changeClass3TvTimeNextView = null;
    changeClass3TvNumberNextView.setOnClickListener(null);
    changeClass3TvNumberNextView = null;
    setClassTvTeacherNameNextView.setOnClickListener(null);
    setClassTvTeacherNameNextView = null;
    changeClass3TvUserView.setOnClickListener(null);
    changeClass3TvUserView = null;
    changeClass3TvUserTypeView.setOnClickListener(null);
    changeClass3TvUserTypeView = null;
    changeClass3ReasonView.setOnClickListener(null);
    changeClass3ReasonView = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
    llAgreeView.setOnClickListener(null);
    llAgreeView = null;
    setClassTvLastView.setOnClickListener(null);
    setClassTvLastView = null;
    setClassTvNextView.setOnClickListener(null);
    setClassTvNextView = null;
  }
}
