/*
 * Connects LoginActivity's fields and click handling to its layout and undoes both on unbind. The
 * account and password inputs are bound only as fields. The checkbox and agreement text are bound
 * as fields and as click targets, and the register, forgot-password and submit views only as click
 * targets. Every click goes to the same onViewClicked, which switches on the view id.
 */
package com.midaza.okayle.ui.modules.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.okayle.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  public View cbPasswordShownView;
  public View tvAgreementsView;
  public View goRegisterView;
  public View forgetPwdView;
  public View submitView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the decor view, so the layout must be inflated before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.login_et_account, "field 'mInputAccount'", EditText.class);
    target.mInputPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'mInputPassword'", EditText.class);
    View view;
    // Lookup and type check are split into findRequiredView and castView so the same view can
    // serve as both field and click target; the description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.login_cb_password_shown, "field 'mCbPasswordShown' and method 'onViewClicked'");
    target.mCbPasswordShown = Utils.castView(view, R.id.login_cb_password_shown, "field 'mCbPasswordShown'", CheckBox.class);
    cbPasswordShownView = view;
    // ButterKnife's debouncing listener ignores further clicks on the bound views until the main
    // thread has moved past the current one, so a quick double tap on submit does not send two
    // logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreements, "field 'mTvAgreements' and method 'onViewClicked'");
    target.mTvAgreements = Utils.castView(view, R.id.tv_user_agreements, "field 'mTvAgreements'", TextView.class);
    tvAgreementsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No field for this view; only its click is needed.
    view = Utils.findRequiredView(source, R.id.login_go_register, "method 'onViewClicked'");
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_pwd, "method 'onViewClicked'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_submit, "method 'onViewClicked'");
    submitView = view;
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
    LoginActivity target = this.target;
    // A second unbind throws instead of failing later on the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputAccount = null;
    target.mInputPassword = null;
    target.mCbPasswordShown = null;
    target.mTvAgreements = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity after unbind.
    cbPasswordShownView.setOnClickListener(null);
    cbPasswordShownView = null;
    tvAgreementsView.setOnClickListener(null);
    tvAgreementsView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
