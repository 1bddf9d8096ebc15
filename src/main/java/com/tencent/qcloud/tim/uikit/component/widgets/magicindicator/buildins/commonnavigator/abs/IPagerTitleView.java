package com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.abs;

/** One tab title; the navigator tells it when its page is selected or left. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
