/*
 * ButterKnife binding for GroupNotificationActivity. It fills the activity's two view fields from
 * a view tree and clears them again in unbind.
 */
package com.midaza.okayle.ui.modules.contact;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class GroupNotificationActivity_ViewBinding implements Unbinder {
  public GroupNotificationActivity target;

  @UiThread
  public GroupNotificationActivity_ViewBinding(GroupNotificationActivity target) {
    // With no source given, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupNotificationActivity_ViewBinding(GroupNotificationActivity target, View source) {
    this.target = target;

    // Fails at once if the id is missing or the view is not a LinearLayout. The quoted field name
    // appears in that error message.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.common_list_root, "field 'mRoot'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_list_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNotificationActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTitleBar = null;
  }
}
