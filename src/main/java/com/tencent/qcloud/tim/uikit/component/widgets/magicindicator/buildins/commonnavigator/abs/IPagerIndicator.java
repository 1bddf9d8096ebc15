package com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** The mark under the tabs; it follows the pager between the titles' bounds. */
public interface IPagerIndicator {

    void onTitleBounds(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset);
}
