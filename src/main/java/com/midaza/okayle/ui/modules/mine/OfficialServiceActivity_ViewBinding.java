/*
 * Connects the three service rows of the support screen to the layout fields of
 * OfficialServiceActivity. It attaches no listeners, since the activity adds those itself once
 * config is available. unbind nulls the fields once.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.okayle.R;

public class OfficialServiceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as released.
   */
  public OfficialServiceActivity target;

  @UiThread
  public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target, View source) {
    this.target = target;

    target.mLlBuyingAgent = Utils.findRequiredViewAsType(source, R.id.ll_buying_agent, "field 'mLlBuyingAgent'", LinearLayout.class);
    target.mLlPrepaidRecharge = Utils.findRequiredViewAsType(source, R.id.ll_prepaid_recharge, "field 'mLlPrepaidRecharge'", LinearLayout.class);
    target.mLlTransfer = Utils.findRequiredViewAsType(source, R.id.ll_transfer, "field 'mLlTransfer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialServiceActivity target = this.target;
    // A second unbind throws instead of running quietly, so double release shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBuyingAgent = null;
    target.mLlPrepaidRecharge = null;
    target.mLlTransfer = null;
  }
}
