/*
 * Wires WithdrawalActivity's views and clicks in the Butter Knife style. The constructor finds
 * each required view in the source tree and stores it in the activity's matching field. It also
 * attaches debounced click listeners that forward taps on the all-balance text and the withdraw
 * button to onViewClicked. unbind reverses all of this by clearing the fields and detaching the
 * listeners, and it may be called only once.
 */
package com.midaza.okayle.ui.modules.payment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
    public WithdrawalActivity target;

    public View allRemainView;
    public View withdrawButton;

    @UiThread
    public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
        // With no source given, views are looked up from the activity window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so the layout and these fields must stay in step.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.withdrawal_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_money, "field 'mTvMoney'", TextView.class);
        target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.withdrawal_et_amount, "field 'mEtAmount'", EditText.class);
        target.mTvInstruction = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_instruction, "field 'mTvInstruction'", TextView.class);
        target.mLlPlaceholder = Utils.findRequiredViewAsType(source, R.id.withdrawal_ll_placeholder, "field 'mLlPlaceholder'", LinearLayout.class);
        target.mAlipayButton = Utils.findRequiredViewAsType(source, R.id.withdrawal_payment_alipay, "field 'mAlipayButton'", RadioButton.class);
        target.mWechatButton = Utils.findRequiredViewAsType(source, R.id.withdrawal_payment_wechat, "field 'mWechatButton'", RadioButton.class);
        target.mPaymentGroup = Utils.findRequiredViewAsType(source, R.id.withdrawal_payment_group, "field 'mPaymentGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.withdrawal_tv_all_remain, "method 'onViewClicked'");
        // The views that get listeners are kept so unbind can detach those listeners later.
        allRemainView = view;
        // The debouncing listener ignores taps that arrive before it re-enables itself, so a quick
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdrawal_btn, "method 'onViewClicked'");
        withdrawButton = view;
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
        WithdrawalActivity target = this.target;
        // target is set to null before the fields are cleared, so a second call reaches this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarLayout = null;
        target.mTvMoney = null;
        target.mEtAmount = null;
        target.mTvInstruction = null;
        target.mLlPlaceholder = null;
        target.mAlipayButton = null;
        target.mWechatButton = null;
        target.mPaymentGroup = null;

        // Removing the listeners drops the anonymous listener objects, which hold a reference to
        // the activity.
        allRemainView.setOnClickListener(null);
        allRemainView = null;
        withdrawButton.setOnClickListener(null);
        withdrawButton = null;
    }
}
