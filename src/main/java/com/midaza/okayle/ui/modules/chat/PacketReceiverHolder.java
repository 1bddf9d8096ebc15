/*
 * Fills one receiver row of a packet list from a RedPackData. The constructor looks up the row's
 * child views once, and bindData writes the avatar, name, receive date and amount into them on
 * every bind. It also sets the visibility of bestLuckView and dividerView on every bind, so a
 * recycled row never keeps a state left by its previous item.
 */
package com.midaza.okayle.ui.modules.chat;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.common.CommonViewHolder;

public class PacketReceiverHolder extends CommonViewHolder<RedPackData> {

  /**
   * The adapter's packet type (not the row index); bind() compares it with 2.
   */
  public final int packetType;
  public final SimpleDraweeView avatarView;
  public final TextView bestLuckView;
  public final TextView timeView;
  public final TextView nameView;
  public final TextView moneyView;
  public final View dividerView;

  public PacketReceiverHolder(@NonNull View itemView, int packetType) {
    super(itemView);
    this.packetType = packetType;
    avatarView = itemView.findViewById(R.id.packet_receiver_avatar);
    nameView = itemView.findViewById(R.id.packet_receiver_tv_name);
    bestLuckView = itemView.findViewById(R.id.packet_receiver_best_luck);
    timeView = itemView.findViewById(R.id.packet_receiver_tv_time);
    moneyView = itemView.findViewById(R.id.packet_receiver_tv_money);
    dividerView = itemView.findViewById(R.id.packet_receiver_divider);
  }

  @Override
  public void bindData(RedPackData bean) {
    avatarView.setImageURI(bean.getReceiverAvatar());
    nameView.setText(bean.getReceiverName());
    // bestLuckView shows only when the item is flagged best luck and the holder was built with
    // packet type 2; any other type hides it, even for a best-luck item.
    if (bean.isBestLuck() && packetType == 2) {
      bestLuckView.setVisibility(View.VISIBLE);
    } else {
      bestLuckView.setVisibility(View.GONE);
    }
    timeView.setText(bean.getReceiveDate());
    Resources resources = itemView.getResources();
    // The text is StringUtil.transformAmount(getMoney()) with the currency_unit string appended
    // directly after it, with no separator.
    String money =
        StringUtil.transformAmount(bean.getMoney()) + resources.getString(R.string.currency_unit);
    moneyView.setText(money);
    // Reset to visible first because holders are reused: a holder once bound to the final row
    // would otherwise keep its divider hidden on a middle row.
    dividerView.setVisibility(View.VISIBLE);
    if (isLast()) {
      dividerView.setVisibility(View.GONE);
    }
  }
}
