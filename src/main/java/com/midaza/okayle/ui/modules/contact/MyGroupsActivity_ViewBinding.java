/*
 * ButterKnife binding for MyGroupsActivity. The constructors look up the title bar and group list
 * in a view tree and assign them to the activity, and unbind nulls them again.
 */
package com.midaza.okayle.ui.modules.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.midaza.okayle.R;

public class MyGroupsActivity_ViewBinding implements Unbinder {
  public MyGroupsActivity target;

  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity target) {
    // With no source given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has a different type. The quoted field name is used
    // in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_list_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mListView'", ContactListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupsActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
  }
}
