/*
 * Connects RechargeActivity to its layout. The constructor looks up nine views by id into the
 * activity's annotated fields. It then attaches a debounced click listener to the recharge button,
 * which calls onViewClicked(View). unbind() may run once: it nulls the activity's fields and
 * detaches the button's listener, and a second call throws.
 */
package com.midaza.okayle.ui.modules.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  public RechargeActivity target;
  public View viewRechargeButton;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Searches from the window's decor view, so the content layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.recharge_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_recharge_money, "field 'mTvMoney'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recharge_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCard = Utils.findRequiredViewAsType(source, R.id.tv_wallet_recharge_card, "field 'mTvCard'", TextView.class);
    target.mTvInstruction = Utils.findRequiredViewAsType(source, R.id.recharge_tv_instruction, "field 'mTvInstruction'", TextView.class);
    target.mLlPlaceholder = Utils.findRequiredViewAsType(source, R.id.recharge_ll_placeholder, "field 'mLlPlaceholder'", LinearLayout.class);
    target.mPaymentGroup = Utils.findRequiredViewAsType(source, R.id.recharge_payment_group, "field 'mPaymentGroup'", RadioGroup.class);
    target.mAlipayButton = Utils.findRequiredViewAsType(source, R.id.recharge_payment_alipay, "field 'mAlipayButton'", RadioButton.class);
    target.mWechatButton = Utils.findRequiredViewAsType(source, R.id.recharge_payment_wechat, "field 'mWechatButton'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.wallet_recharge_btn, "method 'onViewClicked'");
    viewRechargeButton = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable it
    // posts, so a quick double tap calls onViewClicked only once.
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
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mTitleBarLayout = null;
    target.mTvMoney = null;
    target.mRecyclerView = null;
    target.mTvCard = null;
    target.mTvInstruction = null;
    target.mLlPlaceholder = null;
    target.mPaymentGroup = null;
    target.mAlipayButton = null;
    target.mWechatButton = null;

    viewRechargeButton.setOnClickListener(null);
    viewRechargeButton = null;
  }
}
