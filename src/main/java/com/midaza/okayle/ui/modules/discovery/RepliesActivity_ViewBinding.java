/*
 * Connects the views of a RepliesActivity layout to the activity's fields and sends clicks on the
 * send view to the activity's onClick; unbind undoes both. The one-argument constructor searches
 * from the window's decor view, so it only finds the views once the activity's content view has
 * been set. The two-argument constructor looks the views up one after another and stops at the
 * first id that is missing or has the wrong type. The field target shows whether the bindings are
 * live, and unbind can succeed only once.
 */
package com.midaza.okayle.ui.modules.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class RepliesActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while the bindings are live; unbind sets it to null, and a second unbind
     * detects that.
     */
    public RepliesActivity target;

    /**
     * Kept only so that unbind can remove the click listener it installs.
     */
    public View sendView;

    @UiThread
    public RepliesActivity_ViewBinding(RepliesActivity target)
    {
        // The decor view contains the whole window, so every id from the content layout can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RepliesActivity_ViewBinding(final RepliesActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.reply_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.reply_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.reply_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.reply_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEtComment = Utils.findRequiredViewAsType(source, R.id.reply_et_input, "field 'mEtComment'", EditText.class);
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.reply_bottom_bar, "field 'mBottomBar'", LinearLayout.class);
        sendView = Utils.findRequiredView(source, R.id.reply_tv_send, "method 'onClick'");
        // The debouncing listener drops repeated clicks that come in quick succession, then passes
        // each accepted click to the activity's onClick with the clicked view.
        sendView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        RepliesActivity target = this.target;

        // Calling unbind a second time fails loudly rather than doing nothing.
        if( target == null ) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mRefreshLayout = null;
        target.mEtComment = null;
        target.mBottomBar = null;
        // Removing the listener drops the anonymous class, which still refers to the activity.
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
