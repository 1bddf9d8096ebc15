/*
 * Links the two views of the bill list screen to BillDetailsActivity fields and releases them
 * again. Construction looks the views up under a root view. unbind may run only once and clears
 * the fields.
 */
package com.midaza.okayle.ui.modules.payment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class BillDetailsActivity_ViewBinding implements Unbinder {
    public BillDetailsActivity target;

    @UiThread
    public BillDetailsActivity_ViewBinding(BillDetailsActivity target) {
        // When only the activity is given, the window's decor view is used as the search root, so
        // the ids must be in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BillDetailsActivity_ViewBinding(BillDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in the error.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.common_list_root, "field 'mRoot'", ViewGroup.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_list_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillDetailsActivity target = this.target;
        // target is cleared before the fields, so a second unbind fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mTitleBar = null;
    }
}
