/*
 * Connects the views of the password-reset screen to the fields of ModifyPasswordActivity and
 * sends clicks on the get-code and submit views to its onViewClicked method. The constructor looks
 * up each view by id under the source view and stores it on the target. It also keeps the two
 * clickable views in its own fields so unbind can detach their listeners later. unbind clears the
 * target's view fields and those listeners, and it may run only once per binding.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  public ModifyPasswordActivity target;

  /**
   * Holds the get-code view only so unbind can remove its click listener; the target's own field
   * is nulled separately.
   */
  public View getCodeForgetView;

  public View forgetBtnView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the id is absent
    // or the view has a different type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.forget_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.tvFindInfoPwd = Utils.findRequiredViewAsType(source, R.id.tv_find_info_pwd, "field 'tvFindInfoPwd'", TextView.class);
    target.etForgetPhone = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'etForgetPhone'", EditText.class);
    target.etForgetVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_forget_verification_code, "field 'etForgetVerificationCode'", EditText.class);
    // The view is fetched once and reused for the typed field, the listener and the stored
    // reference.
    view = Utils.findRequiredView(source, R.id.tv_get_code_forget, "field 'tvGetCodeForget' and method 'onViewClicked'");
    target.tvGetCodeForget = Utils.castView(view, R.id.tv_get_code_forget, "field 'tvGetCodeForget'", TextView.class);
    getCodeForgetView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once; both buttons share that method, which must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPasswordForget = Utils.findRequiredViewAsType(source, R.id.et_password_forget, "field 'etPasswordForget'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_btn, "field 'forgetBtn' and method 'onViewClicked'");
    target.forgetBtn = Utils.castView(view, R.id.forget_btn, "field 'forgetBtn'", TextView.class);
    forgetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tvFindInfoPwd = null;
    target.etForgetPhone = null;
    target.etForgetVerificationCode = null;
    target.tvGetCodeForget = null;
    target.etPasswordForget = null;
    target.forgetBtn = null;

    // Detaching the listeners removes their hold on the target, so the views no longer keep the
    // activity reachable.
    getCodeForgetView.setOnClickListener(null);
    getCodeForgetView = null;
    forgetBtnView.setOnClickListener(null);
    forgetBtnView = null;
  }
}
