/*
 * Binds mMemberLayout to the view with id member_select_layout under a given root, by default the
 * window's decor view, and clears the field again on unbind.
 */
package com.midaza.okayle.ui.modules.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberSelectLayout;
import com.midaza.okayle.R;

public class MemberSelectActivity_ViewBinding implements Unbinder {
  public MemberSelectActivity target;

  @UiThread
  public MemberSelectActivity_ViewBinding(MemberSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberSelectActivity_ViewBinding(MemberSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the view is missing or of another
    // type.
    target.mMemberLayout = Utils.findRequiredViewAsType(source, R.id.member_select_layout, "field 'mMemberLayout'", GroupMemberSelectLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSelectActivity target = this.target;
    // Only the first unbind succeeds; a second one finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberLayout = null;
  }
}
