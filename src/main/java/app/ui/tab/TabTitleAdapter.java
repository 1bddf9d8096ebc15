/*
 * Supplies the tab titles and the underline indicator for a tab strip tied to a ViewPager. Each
 * title view takes its text from the titles list by index and switches the pager to that page when
 * tapped. The indicator is a rounded line in the theme's primary color.
 */
package app.ui.tab;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.UIUtil;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.midaza.okayle.R;

import java.util.List;

public class TabTitleAdapter extends CommonNavigatorAdapter {

    /**
     * Not final, and title clicks read it when the tap happens, so replacing it sends taps to the
     * new pager.
     */
    public ViewPager viewPager;
    /**
     * Held by reference, so getCount reflects any later changes to this list.
     */
    public final List<String> titles;

    public TabTitleAdapter(@NonNull List<String> titles, @NonNull ViewPager viewPager) {
        this.titles = titles;
        this.viewPager = viewPager;
    }


    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);

        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setLineWidth(UIUtil.dip2px(context, 21));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        // MODE_EXACTLY keeps the line at the fixed 21dp width set above rather than the width of
        // the title.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // The start edge accelerates and the end edge decelerates as the line moves between tabs.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2f));

        indicator.setColors(ThemeManager.getPrimaryColor());
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setText(titles.get(index));

        Resources res = context.getResources();
        // DIP units keep the title at 16dp whatever the user's font scale setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setNormalColor(res.getColor(R.color.text_secondary));
        titleView.setSelectedColor(res.getColor(R.color.text_main3));

        titleView.setOnClickListener(v -> {
            // Passing false switches pages without the smooth scroll animation.
            viewPager.setCurrentItem(index, false);
        });
        return titleView;
    }
}
