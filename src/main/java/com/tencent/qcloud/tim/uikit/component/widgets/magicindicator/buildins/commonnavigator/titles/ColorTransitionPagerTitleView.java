/*
 * A centred, single-line tab title with 10 dp side padding that switches at once between two text
 * colours as the navigator selects or deselects its page.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.UIUtil;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A tab title shown in the normal colour, and in the selected colour while its page is selected. */
public class ColorTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {

    private int mNormalColor;
    private int mSelectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    /**
     * Shown at once, because a title starts out deselected.
     */
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        // Shown only at the next onSelected. Both colours are 0, fully transparent, until they are
        // set.
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // index and totalCount are not used.
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }
}
