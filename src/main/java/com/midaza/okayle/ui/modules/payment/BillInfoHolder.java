/*
 * Draws one bill record as a single line view: the type name as the title, the creation date as
 * the subtitle and the amount on the right. Text sizes and the amount colour are set once per
 * holder in the constructor. bindData sets only what changes from row to row, including the
 * spacing and divider style that depend on the row's place in the list.
 */
package com.midaza.okayle.ui.modules.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.common.CommonViewHolder;

import app.insets.ColorResolver;
import app.insets.CompoundDrawableHelper;

public class BillInfoHolder extends CommonViewHolder<BillData> {

    public final LineControllerView lineView;

    public BillInfoHolder(@NonNull View itemView) {
        super(itemView);
        // The line view must be in the item layout; every later call in this class goes through
        // it.
        lineView = itemView.findViewById(R.id.element_controller_view);
        lineView.getTitle().setTextSize(14);
        lineView.getSubtitle().setTextSize(11);
        TextView money = lineView.getNavigation();
        money.setTextColor(ColorResolver.getColor(R.color.text_main3));
        CompoundDrawableHelper.clearTint(money, null);
    }

    @Override
    public void bindData(BillData bean) {
        lineView.setTitleText(bean.leixingname);
        lineView.setSubtitleText(bean.createdate);
        lineView.setNavigationText(bean.money);

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
        // Holders are recycled, so both branches are needed: without the reset, a holder first
        // used for row 0 would keep its top margin when rebound to row 5.
        if (getBindingAdapterPosition() == 0) {
            layoutParams.topMargin = ColorResolver.getDimensionPixelSize(R.dimen.page_margin);
        } else {
            layoutParams.topMargin = 0;
        }

        // The last row gets its own divider style, and the else branch again resets a recycled
        // holder.
        if (isLast()) {
            lineView.setDividerType(3);
        } else {
            lineView.setDividerType(0);
        }
    }

}
