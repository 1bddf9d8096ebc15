/*
 * Binds X5WebActivity's four view fields from a root view by id and clears them again on unbind.
 * The one-argument constructor uses the activity window's decor view as that root. The target is
 * held until unbind, which may run only once.
 */
package com.midaza.okayle.ui.modules.web;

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

public class X5WebActivity_ViewBinding implements Unbinder {
  public X5WebActivity target;

  @UiThread
  public X5WebActivity_ViewBinding(X5WebActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public X5WebActivity_ViewBinding(X5WebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name goes into that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.web_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_pbar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.web_root_view, "field 'mRoot'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X5WebActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields are nulled, so this binding no longer
    // refers to the activity.
    this.target = null;

    target.mTitleBar = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.mRoot = null;
  }
}
