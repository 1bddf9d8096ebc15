/*
 * Assigns FaqActivity's title bar, tab indicator and pager fields from the layout by id, and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view. findRequiredViewAsType throws an exception if a view is missing or has the wrong type.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.MagicIndicator;
import com.midaza.okayle.R;

public class FaqActivity_ViewBinding implements Unbinder {
  public FaqActivity target;

  @UiThread
  public FaqActivity_ViewBinding(FaqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaqActivity_ViewBinding(FaqActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.faq_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.faq_page_indicator, "field 'mPageIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.faq_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPageIndicator = null;
    target.mViewPager = null;
  }
}
