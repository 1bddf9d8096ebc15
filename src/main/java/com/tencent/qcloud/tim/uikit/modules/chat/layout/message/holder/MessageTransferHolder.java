/*
 * Shows a money transfer card with the amount, formatted by StringUtil.transformMoney, and the
 * payload's content as its message. Taps go to the shared item click listener, and no chat bubble
 * is drawn around the card.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.dalnoza.rxhttp.utils.StringUtil;

public class MessageTransferHolder extends MessageContentHolder {

  public ViewGroup mItemLayout;
  public TextView mTvAmount;
  public TextView mTvMessage;

  public MessageTransferHolder(View itemView) {
    super(itemView);
  }

  @Override
  public int getVariableLayout() {
    return R.layout.message_adapter_content_transfer;
  }

  @Override
  public void initVariableViews() {
    mItemLayout = itemView.findViewById(R.id.msg_transfer_item_layout);
    mTvAmount = itemView.findViewById(R.id.msg_transfer_tv_amount);
    mTvMessage = itemView.findViewById(R.id.msg_transfer_tv_message);
  }

  @Override
  public void layoutVariableViews(MessageInfo msg, int position) {
    // The row takes no taps of its own until a payload is present and the listener below is set.
    mItemLayout.setClickable(false);
    CustomMessageBean customMessage = msg.getCustomMessage();
    // With no payload, the amount, the message and any earlier listener stay as the previous bind
    // left them.
    if (customMessage != null){
      mTvAmount.setText(StringUtil.transformMoney(customMessage.getMoney()));
      mTvMessage.setText(customMessage.getContent());
      // The listener captures this bind's position and message.
      mItemLayout.setOnClickListener(view -> MessageTransferHolder.this.onItemClickListener.onMessageOnClick(view, position, msg));
    }
  }

  @Override
  public void applyChatBubble(MessageInfo msg) {
    msgContentFrame.setBackground(null);
    msgContentFrame.setPadding(0,0,0,0);
  }
}
