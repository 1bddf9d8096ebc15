/*
 * Looks up the fragment's loading indicator and recycler view in the given source view by id. Each
 * lookup throws if the view is missing or has the wrong type. unbind sets both fields back to
 * null.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.widgets.loadingview.AVLoadingIndicatorView;
import com.midaza.okayle.R;

public class FaqFragment_ViewBinding implements Unbinder {
  public FaqFragment target;

  @UiThread
  public FaqFragment_ViewBinding(FaqFragment target, View source) {
    this.target = target;

    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.faq_indicator_view, "field 'mIndicatorView'", AVLoadingIndicatorView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.faq_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqFragment target = this.target;
    // A repeated unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicatorView = null;
    target.mRecyclerView = null;
  }
}
