/*
 * Wires `TransferInfoActivity`'s title bar and three text fields by id under a root view. The
 * one-argument constructor uses the activity window's decor view as that root. `unbind` nulls
 * those fields, and calling it a second time throws.
 */
package com.midaza.okayle.ui.modules.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class TransferInfoActivity_ViewBinding implements Unbinder {
  public TransferInfoActivity target;

  @UiThread
  public TransferInfoActivity_ViewBinding(TransferInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferInfoActivity_ViewBinding(TransferInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if its id is missing from the layout or has
    // another view type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.transfer_info_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.transfer_info_tv_msg, "field 'mTvMsg'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.transfer_info_tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.transfer_info_tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferInfoActivity target = this.target;
    // `target` is cleared before the fields, so a repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvMsg = null;
    target.mTvMoney = null;
    target.mTvTime = null;
  }
}
