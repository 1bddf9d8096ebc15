/*
 * Connects the title bar, the two title texts and the PIN input of the payment-password screen to
 * ModifyPayPassActivity. It also sends clicks on the confirm button to onViewClicked. unbind
 * clears those fields and the button's listener, and it may run only once.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.widget.PwdEditText;

public class ModifyPayPassActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means this binding was already released.
   */
  public ModifyPayPassActivity target;

  /**
   * The confirm button has no field on the activity, so this reference is the only one unbind can
   * use to detach its listener.
   */
  public View payPasswordBtnView;

  @UiThread
  public ModifyPayPassActivity_ViewBinding(ModifyPayPassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPayPassActivity_ViewBinding(final ModifyPayPassActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.modify_paypass_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.paypass_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.paypass_tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", PwdEditText.class);
    // Only the listener needs this view; a missing id throws an IllegalStateException when the
    // binding is created.
    view = Utils.findRequiredView(source, R.id.pay_the_password_btn, "method 'onViewClicked'");
    payPasswordBtnView = view;
    // Repeat clicks in quick succession are dropped, which keeps a double tap from starting two
    // network requests.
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
    ModifyPayPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.pwdEt = null;

    // Removing the listener releases its reference to the activity.
    payPasswordBtnView.setOnClickListener(null);
    payPasswordBtnView = null;
  }
}
