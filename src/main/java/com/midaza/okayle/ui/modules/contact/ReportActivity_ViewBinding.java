/*
 * Connects ReportActivity's annotated fields and submit button to the views of its layout, and
 * undoes that in unbind. The constructor looks up each view by id under the given root, stores it
 * in the activity and sends clicks on the submit button to ReportActivity.onClick through a
 * debouncing listener. unbind nulls those fields, removes the listener and may run only once.
 */
package com.midaza.okayle.ui.modules.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.okayle.R;

public class ReportActivity_ViewBinding implements Unbinder {
  public ReportActivity target;

  public View submitView;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is missing or the
    // view has another type.
    target.mEtContent = Utils.findRequiredViewAsType(source,
        R.id.report_et_content, "field 'mEtContent'", EditText.class);
    target.mTvLength = Utils.findRequiredViewAsType(source,
        R.id.report_tv_length, "field 'mTvLength'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source,
        R.id.report_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.report_btn_submit, "method 'onClick'");
    submitView = view;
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
    ReportActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.mTvLength = null;
    target.mRecyclerView = null;

    // Removing the listener drops its reference to the activity held by the view.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
