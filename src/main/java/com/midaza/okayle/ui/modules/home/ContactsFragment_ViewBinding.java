/*
 * Binds the ContactLayout under the given root into ContactsFragment.mContactLayout and clears it
 * in unbind. The lookup throws if contact_layout is missing or is not a ContactLayout, and a
 * second unbind throws because target is already null.
 */
package com.midaza.okayle.ui.modules.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.midaza.okayle.R;

public class ContactsFragment_ViewBinding implements Unbinder {
    public ContactsFragment target;

    @UiThread
    public ContactsFragment_ViewBinding(ContactsFragment target, View source)
    {
        this.target = target;

        target.mContactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'mContactLayout'", ContactLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ContactsFragment target = this.target;

        if( target == null ) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mContactLayout = null;
    }
}
