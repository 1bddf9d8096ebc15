/*
 * Connects LookupActivity to its layout. The constructor finds the title bar and search box in the
 * root view, stores the title bar in the activity and routes clicks on the search box to
 * onViewClicked; unbind undoes all of this once.
 */
package com.midaza.okayle.ui.modules.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class LookupActivity_ViewBinding implements Unbinder {
    public LookupActivity target;

    public View viewSearchRoot;

    @UiThread
    public LookupActivity_ViewBinding(LookupActivity target) {
        // With only an activity given, views are looked up in the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LookupActivity_ViewBinding(final LookupActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.look_up_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        view = Utils.findRequiredView(source, R.id.look_up_search_root, "method 'onViewClicked'");
        viewSearchRoot = view;
        // Clicks go through a debouncing listener, so rapid repeated taps on the search box are
        // filtered before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LookupActivity target = this.target;
        // A second unbind throws. The click listener is cleared as well, because it holds a
        // reference to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;

        viewSearchRoot.setOnClickListener(null);
        viewSearchRoot = null;
    }
}
