/*
 * Connects RetrievePasswordActivity's annotated fields and click handler to its layout. The
 * constructor finds each view by id under the given root and stores it into the activity's public
 * fields. The get-code, show-password and submit views also get a debouncing click listener that
 * forwards to onViewClicked. unbind reverses this only once: it nulls the activity's fields,
 * removes the three listeners and drops its own references, and a second call throws.
 */
package com.midaza.okayle.ui.modules.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class RetrievePasswordActivity_ViewBinding implements Unbinder {
  public RetrievePasswordActivity target;

  /**
   * These views are kept so that unbind can detach their listeners after the activity's fields
   * have been nulled.
   */
  public View getCodeView;
  public View showPasswordView;
  public View submitView;

  @UiThread
  public RetrievePasswordActivity_ViewBinding(RetrievePasswordActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetrievePasswordActivity_ViewBinding(final RetrievePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.retrieve_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.retrieve_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.retrieve_tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.retrieve_et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.retrieve_et_verify, "field 'mEtVerify'", EditText.class);
    // Uses a plain lookup followed by a cast, because the same view also needs a listener. The
    // description string names both the field and the method for the lookup's failure message.
    view = Utils.findRequiredView(source, R.id.retrieve_get_code, "field 'mGetCode' and method 'onViewClicked'");
    target.mGetCode = Utils.castView(view, R.id.retrieve_get_code, "field 'mGetCode'", TextView.class);
    getCodeView = view;
    // The debouncing listener drops clicks that follow another too closely, so a quick double tap
    // yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPasswordTitle = Utils.findRequiredViewAsType(source, R.id.retrieve_password_title, "field 'mPasswordTitle'", TextView.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.retrieve_password_layout, "field 'mPasswordLayout'", ViewGroup.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.retrieve_et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.retrieve_cb_password_shown, "field 'mCbPasswordShown' and method 'onViewClicked'");
    target.mCbPasswordShown = Utils.castView(view, R.id.retrieve_cb_password_shown, "field 'mCbPasswordShown'", CheckBox.class);
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.retrieve_btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.retrieve_btn_submit, "field 'mBtnSubmit'", TextView.class);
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
    RetrievePasswordActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind fails here instead
    // of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mEtPhone = null;
    target.mEtVerify = null;
    target.mGetCode = null;
    target.mPasswordTitle = null;
    target.mPasswordLayout = null;
    target.mEtPassword = null;
    target.mCbPasswordShown = null;
    target.mBtnSubmit = null;

    // Removing the listeners breaks their references to the activity, whose view fields were
    // already cleared above.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
