/*
 * Connects MyWalletActivity to its layout. It looks up the title bar and balance text into the
 * activity's fields. It also attaches click listeners on five buttons, and each of them forwards
 * to onViewClicked, which tells them apart by view id. Every clickable view is kept in a field so
 * unbind can detach its listener and drop the reference, and unbind may run only once.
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

public class MyWalletActivity_ViewBinding implements Unbinder {
    public MyWalletActivity target;
    public View rechargeView;
    public View withdrawalView;
    public View billDetailsView;
    public View redPacketView;
    public View bankCardView;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target) {
        // Without an explicit root, lookups search the whole window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.my_wallet_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.tvWalletMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'tvWalletMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.my_wallet_recharge, "method 'onViewClicked'");
        rechargeView = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // next main-thread pass, so a fast double tap opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_wallet_withdrawal, "method 'onViewClicked'");
        withdrawalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_wallet_bill_details, "method 'onViewClicked'");
        billDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_wallet_red_packet, "method 'onViewClicked'");
        redPacketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_wallet_bank_card, "method 'onViewClicked'");
        bankCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWalletActivity target = this.target;
        // A second unbind fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as used before the fields are reset.
        this.target = null;

        target.mTitleBarLayout = null;
        target.tvWalletMoney = null;

        // Detaching releases the anonymous listeners, each of which holds the activity as target.
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        withdrawalView.setOnClickListener(null);
        withdrawalView = null;
        billDetailsView.setOnClickListener(null);
        billDetailsView = null;
        redPacketView.setOnClickListener(null);
        redPacketView = null;
        bankCardView.setOnClickListener(null);
        bankCardView = null;
    }
}
