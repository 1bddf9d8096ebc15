/*
 * Assigns AuthenticationActivity's title bar, three input fields and submit button from views
 * found by id, and routes clicks on the submit button to onSubmitClicked. unbind nulls those
 * fields and detaches the click listener, after which the binding cannot be used again.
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

public class AuthenticationActivity_ViewBinding implements Unbinder {
  public AuthenticationActivity target;

  /**
   * Kept so unbind can remove the submit listener.
   */
  public View submitView;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.authentic_titlebar, "field 'mTitlebar'", TitleBarLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.authentic_et_name, "field 'mEtName'", EditText.class);
    target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.authentic_et_id_number, "field 'mEtIdNumber'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.authentic_et_phone, "field 'mEtPhone'", EditText.class);
    // Looked up once as a plain View and then cast, so the same view serves both the field and the
    // click binding.
    view = Utils.findRequiredView(source, R.id.authentic_submit, "field 'mSubmit' and method 'onSubmitClicked'");
    target.mSubmit = Utils.castView(view, R.id.authentic_submit, "field 'mSubmit'", TextView.class);
    submitView = view;
    // A quick double tap reaches onSubmitClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationActivity target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mEtName = null;
    target.mEtIdNumber = null;
    target.mEtPhone = null;
    target.mSubmit = null;

    // Detaching the listener keeps clicks from reaching the unbound activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
