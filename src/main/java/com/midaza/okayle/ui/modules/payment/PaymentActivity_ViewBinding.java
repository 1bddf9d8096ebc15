/*
 * Connects PaymentActivity to its layout. The constructor looks up the title bar and two text
 * views into the activity's fields. It also attaches debounced click listeners to five views, and
 * every listener forwards to the activity's single onClick(View), which tells them apart by the
 * clicked view. Each clickable view is kept in a field here so that unbind() can detach its
 * listener later. unbind() runs once after construction; it clears the activity's fields, removes
 * the listeners and drops the references.
 */
package com.midaza.okayle.ui.modules.payment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  public PaymentActivity target;
  public View viewWallet;
  public View viewBankCard;
  public View viewRecharge;
  public View viewWithdrawl;
  public View viewPacketRecords;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Uses the window's decor view as the root for every lookup, so each id must already be in the
    // activity's content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws at construction if the id is missing or the view has another type,
    // instead of leaving a null field; the quoted text names the field in that error.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.payment_titlebar, "field 'mTitlebar'", TitleBarLayout.class);
    target.mTvWalletBalance = Utils.findRequiredViewAsType(source, R.id.payment_tv_wallet_balance, "field 'mTvWalletBalance'", TextView.class);
    target.mTvCardCount = Utils.findRequiredViewAsType(source, R.id.payment_tv_card_count, "field 'mTvCardCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payment_tv_wallet, "method 'onClick'");
    viewWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_bank_card, "method 'onClick'");
    viewBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_recharge, "method 'onClick'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_withdrawl, "method 'onClick'");
    viewWithdrawl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_packet_records, "method 'onClick'");
    viewPacketRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // Guards against a second unbind: target is nulled right after this check, so any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mTvWalletBalance = null;
    target.mTvCardCount = null;

    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewBankCard.setOnClickListener(null);
    viewBankCard = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewWithdrawl.setOnClickListener(null);
    viewWithdrawl = null;
    viewPacketRecords.setOnClickListener(null);
    viewPacketRecords = null;
  }
}
