/*
 * Fills the eleven view fields of PacketRecordsActivity from its layout and clears them again in
 * unbind. It binds no click handlers. The activity sets its own tab listener in initView, and
 * initView therefore needs these fields bound first.
 */
package com.midaza.okayle.ui.modules.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class PacketRecordsActivity_ViewBinding implements Unbinder {
    public PacketRecordsActivity target;

    @UiThread
    public PacketRecordsActivity_ViewBinding(PacketRecordsActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PacketRecordsActivity_ViewBinding(PacketRecordsActivity target, View source) {
        this.target = target;


        // Each lookup throws if the id is missing or the view is not of the requested class,
        // naming the field in the message.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.packet_records_root, "field 'mRoot'", ViewGroup.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.packet_records_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.packet_records_tab_group, "field 'mTabGroup'", RadioGroup.class);
        target.mReceivedButton = Utils.findRequiredViewAsType(source, R.id.packet_records_rb_received, "field 'mReceivedButton'", TextView.class);
        target.mSentButton = Utils.findRequiredViewAsType(source, R.id.packet_records_rb_sent, "field 'mSentButton'", TextView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.packet_records_avatar, "field 'mAvatar'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.packet_records_name, "field 'mTvName'", TextView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.packet_records_tv_money, "field 'mTvMoney'", TextView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.packet_records_tv_number, "field 'mTvNumber'", TextView.class);
        target.mSubtitleMoney = Utils.findRequiredViewAsType(source, R.id.packetrecords_subtitle_money, "field 'mSubtitleMoney'", TextView.class);
        target.mSubtitleNumber = Utils.findRequiredViewAsType(source, R.id.packetrecords_subtitle_number, "field 'mSubtitleNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PacketRecordsActivity target = this.target;
        // Calling unbind twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every field listed is null in the activity, so unbind must not run while
        // activity code can still touch these views.
        target.mRoot = null;
        target.mTitleBar = null;
        target.mTabGroup = null;
        target.mReceivedButton = null;
        target.mSentButton = null;
        target.mAvatar = null;
        target.mTvName = null;
        target.mTvMoney = null;
        target.mTvNumber = null;
        target.mSubtitleMoney = null;
        target.mSubtitleNumber = null;
    }
}
