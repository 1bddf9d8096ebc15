/*
 * Attaches SendNameCardActivity's title bar and contact list fields, plus a debounced click on the
 * search view that calls onViewClicked. unbind reverses all of it.
 */
package com.midaza.okayle.ui.modules.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.midaza.okayle.R;

public class SendNameCardActivity_ViewBinding implements Unbinder {

  public SendNameCardActivity target;
  /**
   * Kept only so unbind can remove the click listener, since no activity field refers to the
   * search view.
   */
  public View searchView;

  @UiThread
  public SendNameCardActivity_ViewBinding(SendNameCardActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SendNameCardActivity_ViewBinding(SendNameCardActivity target, View source) {
    this.target = target;
    target.mTitleBar =
        Utils.findRequiredViewAsType(source, R.id.send_card_title_bar, "field 'mTitleBar'",
            TitleBarLayout.class);
    target.mListView =
        Utils.findRequiredViewAsType(source, R.id.send_card_contact_list, "field 'mListView'",
            ContactListView.class);
    // Found without a type cast because this view backs only the onViewClicked method, not a
    // field.
    View view = Utils.findRequiredView(source, R.id.send_card_tv_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendNameCardActivity target = this.target;
    // Calling unbind a second time throws here, because the first call clears target before it
    // touches the fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
