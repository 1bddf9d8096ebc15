/*
 * Fills the five TextView fields of a SystemMessageHolder from views found by id in a list row,
 * and unbind sets them back to null. SystemMessageAdapter's holder constructor binds through
 * ButterKnife.bind, which reaches this class. Every lookup requires the view to exist with the
 * TextView type, so the row layout must keep all five ids on TextViews.
 */
package com.midaza.okayle.ui.modules.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.okayle.R;

public class SystemMessageAdapter$SystemMessageHolder_ViewBinding implements Unbinder {
    public SystemMessageAdapter.SystemMessageHolder holder;

    @UiThread
    public SystemMessageAdapter$SystemMessageHolder_ViewBinding(SystemMessageAdapter.SystemMessageHolder holder, View source) {
        this.holder = holder;
        holder.mSysMessageItemTime = Utils.findRequiredViewAsType(source, R.id.sys_message_item_time, "field 'mSysMessageItemTime'", TextView.class);
        holder.mSysMessageItemTitle = Utils.findRequiredViewAsType(source, R.id.sys_message_item_title, "field 'mSysMessageItemTitle'", TextView.class);
        holder.mSysMessageItemIntro = Utils.findRequiredViewAsType(source, R.id.sys_message_item_intro, "field 'mSysMessageItemIntro'", TextView.class);
        // The divider is bound as a TextView too, so its view in the row layout must be a
        // TextView.
        holder.mSysMessageItemDivider = Utils.findRequiredViewAsType(source, R.id.sys_message_item_divider, "field 'mSysMessageItemDivider'", TextView.class);
        holder.mSysMessageItemCheck = Utils.findRequiredViewAsType(source, R.id.sys_message_item_check, "field 'mSysMessageItemCheck'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMessageAdapter.SystemMessageHolder target = this.holder;
        // Only one unbind per binding; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        target.mSysMessageItemTime = null;
        target.mSysMessageItemTitle = null;
        target.mSysMessageItemIntro = null;
        target.mSysMessageItemDivider = null;
        target.mSysMessageItemCheck = null;
    }
}
