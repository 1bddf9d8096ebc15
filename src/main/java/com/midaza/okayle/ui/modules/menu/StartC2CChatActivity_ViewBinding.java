/*
 * Connects StartC2CChatActivity to its layout. The constructor finds the title bar and the contact
 * list in the root view and stores them in the activity, and unbind clears both fields so the
 * activity no longer holds the views.
 */
package com.midaza.okayle.ui.modules.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.midaza.okayle.R;

public class StartC2CChatActivity_ViewBinding implements Unbinder {
    public StartC2CChatActivity target;

    @UiThread
    public StartC2CChatActivity_ViewBinding(StartC2CChatActivity target) {
        // The activity's decor view serves as the root when no other view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartC2CChatActivity_ViewBinding(StartC2CChatActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.start_chat_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mContactListView = Utils.findRequiredViewAsType(source, R.id.contact_list_view, "field 'mContactListView'", ContactListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartC2CChatActivity target = this.target;
        // The target is cleared first, so a repeated unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mContactListView = null;
    }
}
