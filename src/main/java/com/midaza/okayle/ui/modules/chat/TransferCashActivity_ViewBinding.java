/*
 * Wires `TransferCashActivity`'s view fields by id under a root view, and routes clicks on the
 * submit button to `onViewClicked`. The one-argument constructor uses the window's decor view as
 * that root. `unbind` clears the fields and detaches the click listener, and it can run only once.
 */
package com.midaza.okayle.ui.modules.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class TransferCashActivity_ViewBinding implements Unbinder {
  public TransferCashActivity target;

  /**
   * Kept so that `unbind` can remove the click listener it attached here.
   */
  public View submitView;

  @UiThread
  public TransferCashActivity_ViewBinding(TransferCashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferCashActivity_ViewBinding(final TransferCashActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.transfer_cash_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.profile_header_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.profile_header_name, "field 'mTvName'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.profile_header_user_code, "field 'mTvCode'", TextView.class);
    target.mAmountInput = Utils.findRequiredViewAsType(source, R.id.transfer_cash_amount_input, "field 'mAmountInput'", EditText.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.transfer_cash_root, "field 'mRoot'", ViewGroup.class);
    // The submit view has no field in the activity; the string names the method that needs it, for
    // the failure message if the id is missing.
    view = Utils.findRequiredView(source, R.id.transfer_cash_amount_submit, "method 'onViewClicked'");
    submitView = view;
    // ButterKnife's debouncing listener drops a click that arrives while another bound click is
    // still being handled, which limits double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferCashActivity target = this.target;
    // Guards against a second `unbind`, which would otherwise touch cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAvatar = null;
    target.mTvName = null;
    target.mTvCode = null;
    target.mAmountInput = null;
    target.mRoot = null;

    // Detaching the listener stops a later click from calling into an unbound activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
