/*
 * Binds the search screen's title bar, content container, input field and submit button from a
 * view tree into the activity's fields. Submit clicks are routed to the activity's onViewClicked
 * through a debouncing listener. unbind reverses this: it nulls each bound field, detaches the
 * click listener, and works only once per binding.
 */
package com.midaza.okayle.ui.modules.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity target;

  public View submitView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set; otherwise the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.search_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.search_content_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEtInput'", EditText.class);
    // The submit button is looked up as a plain View and then cast because the same reference is
    // kept in submitView, which lets unbind remove its click listener later.
    view = Utils.findRequiredView(source, R.id.search_btn_submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.search_btn_submit, "field 'mSubmit'", TextView.class);
    submitView = view;
    // A debouncing listener drops taps that arrive in quick succession, so a rapid double tap
    // reaches onViewClicked once.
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
    SearchActivity target = this.target;
    // A second unbind fails fast here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mContentLayout = null;
    target.mEtInput = null;
    target.mSubmit = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
