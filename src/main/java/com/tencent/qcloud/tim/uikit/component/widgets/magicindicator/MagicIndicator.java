/*
 * Places a single navigator so it fills this frame, and forwards a ViewPager's scroll offsets and
 * selections to it. The pager listener reads the current navigator at each event, so a navigator
 * set after attaching still receives them.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab bar of a pager: it holds one navigator and hands it the pager's scroll and selection.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again keeps its view as it is; null just empties the frame.
        if (mNavigator == navigator) {
            return;
        }
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Follows the pager's scrolling and selection from now on, starting at its current page. */
    public void attachToViewPager(@NonNull ViewPager viewPager) {
        // Each call adds another listener, so attaching twice forwards every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mNavigator != null) {
                    mNavigator.onPageScrolled(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mNavigator != null) {
                    mNavigator.onPageSelected(position);
                }
            }

            // Scroll state is not forwarded; only offsets and selections are.
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sends the pager's current page at once, since the listener only hears later changes.
        if (mNavigator != null) {
            mNavigator.onPageSelected(viewPager.getCurrentItem());
        }
    }
}
