/*
 * Builds a tab row from an adapter and keeps the titles and the indicator in step with the pager.
 * setAdapter rebuilds the views. Each layout records every title's bounds for the indicator and
 * for centring. onPageSelected tells each title whether it is chosen, snaps the indicator and, in
 * scrolling mode, centres the chosen title. MagicIndicator feeds it onPageScrolled and
 * onPageSelected.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles with an indicator drawn over it. In adjust mode the titles share the width
 * equally; otherwise they keep their own width and the row scrolls.
 */
public class CommonNavigator extends FrameLayout {

    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    /**
     * Bounds in the container's coordinates, refilled on each layout and empty until the first
     * one.
     */
    private final List<Rect> mTitleBounds = new ArrayList<>();
    private boolean mAdjustMode;
    private CommonNavigatorAdapter mAdapter;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private HorizontalScrollView mScrollView;
    /**
     * -1 means no page is chosen. An out-of-range position is still stored here, so build can
     * apply it once the titles exist.
     */
    private int mSelected = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Read only by build, so it must be set before setAdapter to take effect.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        build();
    }

    private void build() {
        removeAllViews();
        mTitles.clear();
        FrameLayout root = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            mTitles.add(title);
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTitleContainer.addView((View) title, lp);
        }
        // Adjust mode stretches the row across the navigator; otherwise the row wraps its titles,
        // so it can be wider than the view and scroll.
        root.addView(mTitleContainer, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            // The indicator fills the same frame as the row, so title bounds taken in the row are
            // in the indicator's coordinates too.
            root.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdjustMode) {
            mScrollView = null;
            addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches a short row to the visible width.
            mScrollView.setFillViewport(true);
            mScrollView.addView(root, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // mSelected is reset first so that onPageSelected does not skip the page as already
        // chosen, and the new titles get their state.
        int selected = mSelected;
        mSelected = -1;
        if (selected >= 0) {
            onPageSelected(selected);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mTitleBounds.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            mTitleBounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        // After layout the indicator gets fresh bounds and is moved back under the chosen title.
        if (mIndicator != null) {
            mIndicator.onTitleBounds(mTitleBounds);
            if (mSelected >= 0) {
                mIndicator.onPageScrolled(mSelected, 0f);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        // A repeated, negative or out-of-range position only updates mSelected. A selection made
        // before the adapter has titles this way waits for build.
        if (position == mSelected || position < 0 || position >= mTitles.size()) {
            mSelected = position;
            return;
        }
        mSelected = position;
        for (int i = 0; i < mTitles.size(); i++) {
            if (i == position) {
                mTitles.get(i).onSelected(i, mTitles.size());
            } else {
                mTitles.get(i).onDeselected(i, mTitles.size());
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, 0f);
        }
        // Before the first layout the bounds may be missing, so there is no scroll. Otherwise the
        // title's centre is brought to mid-view: a centre at 500 in a 360 px navigator scrolls to
        // 320.
        if (mScrollView != null && position < mTitleBounds.size()) {
            Rect r = mTitleBounds.get(position);
            mScrollView.smoothScrollTo(r.centerX() - getWidth() / 2, 0);
        }
    }
}
