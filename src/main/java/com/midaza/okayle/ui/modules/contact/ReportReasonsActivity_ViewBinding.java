/*
 * Binds the report-reasons screen's title bar and recycler view into the activity's fields, and
 * clears them again. The one-argument constructor passes the window's decor view to the
 * two-argument one, which finds each view by id, checks its type and stores it on the activity.
 * unbind drops the activity reference and nulls both fields.
 */
package com.midaza.okayle.ui.modules.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class ReportReasonsActivity_ViewBinding implements Unbinder {
    public ReportReasonsActivity activity;

    @UiThread
    public ReportReasonsActivity_ViewBinding(ReportReasonsActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ReportReasonsActivity_ViewBinding(ReportReasonsActivity activity, View source) {
        this.activity = activity;
        activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.report_reasons_title_bar, "field 'mTitleBar'",
                TitleBarLayout.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.report_reasons_recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportReasonsActivity activity = this.activity;
        // A second unbind finds the reference already null and throws, so each binding can be
        // cleared only once.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;

        activity.mTitleBar = null;
        activity.mRecyclerView = null;
    }
}
