/*
 * Connects SendPacketActivity's annotated fields to views found by id under a root view and routes
 * taps on the receiver and submit views to the activity's onClick. The two-argument constructor
 * does all the work; the one-argument form uses the window's decor view as the root. unbind
 * reverses it once, nulling the fields and removing both click listeners, and a second call
 * throws.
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

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class SendPacketActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public SendPacketActivity activity;
    /**
     * Both clickable views are kept only so unbind can remove their listeners.
     */
    public View receiverView;
    public View submitView;

    @UiThread
    public SendPacketActivity_ViewBinding(SendPacketActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SendPacketActivity_ViewBinding(SendPacketActivity target, View source) {
        this.activity = target;

        // Each lookup is a required one: a missing id or a view of another type fails here, during
        // binding, rather than later in use.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.send_packet_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.send_packet_tv_money, "field 'mTvMoney'", TextView.class);
        target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.send_packet_et_amount, "field 'mEtAmount'", EditText.class);
        target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.send_packet_et_number, "field 'mEtNumber'", EditText.class);
        target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.send_packet_et_title, "field 'mEtTitle'", EditText.class);
        target.mNumberGroup = Utils.findRequiredViewAsType(source, R.id.send_packet_number_group, "field 'mNumberGroup'", ViewGroup.class);
        target.mReceiverGroup = Utils.findRequiredViewAsType(source, R.id.send_packet_group_receiver, "field 'mReceiverGroup'", ViewGroup.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.send_packet_root, "field 'mRoot'", ViewGroup.class);
        // The receiver view is both a field and a click target, so it is found once and then cast
        // for the field.
        View view = Utils.findRequiredView(source, R.id.send_packet_tv_receiver, "field 'mTvReceiver' and method 'onClick'");

        target.mTvReceiver = Utils.castView(view, R.id.send_packet_tv_receiver, "field 'mTvReceiver'", TextView.class);
        this.receiverView = view;
        // Debouncing listener, so a quick double tap cannot run onClick twice, such as opening the
        // pay dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The submit view has no field; it is looked up only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.send_packet_tv_submit, "method 'onClick'");
        this.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SendPacketActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.mTitleBar = null;
        target.mTvMoney = null;
        target.mEtAmount = null;
        target.mEtNumber = null;
        target.mEtTitle = null;
        target.mNumberGroup = null;
        target.mReceiverGroup = null;
        target.mRoot = null;
        target.mTvReceiver = null;
        // Removing the listeners drops the anonymous classes that hold the activity.
        this.receiverView.setOnClickListener(null);
        this.receiverView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
