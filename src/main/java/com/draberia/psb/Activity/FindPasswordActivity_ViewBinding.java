/*
 * Binds the views of FindPasswordActivity's layout into its fields and routes clicks on five of
 * them to the activity's single onClick method. The constructors find each view from the window's
 * decor view. Views that need a click handler are fetched with findRequiredView, cast with
 * castView, stored in their own view field and given a debouncing listener. The other views are
 * fetched and cast in one call. unbind() clears the activity reference and every bound field, then
 * removes the five click listeners using the stored views, and throws if called a second time.
 */
package com.draberia.psb.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberia.psb.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  /**
   * These five fields keep the clickable views so that unbind() can detach their listeners after
   * the activity's own fields are nulled.
   */
  private View view2131296611;
  private View view2131296610;
  private View view2131296606;
  private View view2131296622;
  private View view2131296612;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Delegates to the two-argument constructor with the window's decor view as the root, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    // Kept so that unbind() knows which activity's fields to clear and can detect a repeated call.
    this.target = target;

    View view;
    // The lookup message names both the field and the onClick method, so a missing view reports
    // what depends on it; castView then checks the type separately.
    view = Utils.findRequiredView(source, R.id.login_et_phone, "field 'loginEtPhone' and method 'onClick'");
    target.loginEtPhone = Utils.castView(view, R.id.login_et_phone, "field 'loginEtPhone'", EditText.class);
    view2131296611 = view;
    // The debouncing listener passes a click on to onClick, which tells the source apart by view
    // id; rapid repeated taps are filtered before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_et_password, "field 'loginEtPassword' and method 'onClick'");
    target.loginEtPassword = Utils.castView(view, R.id.login_et_password, "field 'loginEtPassword'", EditText.class);
    view2131296610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt_login, "field 'loginBtLogin' and method 'onClick'");
    target.loginBtLogin = Utils.castView(view, R.id.login_bt_login, "field 'loginBtLogin'", Button.class);
    view2131296606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one step and need no stored reference for
    // unbind().
    target.LogintvTitle = Utils.findRequiredViewAsType(source, R.id.login_tv_title, "field 'LogintvTitle'", TextView.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.loginTvWrongShow = Utils.findRequiredViewAsType(source, R.id.login_tv_wrong_show, "field 'loginTvWrongShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_tv_send_password, "field 'loginTvSendPassword' and method 'onClick'");
    target.loginTvSendPassword = Utils.castView(view, R.id.login_tv_send_password, "field 'loginTvSendPassword'", TextView.class);
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginPhoneWrongShow = Utils.findRequiredViewAsType(source, R.id.login_phone_wrong_show, "field 'loginPhoneWrongShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_iv_clear_phone, "field 'loginIvClearPhone' and method 'onClick'");
    target.loginIvClearPhone = Utils.castView(view, R.id.login_iv_clear_phone, "field 'loginIvClearPhone'", ImageView.class);
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox gets no click routing here; FindPasswordActivity attaches its own change
    // listener in step two.
    target.loginCbIsShowPassword = Utils.findRequiredViewAsType(source, R.id.login_cb_isShow_password, "field 'loginCbIsShowPassword'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.target;
    // The first unbind() nulls target, so a second call throws instead of touching already-cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEtPhone = null;
    target.loginEtPassword = null;
    target.loginBtLogin = null;
    target.LogintvTitle = null;
    target.rlPassword = null;
    target.loginTvWrongShow = null;
    target.loginTvSendPassword = null;
    target.loginPhoneWrongShow = null;
    target.loginIvClearPhone = null;
    target.loginCbIsShowPassword = null;

    // Each stored view has its listener removed before the reference is dropped, so a later click
    // cannot reach the unbound activity.
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
    view2131296610.setOnClickListener(null);
    view2131296610 = null;
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
  }
}
