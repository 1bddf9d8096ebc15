/*
 * Wires MainActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view, and the two-argument one
 * searches any given root. Each lookup is required, so a missing id or a view of the wrong class
 * throws at bind time, with the quoted field name in the message. unbind may run only once after
 * binding, and it nulls the same twelve fields that the constructor filled.
 */
package com.midaza.okayle.ui.modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.midaza.okayle.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set only between binding and unbind; a null value afterwards marks the bindings as cleared.
   */
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window, so the content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.main_tab_group, "field 'mTabGroup'", RadioGroup.class);
    target.mIvTabHome = Utils.findRequiredViewAsType(source, R.id.main_iv_tab_home, "field 'mIvTabHome'", ImageView.class);
    target.mRbTabHome = Utils.findRequiredViewAsType(source, R.id.main_rb_tab_home, "field 'mRbTabHome'", RadioButton.class);
    target.mRbTabClassify = Utils.findRequiredViewAsType(source, R.id.main_rb_tab_classify, "field 'mRbTabClassify'", RadioButton.class);
    target.mRbTabDiscovery = Utils.findRequiredViewAsType(source, R.id.main_rb_tab_discovery, "field 'mRbTabDiscovery'", RadioButton.class);
    target.mRbTabMsg = Utils.findRequiredViewAsType(source, R.id.main_rb_tab_msg, "field 'mRbTabMsg'", RadioButton.class);
    target.mRbTabMine = Utils.findRequiredViewAsType(source, R.id.main_rb_tab_mine, "field 'mRbTabMine'", RadioButton.class);
    // A ConstraintLayout Group, which controls the visibility of its listed views together.
    target.mBottomGroup = Utils.findRequiredViewAsType(source, R.id.main_bottom_group, "field 'mBottomGroup'", Group.class);
    // The unread badges use the chat UI kit's own text view class, so the layout must use that
    // class for these ids or the cast fails.
    target.mTvMessageUnread = Utils.findRequiredViewAsType(source, R.id.main_message_unread, "field 'mTvMessageUnread'", UnreadCountTextView.class);
    target.mTvContactsUnread = Utils.findRequiredViewAsType(source, R.id.main_contacts_unread, "field 'mTvContactsUnread'", UnreadCountTextView.class);
    target.mTipsDiscovery = Utils.findRequiredViewAsType(source, R.id.main_fl_tips_discovery, "field 'mTipsDiscovery'", ViewGroup.class);
    target.mTipsMsg = Utils.findRequiredViewAsType(source, R.id.main_fl_tips_msg, "field 'mTipsMsg'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws at once instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind trips the guard above.
    this.target = null;

    // Dropping these references lets the views be collected even while the activity object still
    // exists.
    target.mTabGroup = null;
    target.mIvTabHome = null;
    target.mRbTabHome = null;
    target.mRbTabClassify = null;
    target.mRbTabDiscovery = null;
    target.mRbTabMsg = null;
    target.mRbTabMine = null;
    target.mBottomGroup = null;
    target.mTvMessageUnread = null;
    target.mTvContactsUnread = null;
    target.mTipsDiscovery = null;
    target.mTipsMsg = null;
  }
}
