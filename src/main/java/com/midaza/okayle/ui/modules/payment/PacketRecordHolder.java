/*
 * Renders one red packet record as a LineControllerView row. The title is the user name, the
 * subtitle is a date, and the right-hand navigation text is the formatted amount with its icon
 * removed. Whether the row shows the receive date or the creation date is fixed per holder by the
 * record type passed in.
 */
package com.midaza.okayle.ui.modules.payment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.common.CommonViewHolder;

import app.insets.ColorResolver;
import app.insets.CompoundDrawableHelper;

public class PacketRecordHolder extends CommonViewHolder<RedPackData> {

    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_SENT = 2;

    public final LineControllerView controllerView;
    public final boolean isReceived;

    public PacketRecordHolder(@NonNull View itemView, int recordType) {
        super(itemView);
        // Any type other than TYPE_RECEIVED, including TYPE_SENT, is treated as sent and shows the
        // creation date.
        this.isReceived = recordType == TYPE_RECEIVED;
        this.controllerView = itemView.findViewById(R.id.element_controller_view);
        controllerView.setBackgroundColor(Color.TRANSPARENT);
        controllerView.getSubtitle().setTextSize(11);

        TextView navigation = controllerView.getNavigation();
        navigation.setTextSize(15);
        navigation.setTextColor(ColorResolver.getColor(R.color.text_main3));
        // Clears the navigation text's compound drawable so only the amount shows.
        CompoundDrawableHelper.setCompoundDrawable(navigation, null);
    }

    @Override
    public void bindData(RedPackData data) {
        controllerView.setTitleText(data.getUserName());
        controllerView.setSubtitleText(isReceived ? data.getReceiveDate() : data.getCreateDate());

        controllerView.setNavigationText(StringUtil.transformAmount(data.getMoney()));

        // The last row uses divider type 3 and every other row type 0.
        if (isLast()) {
            controllerView.setDividerType(3);
        } else {
            controllerView.setDividerType(0);
        }
    }
}
