/*
 * Binds DiscoveryFragment's title bar and moments row and sends clicks on six views to its
 * onClick; unbind clears all of these. The moments view is both a field and a click source, so it
 * is looked up once and then cast. The other five views only receive clicks and are kept here only
 * so their listeners can be removed. Every lookup throws if its id is missing or the view has the
 * wrong type, and unbind can succeed only once.
 */
package com.midaza.okayle.ui.modules.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class DiscoveryFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null.
     */
    public DiscoveryFragment target;

    /**
     * This and the next five view fields exist only so unbind can detach their listeners.
     */
    public View momentsView;

    public View prepaidView;

    public View tripView;

    public View stockView;

    public View newsView;

    public View searchView;

    @UiThread
    public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source)
    {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.discovery_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        // One lookup serves both roles, and the text names both so that a missing-view error
        // mentions the field and the method.
        View view = Utils.findRequiredView(source, R.id.discovery_moments_view, "field 'mMomentsView' and method 'onClick'");
        // castView throws if the view found is not a LineControllerView.
        target.mMomentsView = Utils.castView(view, R.id.discovery_moments_view, "field 'mMomentsView'", LineControllerView.class);
        momentsView = view;
        // Every listener calls the same onClick, which tells the views apart by their id; the
        // debouncing drops repeated clicks that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        // The remaining five views are only bound for clicks, in the same way.
        prepaidView = Utils.findRequiredView(source, R.id.discovery_prepaid_view, "method 'onClick'");
        prepaidView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        tripView = Utils.findRequiredView(source, R.id.discovery_trip_view, "method 'onClick'");
        tripView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        stockView = Utils.findRequiredView(source, R.id.discovery_stock_view, "method 'onClick'");
        stockView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        newsView = Utils.findRequiredView(source, R.id.discovery_news_view, "method 'onClick'");
        newsView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        searchView = Utils.findRequiredView(source, R.id.discovery_search_view, "method 'onClick'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {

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
        DiscoveryFragment target = this.target;

        // A second unbind throws because target is already null.
        if( target == null ) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mTitleBar = null;
        // Each view's listener is removed and this binding drops its reference to the view, so
        // neither keeps the fragment alive through the other.
        target.mMomentsView = null;
        momentsView.setOnClickListener(null);
        momentsView = null;
        prepaidView.setOnClickListener(null);
        prepaidView = null;
        tripView.setOnClickListener(null);
        tripView = null;
        stockView.setOnClickListener(null);
        stockView = null;
        newsView.setOnClickListener(null);
        newsView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
