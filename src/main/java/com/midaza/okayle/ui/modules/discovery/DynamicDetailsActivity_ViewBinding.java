/*
 * Finds the detail screen's views in a root view and stores them in the activity's fields, then
 * routes taps on the send button to the activity's onClick. One constructor uses the window's
 * decor view as the root, and the other takes any root. unbind reverses this: it clears the fields
 * and the send button's listener, and it may run only once per binding.
 */
package com.midaza.okayle.ui.modules.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

/**
 * Holds the activity and the send button so that unbind can clear both later.
 */
public class DynamicDetailsActivity_ViewBinding implements Unbinder {
    public DynamicDetailsActivity target;

    public View sendView;

    @UiThread
    public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target) {
        // The decor view is the window's top view, so every view in the activity's layout can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DynamicDetailsActivity_ViewBinding(final DynamicDetailsActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is not under source, and the quoted text names the
        // field in that error, so a layout missing any of these ids fails when the binding is
        // built.
        target.mRootView = Utils.findRequiredView(source, R.id.dynamic_detail_root_layout, "field 'mRootView'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_titlebar,
                "field 'mTitleBar'", TitleBarLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.dynamic_detail_refresh_layout, "field 'mRefreshLayout'",
                SmartRefreshLayout.class);
        target.mRVComments = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_rv_comments,
                "field 'mRVComments'", RecyclerView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source,
                R.id.dynamic_detail_content_layout, "field 'mContentLayout'", LinearLayout.class);
        target.mCommentsTitle = Utils.findRequiredViewAsType(source,
                R.id.dynamic_detail_comments_title, "field 'mCommentsTitle'", TextView.class);
        target.mEtComment = Utils.findRequiredViewAsType(source, R.id.reply_et_input,
                "field 'mEtComment'", EditText.class);
        // The send button is not stored on the activity, so it is kept here as the only way to
        // remove its listener in unbind.
        sendView = Utils.findRequiredView(source, R.id.reply_tv_send, "method 'onClick'");
        // The debouncing listener drops a tap that comes right after another one, so a quick
        // double tap sends one click to onClick.
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicDetailsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from keeping its views after unbind.
        target.mRootView = null;
        target.mTitleBar = null;
        target.mRefreshLayout = null;
        target.mRVComments = null;
        target.mContentLayout = null;
        target.mCommentsTitle = null;
        target.mEtComment = null;

        sendView.setOnClickListener(null);
        sendView = null;
    }
}
