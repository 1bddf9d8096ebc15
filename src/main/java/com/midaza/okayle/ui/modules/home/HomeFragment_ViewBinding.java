/*
 * Connects a HomeFragment to its inflated layout with ButterKnife: the constructor finds four
 * required views, assigns them to the fragment's fields, and wires the title and search views to
 * the fragment's shared onClick. The two clickable views are kept here so unbind can detach their
 * listeners. unbind clears every reference and may run only once per binding.
 */
package com.midaza.okayle.ui.modules.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoza.view.LoopBannerView;
import com.midaza.okayle.R;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  public View titleView;

  public View searchContentView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Utils throws if the id is missing or has the wrong type, and the quoted text names the field
    // in that error.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.home_scroll_root, "field 'mScrollView'", NestedScrollView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.home_banner_view, "field 'mBannerView'", LoopBannerView.class);
    target.mClassifications = Utils.findRequiredViewAsType(source, R.id.home_classifications, "field 'mClassifications'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_goods_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.home_tv_title, "method 'onClick'");
    titleView = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_content, "method 'onClick'");
    searchContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mBannerView = null;
    target.mClassifications = null;
    target.mRecyclerView = null;

    // Removing the listeners stops the detached views from keeping the fragment reachable through
    // the anonymous listener classes.
    titleView.setOnClickListener(null);
    titleView = null;
    searchContentView.setOnClickListener(null);
    searchContentView = null;
  }
}
