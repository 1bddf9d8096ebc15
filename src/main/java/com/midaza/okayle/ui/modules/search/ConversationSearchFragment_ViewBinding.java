/*
 * Finds the conversation list view in the given root and stores it in the fragment's
 * mConversationList, then clears that field on unbind. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.midaza.okayle.ui.modules.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.midaza.okayle.R;

public class ConversationSearchFragment_ViewBinding implements Unbinder {
    public ConversationSearchFragment target;

    @UiThread
    public ConversationSearchFragment_ViewBinding(ConversationSearchFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or holds a view of another type there.
        target.mConversationList = Utils.findRequiredViewAsType(source, R.id.conversation_search_list, "field 'mConversationList'", ConversationListLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConversationList = null;
    }
}
