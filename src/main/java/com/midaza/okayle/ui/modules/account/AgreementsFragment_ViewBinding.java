/*
 * Binds the fragment's title bar and content text view from the given root view and clears them on
 * unbind. It has only the constructor that takes a view, because the fragment supplies its own
 * inflated root. Each lookup is required, so a missing id or wrong class throws.
 */
package com.midaza.okayle.ui.modules.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class AgreementsFragment_ViewBinding implements Unbinder {
  public AgreementsFragment target;

  @UiThread
  public AgreementsFragment_ViewBinding(AgreementsFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.agreements_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.agreements_tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementsFragment target = this.target;
    // Calling unbind twice throws rather than nulling an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvContent = null;
  }
}
