/*
 * Connects SendApplyActivity to its layout. The constructor looks up the title bar, the message
 * field and the counter in the given root view and stores them in the activity's fields, and
 * unbind clears those fields once.
 */
package com.midaza.okayle.ui.modules.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class SendApplyActivity_ViewBinding implements Unbinder {
    public SendApplyActivity target;

    @UiThread
    public SendApplyActivity_ViewBinding(SendApplyActivity target) {
        // With only an activity given, the window's decor view is the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendApplyActivity_ViewBinding(SendApplyActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.send_apply_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.etAdvise = Utils.findRequiredViewAsType(source, R.id.et_advise, "field 'etAdvise'", EditText.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendApplyActivity target = this.target;
        // Calling unbind again after the bindings are cleared throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.etAdvise = null;
        target.tvNumber = null;
    }
}
