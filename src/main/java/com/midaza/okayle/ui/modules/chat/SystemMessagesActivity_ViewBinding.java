/*
 * Wires the three `SystemMessagesActivity` view fields to views found by id under a root view. The
 * one-argument constructor uses the activity window's decor view as that root. `unbind` clears the
 * fields and can run only once per binding.
 */
package com.midaza.okayle.ui.modules.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class SystemMessagesActivity_ViewBinding implements Unbinder {
  public SystemMessagesActivity target;

  @UiThread
  public SystemMessagesActivity_ViewBinding(SystemMessagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMessagesActivity_ViewBinding(SystemMessagesActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails if the id is absent from the layout or has another type; the
    // quoted field name is used in that failure message.
    target.mSysMessageTitleBar = Utils.findRequiredViewAsType(source, R.id.sys_message_title_bar, "field 'mSysMessageTitleBar'", TitleBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sys_message_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sys_message_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessagesActivity target = this.target;
    // A second `unbind` call finds `target` already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSysMessageTitleBar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
