/*
 * Binds the four views of the ClassifyFragment layout into its fields from the given root view and
 * clears them in unbind. Each lookup throws if its id is missing or the view has a different type,
 * so a layout that drops one of these ids fails at bind time rather than later. unbind can succeed
 * only once, because target becoming null marks the bindings as cleared.
 */
package com.midaza.okayle.ui.modules.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;
import com.ycbjie.webviewlib.view.X5WebView;

public class ClassifyFragment_ViewBinding implements Unbinder {
    public ClassifyFragment target;

    @UiThread
    public ClassifyFragment_ViewBinding(ClassifyFragment target, View source)
    {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.web_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_pbar, "field 'mProgressBar'", ProgressBar.class);
        // ClassifyFragment.initWebView dereferences mWebView, so this field must be bound before
        // that runs.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.web_root_view, "field 'mRoot'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ClassifyFragment target = this.target;

        // A second unbind throws because target is already null.
        if( target == null ) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mTitleBar = null;
        target.mProgressBar = null;
        target.mWebView = null;
        target.mRoot = null;
    }
}
