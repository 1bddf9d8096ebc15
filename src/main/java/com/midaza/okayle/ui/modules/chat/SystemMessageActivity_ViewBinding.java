/*
 * Assigns SystemMessageActivity's title bar and WebView fields from views found by id, and unbind
 * clears them again. The single-argument constructor binds against the window's decor view.
 */
package com.midaza.okayle.ui.modules.chat;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class SystemMessageActivity_ViewBinding implements Unbinder {
    public SystemMessageActivity activity;

    @UiThread
    public SystemMessageActivity_ViewBinding(SystemMessageActivity activity, View target) {
        this.activity = activity;
        activity.mTitleBar = Utils.findRequiredViewAsType(target, R.id.system_message_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        activity.mWebView = Utils.findRequiredViewAsType(target, R.id.system_message_webview, "field 'mWebView'", WebView.class);
    }

    @UiThread
    public SystemMessageActivity_ViewBinding(SystemMessageActivity activity) {
        // Uses the whole window as the search root, so the ids may sit anywhere in the activity's
        // layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMessageActivity target = this.activity;
        // Binding can be cleared only once; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.mTitleBar = null;
        target.mWebView = null;
    }
}
